/*
 * Shows and edits one navigation list from the shared profile held by SDMAppDataUtil: one of four
 * history lists, the favorite slots or the address groups, chosen by the "position" intent extra.
 * initData reads the extras and title, then initViews builds the list sections, toolbar and button
 * listeners. Edits change the SDMProfileItem objects in place by setting their edit type, and the
 * adapters are rebuilt after each change. A "send to car" button appears only while a CRC of the
 * edited data differs from the stored hash key. saveProfile uploads the whole profile and resets
 * those keys on success.
 */
package com.teltara.eubluelink.activities.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.adapters.HomeNaviAdapter;
import com.teltara.eubluelink.adapters.NaviEditListAdapter;
import com.teltara.eubluelink.adapters.ProfileDeleteAdapter;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.callback.ResultListener2;
import com.teltara.eubluelink.constants.NaviMode;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.base.SDMCpwBaseResponse;
import com.teltara.eubluelink.models.cpw.SDMProfileItem;
import com.teltara.eubluelink.models.cpw.SDMProfilePresentResponse;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUCommonPOIItem;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.GeoUtil;
import com.teltara.eubluelink.viewmodels.SDMCwpViewModel;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;

import rx.functions.Action1;

/**
 * Navi 설정 및 관리를 위한 Activity
 */
public class SDMNaviEditActivity extends SDMBaseActivity {
    /**
     * Toolbar title, set by initData before setupToolbar reads it.
     */
    private String title;
    private RecyclerView recyclerView;
    private RelativeLayout addGroupLayout;
    private TextView deleteTextView, sendToCarTextView;
    private SectionedRecyclerViewAdapter adapterManager;
    private HomeNaviAdapter favoriteAdapter;
    private HomeNaviAdapter favoriteSubAdapter;
    private NaviEditListAdapter historyAdapter;
    private ProfileDeleteAdapter groupAdapter;
    /**
     * True while the list shows check boxes; it decides which listener setupAdapters and
     * onRightClick attach, and whether the delete button can appear.
     */
    private boolean editMode = false;
    // 조회인지 아닌지에 대한 변수
    private boolean editable=true;

    /**
     * Selects the list: 0 to 3 are history lists, 4 the favorite slots and 5 the address groups;
     * every branch in this class tests this value.
     */
    private int position;

