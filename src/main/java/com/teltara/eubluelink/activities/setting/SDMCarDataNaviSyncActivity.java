/*
 * Lists the navigation data stored in one backup, split across history, favourite and group tabs.
 * On start it fetches the backup's profile through the view model. It caches the profile in
 * profileResponse and in the shared SDMAppDataUtil instance, then hands it to the list view for
 * the selected tab. Tab clicks re-render the cached copy without fetching again. Tapping an entry
 * opens SDMCarDataNaviResultActivity for that point in read-only mode.
 */
package com.teltara.eubluelink.activities.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.jaeger.library.StatusBarUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.constants.NaviMode;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.cpw.SDMProfileItem;
import com.teltara.eubluelink.models.cpw.SDMProfilePresentResponse;
import com.teltara.eubluelink.models.cpw.SDMResponseEntity;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.GeoUtil;
import com.teltara.eubluelink.viewmodels.SDMCwpViewModel;

import rx.functions.Action1;

public class SDMCarDataNaviSyncActivity extends SDMBaseActivity implements SDMNaviSyncListView.OnNaviItemClickListener {
    private ImageView historyTab;
    private ImageView favoriteTab;
    private ImageView groupTab;
    private SDMNaviSyncListView listView;

    /**
     * Indexed by tab number: 0 is history, 1 is favourite and 2 is group, matching the cases in
     * showProfile.
     */
    private ImageView[] tabIcons;
    private int selectedTab = 0;

    private String backupId;
    /**
     * The last profile passed to showProfile. It can be null after a failed fetch, and tab clicks
     * reuse it.
     */
    private SDMProfilePresentResponse profileResponse;

    private void readIntent() {
        Intent intent = getIntent();
        backupId = intent.getStringExtra("intent_extra_backup_id");
    }

    private void bindViews() {
        historyTab = findViewById(R.id.id_navi_history_image);
        favoriteTab = findViewById(R.id.id_navi_favorite_image);
        groupTab = findViewById(R.id.id_navi_group_image);

        // The array order defines the tab indices, so it must stay in step with the selectTab
        // callers and the switch in showProfile.
        tabIcons = new ImageView[]{historyTab, favoriteTab, groupTab};

        listView = findViewById(R.id.id_navi_sync_list);
        listView.setOnNaviItemClick(this);

        // Marks history as selected before loadProfile runs, so the first result shows on the
        // history tab.
        selectTab(0);
    }

    private void setupToolbar() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getString(R.string.app_car_profile_backup_menu_navi_inquiry));
    }

    private void bindTabClicks() {
        RxView.clicks(historyTab).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                selectTab(0);
                // Until the fetch completes, profileResponse is still null, so an early tab click
                // passes null to the list.
                showProfile(profileResponse);
            }
        });
        RxView.clicks(favoriteTab).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                selectTab(1);
                showProfile(profileResponse);
            }
        });
        RxView.clicks(groupTab).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                selectTab(2);
                showProfile(profileResponse);
            }
        });
    }

    private void loadProfile() {

        showServerProgress();

        SDMCwpViewModel model = new SDMCwpViewModel(this);
        model.fetchProfilePresent(backupId, new ActivityCallback<SDMResponseEntity<SDMProfilePresentResponse>>(this) {
            @Override
            public void onCallbackCodeError(int code, SDMBaseError callbackError) {
                super.onCallbackCodeError(code, callbackError);

                // Both code errors and response errors clear the shared profile info and show a
                // null profile, after the base class has handled the error.
                SDMAppDataUtil.getInstance().setProfileInfo(null);
                SDMCarDataNaviSyncActivity.this.showProfile((SDMProfilePresentResponse) null);
            }

            @Override
            public void handleResponseError(SDMBaseError error) {
                super.handleResponseError(error);

                SDMAppDataUtil.getInstance().setProfileInfo(null);
                SDMCarDataNaviSyncActivity.this.showProfile((SDMProfilePresentResponse) null);
            }

            @Override
            public void handleSuccess(SDMResponseEntity<SDMProfilePresentResponse> response) {
                super.handleSuccess(response);

                // A missing entity or a result type other than "S" shows an error dialog and
                // returns, leaving the shared profile info and the current list unchanged. Code
                // "5016" closes the screen once confirmed; other failures show the generic
                // message.
                if (response == null || response.getResponseEntity() == null || !response.getResultType().equals("S")) {

                    String msg;
                    ConfirmDialogListener resumeListener = null;

                    if (response != null && response.getResultCode() != null && response.getResultCode().equals("5016")) {
                        msg = getResources().getString(R.string.app_api_error5016);
                        resumeListener = new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        };
                    } else {
                        msg = getResources().getString(R.string.app_api_error9999);
                    }
                    ErrorDialogHelper.showErrorWithButtonAlt(SDMCarDataNaviSyncActivity.this, null, null, msg, R.string.app_ok, resumeListener);
                    return;
                }

                // Stores the entity in the shared singleton, then displays it on the current tab.
                SDMAppDataUtil.getInstance().setProfileInfo(response.getResponseEntity());
                SDMCarDataNaviSyncActivity.this.showProfile(response.getResponseEntity());
            }
        });
    }

    private void selectTab(int tab) {
        selectedTab = tab;
        for (int i = 0; i < tabIcons.length; i++) {
            // Clears every tab background first, so only the chosen tab shows the focus image. An
            // index outside 0 to 2 leaves no tab highlighted.
            tabIcons[i].setBackgroundResource(0);
            if (i == tab) {
                tabIcons[i].setBackgroundResource(R.mipmap.tab_bg_focus);
            }
        }
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_car_data_navi_sync);

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));

        // The order matters. loadProfile needs backupId, and bindViews must create tabIcons,
        // listView and the tab views before selectTab, showProfile or the click bindings use them.
        readIntent();

        bindViews();
        setupToolbar();
        bindTabClicks();

        loadProfile();
    }

    @Override
    public void onProfileItemClick(SDMProfileItem item) {
        Intent intent = new Intent(this, SDMCarDataNaviResultActivity.class);
        // Uses the extra key that SDMCarDataNaviResultActivity reads. No isEditable extra is set,
        // so that screen opens in its read-only layout.
        intent.putExtra("intent_extra_select_poi_item", GeoUtil.toPoiItem(item));
        startActivity(intent);
    }

    public void showProfile(SDMProfilePresentResponse response) {

        // The response is cached even for an unknown tab index, in which case nothing is loaded
        // into the list.
        profileResponse = response;

        switch (selectedTab) {
            case 0:
                listView.loadList(response, NaviMode.SDM_NAVI_HISTORY, false);
                break;
            case 1:
                listView.loadList(response, NaviMode.SDM_NAVI_FAVORITE, false);
                break;
            case 2:
                listView.loadList(response, NaviMode.SDM_NAVI_GROUP, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the base back handling; the toolbar back icon also
        // routes here.
        finish();
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }
}