    /**
     * Refreshed from SDMAppDataUtil at the start of most methods, so edits made elsewhere to the
     * shared profile are picked up.
     */
    private SDMProfilePresentResponse profileInfo;
    /**
     * Sets the layout and status bar colour, then loads data before building views, because
     * initViews needs position, editable and title.
     */
    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_navi_edit);
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));

        initData();

        initViews();
    }

    private void initData() {
        position = getIntent().getIntExtra("position", 0);
        // When false the toolbar has no edit action, the send button stays hidden and the flag is
        // passed on as "isEditable" to the result screen.
        editable = getIntent().getBooleanExtra("editable",true);
        profileInfo = SDMAppDataUtil.getInstance().getProfileInfo();
        List<SDMProfileItem> tempList = profileInfo.getNaviEditList(this);
        // Positions 4 and 5 use fixed titles; any other position takes the name of the matching
        // entry in the profile's navi edit list, e.g. position 2 uses tempList.get(2).
        if (position == 4) {
            title = getString(R.string.app_navi_edit_favorite);
        } else if (position == 5) {
            title = getString(R.string.app_navi_edit_address);
        }else {
            title = tempList.get(position).getSzName();
        }
    }

    private void initViews() {
        recyclerView = findViewById(R.id.id_navi_edit_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addGroupLayout = findViewById(R.id.id_group_add_layout);
        // Hidden here and set again by updateButtonVisibility, which shows it only for position 5.
        addGroupLayout.setVisibility(View.GONE);
        deleteTextView = findViewById(R.id.id_delete_textview);
        deleteTextView.setVisibility(View.GONE);

        sendToCarTextView = findViewById(R.id.id_send_tocar_textview); // Send to car 버튼
        // Must run after sendToCarTextView is found, because it changes that view's visibility.
        updateButtonVisibility();

        setupAdapters();
        setupToolbar();
        bindClickListeners();
    }

    /**
     * Send to car 버튼과 그룹 추가 버튼의 표시 여부 갱신
     */
    private void updateButtonVisibility() {
        // Both buttons start hidden; the send button is shown only if a branch below finds that
        // the CRC of its data no longer matches the stored hash key.
        profileInfo = SDMAppDataUtil.getInstance().getProfileInfo();
        // send to car
        sendToCarTextView.setVisibility(View.GONE);
        addGroupLayout.setVisibility(View.GONE);
        // 편집 가능한 경우
        if(editable) {
            // Each branch compares AppUtil.crcOf of its own data with its own stored key, e.g.
            // position 5 checks the group array against getGroupHashKey, and returns early with
            // the send button still hidden when they are equal.
            if (position == 4) {
                addGroupLayout.setVisibility(View.GONE);
                // 즐겨찾기 hashkey 변경이 없는 경우
                if (AppUtil.crcOf(profileInfo.getAddressbookMerge().getArrFavorite()) == profileInfo.getFavoriteHashKey()) {
                    return;
                }
            } else if (position == 5) {
                addGroupLayout.setVisibility(View.VISIBLE);
                // 주소그룹 hashkey 변경이 없는 경우
                if (AppUtil.crcOf(profileInfo.getAddressbookMerge().getArrGroup()) == profileInfo.getGroupHashKey()) {
                    return;
                }
            } else {
                addGroupLayout.setVisibility(View.GONE);
                // 주소이력 hashkey 변경이 없는 경우
                if (AppUtil.crcOf(profileInfo.getPreviousDestMerge()) == profileInfo.getHistoryHashKey()) {
                    return;
                }
            }
            // Reached only when editable and the data's CRC differs from the saved key, meaning
            // there are unsent changes.
            sendToCarTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds every section from the current profile and replaces the RecyclerView adapter, so it
     * is the refresh step after each edit, delete or returned result.
     */
    private void setupAdapters() {
        profileInfo = SDMAppDataUtil.getInstance().getProfileInfo();
        // A new sectioned adapter is made on each call, so sections from an earlier call are never
        // added twice.
        adapterManager = new SectionedRecyclerViewAdapter();

        if (position == 5) {
            // In edit mode a tap on a group only updates the delete button from the check state;
            // otherwise a tap opens the edit dialog for that group item.
            groupAdapter = new ProfileDeleteAdapter(this, "", NaviMode.SDM_NAVI_GROUP, profileInfo, 0);
            groupAdapter.setEditMode(editMode);
            if (editMode) {
                groupAdapter.setOnItemClickListener(new ProfileDeleteAdapter.OnProfileItemChangeListener() {
                    @Override
                    public void onItemClick(View view, int position) {}

                    @Override
                    public void onCheckChanged(View view, boolean isChecked) {
                        updateDeleteButton(groupAdapter.hasCheckedItems());
                    }
                });
            }else {
                groupAdapter.setOnItemClickListener(new ProfileDeleteAdapter.OnProfileItemChangeListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        editLocation(groupAdapter.getProfileItems().get(position));
                    }

                    @Override
                    public void onCheckChanged(View view, boolean isChecked) {}
                });
            }
            adapterManager.addSection(groupAdapter);
        } else if (position == 4) { // 중요 장소
            favoriteAdapter = new HomeNaviAdapter(this, "", NaviMode.SDM_NAVI_FAVORITE, profileInfo, 0);
            // Favorites use two sections of the same mode, told apart by the last argument; their
            // click callbacks pass the section and slot index to onFavoriteSlotClick.
            favoriteSubAdapter = new HomeNaviAdapter(this, "", NaviMode.SDM_NAVI_FAVORITE, profileInfo, false, 1);

            favoriteAdapter.setOnItemClickListener(new HomeNaviAdapter.OnNaviItemClickListener() {
                @Override
                public void onItemClick(View view, int type, int idx) {
                    onFavoriteSlotClick(type, idx);
                }
            });

            favoriteSubAdapter.setOnItemClickListener(new HomeNaviAdapter.OnNaviItemClickListener() {
                @Override
                public void onItemClick(View view, int type, int idx) {
                    onFavoriteSlotClick(type, idx);
                }
            });
            adapterManager.addSection(favoriteAdapter);
            adapterManager.addSection(favoriteSubAdapter);
        } else { // 최근종료지와 여행히스토리는 동일하게 처리
            // Positions 0 to 3 each load a different history list of the previous destination data
            // into the same kind of adapter.
            if (position == 0) {
                historyAdapter = new NaviEditListAdapter(this, "", NaviMode.SDM_NAVI_HISTORY_SEARCH,
                        profileInfo.getPreviousDestMerge().getNoDelArrSearches(), 0);
            } else if (position == 1) {
                historyAdapter = new NaviEditListAdapter(this, "", NaviMode.SDM_NAVI_HISTORY_FAVORITE,
                        profileInfo.getPreviousDestMerge().getNoDelArrFavoirtes(), 0);
            } else if (position == 2) {
                historyAdapter = new NaviEditListAdapter(this, "", NaviMode.SDM_NAVI_HISTORY_DEST,
                        profileInfo.getPreviousDestMerge().getNoDelArrDestinations(), 0);
            } else if (position == 3) {
                historyAdapter = new NaviEditListAdapter(this, "", NaviMode.SDM_NAVI_HISTORY_START,
                        profileInfo.getPreviousDestMerge().getNoDelArrStartpoints(), 0);
            }

            // As with groups, edit mode turns taps into check tracking, while normal mode opens
            // the result screen for the tapped item.
            historyAdapter.setEditMode(editMode);
            if (editMode) {
                historyAdapter.setListener(new NaviEditListAdapter.EditActionListener() {
                    @Override
                    public void onItemClick(View view, int position) {}

                    @Override
                    public void onItemCheckChanged(View view, boolean isChecked) {
                        updateDeleteButton(historyAdapter.hasCheckedItems());
                    }
                });
            } else {
                historyAdapter.setListener(new NaviEditListAdapter.EditActionListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        SDMProfileItem profileItem = historyAdapter.getItems().get(position);
                        openNaviResult(profileItem);
                    }

                    @Override
                    public void onItemCheckChanged(View view, boolean isChecked) {}
                });
            }
            adapterManager.addSection(historyAdapter);
        }
        // Setting the adapter again makes the list show the freshly built sections.
        recyclerView.setAdapter(adapterManager);
    }

    private void setupToolbar() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(title);
        // Favorites have no edit action, and neither does a list opened with editable false.
        if (editable && position != 4)
            setRightText(true, getString(R.string.app_edit));
        else
            setRightText(false, "");
    }

    private void bindClickListeners() {
        // Opens the add screen with type 5, the group type that openAddressAdd limits by count.
        com.jakewharton.rxbinding.view.RxView.clicks(addGroupLayout)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // 그룹 추가
                        openAddressAdd(5);
                    }
                });

        com.jakewharton.rxbinding.view.RxView.clicks(deleteTextView)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Only history lists and groups support deletion; for position 4 the click
                        // does nothing.
                        if (position < 4) {
                            List<SDMProfileItem> touchItemsTemp = historyAdapter.getItems();

                            if (touchItemsTemp != null) {
                                for (SDMProfileItem item : touchItemsTemp) {
                                    // Items whose check state is PROFILE_CHECK are marked
                                    // PROFILE_DEL, and every item's check state is cleared so no
                                    // checks are left when the list is shown again.
                                    if (item.getEditStatus() != null && item.getEditStatus() == SDMProfileItem.EditStatus.PROFILE_CHECK) {
                                        item.setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                                    }
                                    item.setEditStatus(null);
                                }
                            }
                            // Deleting also leaves edit mode, restoring the edit label and hiding
                            // the delete button.
                            editMode = false;
                            setRightText(true, getString(R.string.btn_edit));
                            deleteTextView.setVisibility(View.GONE);
                            historyAdapter.setEditMode(editMode);
                        } else if (position == 5) {
                            List<SDMProfileItem> touchItemsTemp = groupAdapter.getProfileItems();

                            if (touchItemsTemp != null) {
                                for (SDMProfileItem item : touchItemsTemp) {
                                    if (item.getEditStatus() != null && item.getEditStatus() == SDMProfileItem.EditStatus.PROFILE_CHECK) {
                                        item.setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                                    }
                                    item.setEditStatus(null);
                                }
                            }
                            editMode = false;
                            setRightText(true, getString(R.string.btn_edit));
                            deleteTextView.setVisibility(View.GONE);
                            groupAdapter.setEditMode(editMode);
                        } else {
                            return;
                        }
                        // Deletion changes the data, so the send button is re-evaluated and the
                        // list rebuilt from the profile.
                        updateButtonVisibility();
                        setupAdapters();
                    }
                });

        com.jakewharton.rxbinding.view.RxView.clicks(sendToCarTextView)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        saveProfile();
                    }
                });
    }

    /**
     * Sends the current profile through SDMCwpViewModel and shows a progress indicator while the
     * request runs.
     */
    private void saveProfile() {
        SDMCwpViewModel vm = new SDMCwpViewModel(this);
        showServerProgress();
        // The code-error and response-error overrides only defer to ActivityCallback; the result
        // checks happen in handleSuccess.
        vm.sendProfilePresent(SDMAppDataUtil.getInstance().getProfileInfo(), new ActivityCallback<SDMCpwBaseResponse>(this){
            @Override
            public void onCallbackCodeError(int errCode, SDMBaseError e) {
                super.onCallbackCodeError(errCode, e);
            }

            @Override
            public void handleResponseError(SDMBaseError e) {
                super.handleResponseError(e);
            }

            @Override
            public void handleSuccess(SDMCpwBaseResponse result) {
                super.handleSuccess(result);
                // Success requires a non-null result whose result type is "S"; it hides the send
                // button and resets the stored hash keys, so the CRC checks match until the next
                // edit.
                if(result != null && result.getResultType().equals("S")){
                    sendToCarTextView.setVisibility(View.GONE);
                    profileInfo.resetHashKey();
                    // Confirming the success dialog closes the screen; cancelling leaves it open.
                    ErrorDialogHelper.showDialogWithResId(SDMNaviEditActivity.this, null, getString(R.string.app_navi_update_success), R.string.app_ok,  new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            // Do nothing
                        }
                    });
                }else{
                    String errorMsg;
                    // One specific result code gets its own message, and any other failure,
                    // including a null result, gets the general error text.
                    if (result != null && result.getResultCode() != null && result.getResultCode().equals("5016")){
                        errorMsg = getResources().getString(R.string.app_api_error5016);
                    }else{
                        errorMsg = getResources().getString(R.string.app_api_error9999);
                    }

                    ErrorDialogHelper.showErrorWithButtonAlt(SDMNaviEditActivity.this, null, null, errorMsg, R.string.app_ok, null);
                }
            }
        });
    }

    // 변경 사항이 있으면 나가기 확인 다이얼로그 표시
    private void confirmLeave() {
        profileInfo = SDMAppDataUtil.getInstance().getProfileInfo();
        // Uses the two-argument crcOf form against the same stored keys as updateButtonVisibility;
        // any mismatch for the current position counts as unsaved changes and asks before leaving.
        if (position == 4 && AppUtil.crcOf(profileInfo.getAddressbookMerge().getArrFavorite(), true) != profileInfo.getFavoriteHashKey()
                || position == 5 && AppUtil.crcOf(profileInfo.getAddressbookMerge().getArrGroup(), true) != profileInfo.getGroupHashKey()
                || position < 4 && AppUtil.crcOf(profileInfo.getPreviousDestMerge(), true) != profileInfo.getHistoryHashKey()) {
            // Confirm closes the screen without saving, and cancel keeps it open.
            DialogUtil.showConfirm(this, null, getResources().getString(R.string.app_navi_edit_leave),
                    getResources().getString(R.string.app_setting_service_access_leave),
                    getResources().getString(R.string.btn_cancel), new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {}
            });
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        confirmLeave();
    }

    // 서비스 화면 왼쪽 뒤로 가기 Icon click callback
    @Override
    public void onLeftClick(View view) {
        confirmLeave();
    }

    // 편집/취소 click callback
    @Override
    public void onRightClick(View view) {
        // Toggles edit mode for history lists, swaps the item listener to match and redraws the
        // list without rebuilding it.
        if (position < 4) {
            editMode = !editMode;
            if (editMode) {
                updateDeleteButton(historyAdapter.hasCheckedItems());
                historyAdapter.setListener(new NaviEditListAdapter.EditActionListener() {
                    @Override
                    public void onItemClick(View view, int position) {}

                    @Override
                    public void onItemCheckChanged(View view, boolean isChecked) {
                        updateDeleteButton(historyAdapter.hasCheckedItems());
                    }
                });
            } else {
                historyAdapter.setListener(new NaviEditListAdapter.EditActionListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        SDMProfileItem profileItem = historyAdapter.getItems().get(position);
                        openNaviResult(profileItem);
                    }

                    @Override
                    public void onItemCheckChanged(View view, boolean isChecked) {}
                });
            }

            historyAdapter.setEditMode(editMode);
            adapterManager.notifyDataSetChanged();

            // While editing, the delete and send buttons are hidden and the method returns early,
            // so updateButtonVisibility cannot show the send button during editing.
            if (editMode) {
                setRightText(true, getString(R.string.btn_cancel));
                deleteTextView.setVisibility(View.GONE);
                sendToCarTextView.setVisibility(View.GONE);
                return;
            } else {
                setRightText(true, getString(R.string.btn_edit));
                deleteTextView.setVisibility(View.GONE);
                // Cancelling editing clears each item's check state but keeps any edit type set
                // earlier, so items already marked for deletion stay marked.
                List<SDMProfileItem> tempList = historyAdapter.getItems();
                if (tempList != null) {
                    for (SDMProfileItem item : tempList) {
                        item.setEditStatus(null);
                    }
                }
            }
        } else if (position == 5) {
            // 그룹
            editMode = !editMode;
            if (editMode) {
                updateDeleteButton(groupAdapter.hasCheckedItems());
                groupAdapter.setOnItemClickListener(new ProfileDeleteAdapter.OnProfileItemChangeListener() {
                    @Override
                    public void onItemClick(View view, int position) {}

                    @Override
                    public void onCheckChanged(View view, boolean isChecked) {
                        updateDeleteButton(groupAdapter.hasCheckedItems());
                    }
                });
            } else {
                groupAdapter.setOnItemClickListener(new ProfileDeleteAdapter.OnProfileItemChangeListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        editLocation(groupAdapter.getProfileItems().get(position));
                    }

                    @Override
                    public void onCheckChanged(View view, boolean isChecked) {}
                });
            }

            groupAdapter.setEditMode(editMode);
            adapterManager.notifyDataSetChanged();

            if (editMode) {
                setRightText(true, getString(R.string.btn_cancel));
                deleteTextView.setVisibility(View.GONE);
                sendToCarTextView.setVisibility(View.GONE);
                // Group editing also hides the add-group row; the later updateButtonVisibility
                // call shows it again after editing ends.
                addGroupLayout.setVisibility(View.GONE);
                return;
            } else {
                setRightText(true, getString(R.string.btn_edit));
                deleteTextView.setVisibility(View.GONE);
                List<SDMProfileItem> tempList = groupAdapter.getProfileItems();
                if (tempList != null) {
                    for (SDMProfileItem item : tempList) {
                        item.setEditStatus(null);
                    }
                }
            }
        } else {
            // Favorites have no edit mode, so the toggle does nothing there.
            return;
        }
        // Runs only when leaving edit mode, to restore the add-group row and show the send button
        // if the data changed.
        updateButtonVisibility();
    }

    /**
     * Opens the edit dialog only for items with a guide coordinate whose latitude and longitude
     * both have a non-zero integer part; e.g. a latitude of 0.7 gives intValue 0, so that item is
     * ignored.
     */
    public void editLocation(SDMProfileItem profileItem) {
        if(profileItem != null && profileItem.getLlGuide() != null &&
                profileItem.getLlGuide().getLat().intValue() != 0 && profileItem.getLlGuide().getLon().intValue() != 0){
            showLocationEditDialog(profileItem, getString(R.string.app_navi_address_edit));
        }
    }

    /**
     * Dialog for a favorite slot that has a location; type is the favorite section, and 0 limits
     * the result to a phone change.
     */
    private void showContactEditDialog(SDMProfileItem profileItem, int type, String title) {
        DialogUtil.showNaviEditDialog(this, title, profileItem.getSzName(), profileItem.getSzTelNumber(), new ResultListener2() {
            @Override
            public void onStart() {
                // The dialog's start callback marks the item PROFILE_DEL and rebuilds the list, so
                // the send button then reflects that change.
                profileItem.setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                updateButtonVisibility();
                setupAdapters();
            }

            @Override
            public void onResult(String name, String phone) {
                // Type 0 takes a non-null phone only if it differs from the stored number or the
                // stored one is empty; e.g. stored "123" and returned "123" changes nothing.
                if (type == 0) {
                    // 전화번호만 편집
                    if (phone != null && (TextUtils.isEmpty(profileItem.getSzTelNumber()) ||
                            !profileItem.getSzTelNumber().equals(phone))) {
                        profileItem.setSzTelNumber(phone);
                        // The edit type is raised to PROFILE_EDIT only from null or
                        // PROFILE_DEFAULT, so a type set earlier, such as PROFILE_DEL, is kept.
                        if (profileItem.getEditType() == null || profileItem.getEditType() == SDMProfileItem.EditType.PROFILE_DEFAULT) {
                            profileItem.setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                        }
                    }
                } else {
                    // 이름+전화번호 편집한경우
                    if ((!TextUtils.isEmpty(name) && (TextUtils.isEmpty(profileItem.getSzName()) ||
                            !profileItem.getSzName().equals(name))) ||
                            (phone != null && (TextUtils.isEmpty(profileItem.getSzTelNumber()) ||
                                    !profileItem.getSzTelNumber().equals(phone)))) {
                        // Applied when the non-empty name differs or the non-null phone differs;
                        // both fields are then set from the dialog values, so a phone-only change
                        // also writes back the returned name, even if it is empty.
                        profileItem.setSzName(name);
                        profileItem.setSzTelNumber(phone);
                        if (profileItem.getEditType() == null || profileItem.getEditType() == SDMProfileItem.EditType.PROFILE_DEFAULT) {
                            profileItem.setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                        }
                    }
                }

                updateButtonVisibility();
                setupAdapters();
            }

            @Override
            public void onStop() {}
        });
    }

    /**
     * Like the contact dialog but for group items, with no delete callback; it updates and redraws
     * only when the name or phone actually changed.
     */
    private void showLocationEditDialog(SDMProfileItem item, String title) {
        DialogUtil.showNaviEditNoDelete(this, title, item.getSzName(), item.getSzTelNumber(), new ResultListener2() {
            @Override
            public void onStart() {}

            @Override
            public void onResult(String name, String phone) {
                // 이름+전화번호 편집한경우
                if ((!TextUtils.isEmpty(name) && (TextUtils.isEmpty(item.getSzName()) ||
                        !item.getSzName().equals(name))) ||
                        (phone != null && (TextUtils.isEmpty(item.getSzTelNumber()) ||
                                !item.getSzTelNumber().equals(phone)))) {
                    item.setSzName(name);
                    item.setSzTelNumber(phone);
                    // Same rule as for favorites: only an item with no edit type or
                    // PROFILE_DEFAULT becomes PROFILE_EDIT.
                    if (item.getEditType() == null || item.getEditType() == SDMProfileItem.EditType.PROFILE_DEFAULT) {
                        item.setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                    }
                    updateButtonVisibility();
                    setupAdapters();
                }
            }

            @Override
            public void onStop() {}
        });
    }

    /**
     * Turns the history item into a POI for the result screen and also adds that POI to the user's
     * history POIs before starting it.
     */
    private void openNaviResult(SDMProfileItem profileItem) {
        Intent intent = new Intent(SDMNaviEditActivity.this, SDMCarDataNaviResultActivity.class);
        EUCommonPOIItem selectPOI = GeoUtil.toPoiItem(profileItem);
        intent.putExtra("intent_extra_select_poi_item", selectPOI);
        intent.putExtra("isEditable", editable);
        EUUserInfo.getInstance().addHistoryPOI(selectPOI);
        startActivity(intent);
    }

    // 주소 추가 화면 열기 (그룹 추가 시 개수 제한 확인)
    private void openAddressAdd(int type) {
        Intent intent;
        if (type == 5) {
            // Group adds are blocked at 50 or more existing items; e.g. 49 groups still open the
            // add screen, but 50 show the limit dialog instead.
            if (groupAdapter != null && groupAdapter.getProfileItems().size() >= 50) {
                ErrorDialogHelper.showDialogWithResId(this, null, getResources().getString(R.string.app_navi_group_count_limit_dialog), R.string.btn_confirm, null);
                return;
            } else {
                intent = new Intent();
            }
        } else {
            intent = new Intent();
        }
        intent.putExtra("profileType", type);
        intent.setClass(SDMNaviEditActivity.this, SDMNaviAddrAddActivity.class);
        // Whatever the request code and result code, handleActivityResult refreshes the screen
        // when the add screen returns.
        startActivityForResult(intent, 140);
    }

    /**
     * The delete button is enabled and shown only while at least one item is checked.
     */
    private void updateDeleteButton(boolean hasCheckedItems) {
        deleteTextView.setEnabled(hasCheckedItems);
        deleteTextView.setVisibility(hasCheckedItems ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps a favorite slot to an item and a type: section 0 slot 0 is home (0), any other slot in
     * section 0 is office (1), and in the other section slots 0 and 1 give types 2 and 3 while any
     * other slot gives 4.
     */
    public void onFavoriteSlotClick(int section, int idx) {
        // Every branch below overwrites this value, so the initial 5 is never used.
        Integer profileType = 5;
        String title;
        SDMProfileItem profileItem;
        if (section == 0) {
            if (idx == 0) {
                title = getString(R.string.app_navi_home_edit);
                profileType = 0;
                profileItem = profileInfo.getAddressbookMerge().getArrFavorite().getNoDelHome();
            } else {
                title = getString(R.string.app_navi_work_edit);
                profileType = 1;
                profileItem = profileInfo.getAddressbookMerge().getArrFavorite().getNoDelOffice();
            }
        } else {
            title = getString(R.string.app_navi_address_edit);
            if (idx == 0) {
                profileType = 2;
                profileItem = profileInfo.getAddressbookMerge().getArrFavorite().getNoDelFavorite1();
            } else if (idx == 1) {
                profileType = 3;
                profileItem = profileInfo.getAddressbookMerge().getArrFavorite().getNoDelFavorite2();
            } else  {
                profileType = 4;
                profileItem = profileInfo.getAddressbookMerge().getArrFavorite().getNoDelFavorite3();
            }
        }

        // A slot with a usable location opens the edit dialog, with the section as the dialog
        // type; an empty slot, or one whose coordinates have a zero integer part, opens the add
        // screen for that type.
        if (profileItem != null && profileItem.getLlGuide() != null && profileItem.getLlGuide().getLat().intValue() != 0 &&
                profileItem.getLlGuide().getLon().intValue() != 0) {
            showContactEditDialog(profileItem, section, title);
        } else {
            openAddressAdd(profileType);
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) throws AppException {
        super.handleActivityResult(requestCode, resultCode, data);

        // Returning to favorites forces edit mode off, hides the toolbar action and re-checks the
        // send button.
        if(position == 4){
            editMode = false;
            setRightText(false, "");
            deleteTextView.setVisibility(View.GONE);
            updateButtonVisibility();
        } else {
            // Other lists re-check the send button only when not editing, so it stays hidden
            // during editing as onRightClick expects.
            if(!editMode){
                updateButtonVisibility();
            }
        }

        // Rebuilds the sections so data added or changed on the other screen is shown.
        setupAdapters();
    }
}
