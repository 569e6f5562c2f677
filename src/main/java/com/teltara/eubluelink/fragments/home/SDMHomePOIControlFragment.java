/*
 * Runs the home screen's place-search panel, which has a keyword field, the bottom tabs (nearby,
 * list, recent, service), three category buttons, a profile list and one result list. Typed text
 * goes through an RxBinding text-change stream into autocomplete searches. The keyboard search
 * key, the category buttons and the tabs start full searches around the application's last
 * location. Every result comes back through a PoiSearchCallback, which redraws the list and
 * reports to a MapListener that is also asked to change map modes. The field's tag, lastKeyword
 * and hasKeyword are shared state that decide whether a text change searches.
 */
package com.teltara.eubluelink.fragments.home;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.andexert.library.RippleView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.activities.inbox.SDMInboxActivity;
import com.teltara.eubluelink.activities.setting.SDMCarDataNaviResultActivity;
import com.teltara.eubluelink.activities.setting.SDMNaviSyncListView;
import com.teltara.eubluelink.adapters.SDMHomeSearchAdapter;
import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.callback.poi.PoiListListener;
import com.teltara.eubluelink.components.SDMUnderlineTextView;
import com.teltara.eubluelink.constants.MapMode;
import com.teltara.eubluelink.constants.NaviMode;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.fragments.BaseFragment;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.cpw.SDMProfileItem;
import com.teltara.eubluelink.models.cpw.SDMProfilePresentResponse;
import com.teltara.eubluelink.models.cpw.SDMResponseEntity;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUCommonPOIItem;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.GeoUtil;
import com.teltara.eubluelink.util.KeyboardUtil;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.viewmodels.HereMapViewModel;
import com.teltara.eubluelink.viewmodels.SDMCalendarViewModel;
import com.teltara.eubluelink.viewmodels.SDMCwpViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import teltara.euapi.model.calendar.SPAGetDriverIndexResponse;

/**
 * Implements the click, focus, editor-action and result-item callbacks itself, so one onClick
 * switch on view id handles every button and ripple view registered in initViews.
 */
public class SDMHomePOIControlFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener,  TextView.OnEditorActionListener, SDMHomeSearchAdapter.OnItemClickListener{

    private View rootView;

    private View normalTitleView;
    private View poiContentLayout;

    /**
     * Holds only the subscription from searchPoi's autocomplete request. It is cancelled before
     * any new search, and when the text is emptied or set in code, so stale suggestions can't
     * land; searchPoiWithDelay never stores its request here.
     */
    private Subscription searchSubscription;

    //Title layout
    private ImageView mapCancelImage;
    private EditText searchEditText;

    //Category search layout
    private LinearLayout categoryLayout;
    private ImageView historyImage, favoriteImage, groupImage;
    private ImageView[] tabImages;
    private SDMNaviSyncListView naviSyncList;
    /**
     * Last profile list given to showNaviSyncData. The history, favorite and group icons redraw it
     * in another mode without a new request.
     */
    private SDMProfilePresentResponse profileResponse;

    private SDMUnderlineTextView  nearbyTab, listTab, recentTab, serviceTab;
    private SDMUnderlineTextView[] tabs;
    /**
     * Index into tabImages (0 history, 1 favorite, 2 group), written by selectNaviTab and read by
     * showNaviSyncData to pick the NaviMode.
     */
    private int selectedNaviTab = 0;

    private ImageView gasImage, parkingImage, foodImage;

    private View categoryView;
    private TextView showHideText;
    private RecyclerView resultRecyclerView;

    /**
     * Text of the last change the observer acted on; an event with identical text is dropped. It
     * is reset to empty whenever the tag blocks a change, so the user typing the same word after a
     * programmatic set still searches.
     */
    private String lastKeyword = "";

    //click flag
    private boolean hasKeyword = false;

    private SDMHomeSearchAdapter searchAdapter;


    public SDMHomePOIControlFragment() {
        // Required empty public constructor
    }

    /**
     * Tags each result set with its source, and PoiSearchCallback branches on it. RECENT_POI
     * redraws history, and RECENT_POI and FAVORITE_POI never raise the empty or network dialog.
     * NONE skips the list update and listener calls entirely.
     */
    public enum PoiType {
        RECENT_POI("RECENT_POI"),
        FAVORITE_POI("FAVORITE_POI"),
        NORMAL_POI("NORMAL_POI"),
        EVENT_POI("EVENT_POI"),
        PARKING_POI("PARKING_POI"),
        GAS_POI("GAS_POI"),
        SHOPPING_POI("SHOPPING_POI"),
        FOOD_POI("FOOD_POI"),
        NONE("NONE");

        private String code;
        PoiType(String code) {
            this.code = code;
        }
        public String getCode() {
            return this.code;
        }
    }

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) throws AppException {
        final View root = inflater.inflate(R.layout.fragment_home_poi, parent, false);
        initViews(root);
        // Starts with no tab selected and the nearby category row hidden; it has to run after
        // initViews because it reads tabs and categoryView.
        selectTab(-1);
        return root;
    }

    private void initViews(View root) {
        rootView = root;

        normalTitleView = root.findViewById(R.id.id_home_normal_title);
        poiContentLayout = root.findViewById(R.id.home_poi_content_ll);
        categoryView = root.findViewById(R.id.id_catergory_view);


        //Top Title layout
        showHideText = root.findViewById(R.id.id_showhide_img);
        // Ripple views get a debounced listener from RippleClickHelper, so their ids, not the
        // inner image or text ids, are what onClick switches on.
        RippleClickHelper.setDebouncedClickListener((RippleView) root.findViewById(R.id.id_showhide_img_rv), this);

        mapCancelImage = root.findViewById(R.id.id_map_cancle_imageview);
        mapCancelImage.setOnClickListener(this);
        searchEditText = root.findViewById(R.id.id_search_keywords_edittext);
        searchEditText.setOnEditorActionListener(this);
        searchEditText.setOnFocusChangeListener(this);
        // The tag gates searchObserver: only "INPUT" lets a text change start an autocomplete.
        // setSearchText switches it to "SET" and a focus gain switches it back.
        searchEditText.setTag("INPUT");
        // Every text change is moved to the main thread, where the observer touches views, and
        // then handed to searchObserver.
        com.jakewharton.rxbinding.widget.RxTextView.afterTextChangeEvents(searchEditText).debounce(0, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(0, TimeUnit.SECONDS)
                .subscribe(searchObserver);

        //Bottom Search Tab layout
        nearbyTab = root.findViewById(R.id.id_search_tab_index0);
        RippleClickHelper.setDebouncedClickListener((RippleView) root.findViewById(R.id.id_search_tab_index0_rv), this);

        listTab = root.findViewById(R.id.id_search_tab_index1);
        RippleClickHelper.setDebouncedClickListener((RippleView) root.findViewById(R.id.id_search_tab_index1_rv), this);

        recentTab = root.findViewById(R.id.id_search_tab_index2);
        RippleClickHelper.setDebouncedClickListener((RippleView) root.findViewById(R.id.id_search_tab_index2_rv), this);

        serviceTab = root.findViewById(R.id.id_search_tab_index3);
        RippleClickHelper.setDebouncedClickListener((RippleView) root.findViewById(R.id.id_search_tab_index3_rv), this);

        // Order matters: selectTab's index 0..3 maps to nearby, list, recent and service, matching
        // the onClick cases and the index checks inside selectTab.
        tabs = new SDMUnderlineTextView[] {nearbyTab, listTab, recentTab, serviceTab};
        // The service tab is shown only when the vehicle's service option reports a
        // center-user-profile option of 2; a null service option hides it.
        if(EUUserInfo.getInstance().getVinInfoItem().getServiceOption() != null && EUUserInfo.getInstance().getVinInfoItem().getServiceOption().getCenterUserProfileOption() == 2){
            root.findViewById(R.id.id_search_tab_index3_rv).setVisibility(View.VISIBLE);
        }else{
            root.findViewById(R.id.id_search_tab_index3_rv).setVisibility(View.GONE);
        }


        //Search keywords result
        resultRecyclerView = root.findViewById(R.id.id_title_recyclerview);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchAdapter = new SDMHomeSearchAdapter(getActivity());
        searchAdapter.setOnItemClickListener(this);
        resultRecyclerView.setAdapter(searchAdapter);
        resultRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Touching the list hides the keyboard. Returning false leaves the touch unconsumed, so
        // the list still scrolls and items still take clicks.
        resultRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideKeyboard(getActivity(), searchEditText);
                return false;
            }
        });

        root.findViewById(R.id.id_home_normal_search_layout).setOnClickListener(this);
        RippleClickHelper.setDebouncedClickListener((RippleView) root.findViewById(R.id.id_home_search_back_layout), this);

        //Category search layout
        parkingImage = root.findViewById(R.id.id_title_parking_iv);
        RippleClickHelper.setDebouncedClickListener((RippleView) root.findViewById(R.id.id_title_parking_iv_rv), this);
        gasImage = root.findViewById(R.id.id_title_gas_iv);
        RippleClickHelper.setDebouncedClickListener((RippleView) root.findViewById(R.id.id_title_gas_iv_rv), this);
        // EV4 and FCEV modes show a shopping category in place of gas
        if("EV4".equals(SDMAppDataUtil.getInstance().getAppMode()) ||
                "FCEV".equals(SDMAppDataUtil.getInstance().getAppMode())){
            gasImage.setImageResource(R.mipmap.btn_shopping_normal);
        }else{
            gasImage.setImageResource(R.mipmap.btn_gas_normal);
        }

        foodImage = root.findViewById(R.id.id_title_food_iv);
        RippleClickHelper.setDebouncedClickListener((RippleView) root.findViewById(R.id.id_title_food_iv_rv), this);

        //--- Back arrow button.
        RippleClickHelper.setDebouncedClickListener((RippleView) root.findViewById(R.id.id_title_left_icon_rv), this);
        root.findViewById(R.id.id_search_right_img).setOnClickListener(this);

        // Sets up the profile list shown under the service tab; it builds tabImages before its own
        // selectNaviTab(0) call.
        initNaviList(root);
    }

    /**
     * Fetches the profile list and shows it under the current nav tab. An existing progress dialog
     * is reused, since resetSearch calls this right after the service tab showed one. Success
     * needs a non-null entity and result type "S", and the entity is also stored in
     * SDMAppDataUtil. Any other reply only shows a dialog, using the 5016 message for that result
     * code and the generic one otherwise, and leaves the list as it was. Code and response errors
     * clear the stored profile and load the list with null.
     */
    public void loadProfile() {
        if (!isProgressShowing())
            showServerProgress();

        SDMCwpViewModel model = new SDMCwpViewModel(this);
        model.fetchProfilePresentList(new WeakResponseCallback<SDMResponseEntity<SDMProfilePresentResponse>>(this) {

            @Override
            public void onCallbackCodeError(int status, SDMBaseError error) {
                super.onCallbackCodeError(status, error);
                SDMAppDataUtil.getInstance().setProfileInfo(null);
                showNaviSyncData((SDMProfilePresentResponse)null);
            }

            @Override
            public void handleResponseError(SDMBaseError error) {
                super.handleResponseError(error);
                SDMAppDataUtil.getInstance().setProfileInfo(null);
                showNaviSyncData((SDMProfilePresentResponse)null);
            }

            @Override
            public void onSuccess(SDMResponseEntity<SDMProfilePresentResponse> response) {
                super.onSuccess(response);
                if(response != null && response.getResponseEntity() != null && response.getResultType().equals("S")) {
                    SDMAppDataUtil.getInstance().setProfileInfo(response.getResponseEntity());
                    showNaviSyncData(response.getResponseEntity());
                } else {
                    String message = (response != null && response.getResultCode() != null && response.getResultCode().equals("5016")) ?
                            getResources().getString(R.string.app_api_error5016) : getResources().getString(R.string.app_api_error9999);
                    ErrorDialogHelper.showErrorWithButtonAlt((SDMBaseActivity) rootView.getContext(), null, null, message, R.string.app_ok, null);
                }
            }
        });
    }

    private void initNaviList(View root) {
        categoryLayout = root.findViewById(R.id.id_navi_category_layout);
        historyImage = root.findViewById(R.id.id_navi_history_image);
        favoriteImage = root.findViewById(R.id.id_navi_favorite_image);
        groupImage = root.findViewById(R.id.id_navi_group_image);
        tabImages = new ImageView[]{historyImage, favoriteImage, groupImage};

        naviSyncList = root.findViewById(R.id.id_navi_sync_list);
        // Opening a profile entry converts it to a POI and adds it to the user's history so it
        // appears under recent. It then opens the result screen with editing enabled.
        naviSyncList.setOnNaviItemClick(new SDMNaviSyncListView.OnNaviItemClickListener() {
            @Override
            public void onProfileItemClick(SDMProfileItem item) {
                final Intent intent = new Intent(rootView.getContext(), SDMCarDataNaviResultActivity.class);
                intent.putExtra("isEditable", true);
                final EUCommonPOIItem poi = GeoUtil.toPoiItem(item);
                intent.putExtra("intent_extra_select_poi_item", poi);
                //add history
                EUUserInfo.getInstance().addHistoryPOI((poi));
                startActivity(intent);
            }
        });

        // History is the default nav tab when the view is built.
        selectNaviTab(0);

        // Each icon first updates selectedNaviTab and then redraws the cached profileResponse, so
        // changing mode needs no new request.
        com.jakewharton.rxbinding.view.RxView.clicks(historyImage).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                selectNaviTab(0);
                showNaviSyncData(profileResponse);
            }
        });
        com.jakewharton.rxbinding.view.RxView.clicks(favoriteImage).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                selectNaviTab(1);
                showNaviSyncData(profileResponse);
            }
        });
        com.jakewharton.rxbinding.view.RxView.clicks(groupImage).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                selectNaviTab(2);
                showNaviSyncData(profileResponse);
            }
        });
    }

    /**
     * Stores the response even for a tab index outside 0..2, in which case nothing is loaded. Null
     * is passed to loadList as is.
     */
    public void showNaviSyncData(SDMProfilePresentResponse response) {
        this.profileResponse = response;
        NaviMode naviMode;
        switch (selectedNaviTab) {
            case 0:
                naviMode = NaviMode.SDM_NAVI_HISTORY;
                break;
            case 1:
                naviMode = NaviMode.SDM_NAVI_FAVORITE;
                break;
            case 2:
                naviMode = NaviMode.SDM_NAVI_GROUP;
                break;
            default:
                return;
        }
        naviSyncList.loadList(response, naviMode, true);
    }

    /**
     * Shows or hides the result list and stretches the panel to full height only while it is
     * shown. The label is read back through isShown, which is also false when an ancestor is
     * hidden, so with the panel hidden the label reads show-list even after a show.
     */
    private void setListVisible(boolean show) {

        resultRecyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams lp = poiContentLayout.getLayoutParams();
        lp.height = show ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        poiContentLayout.setLayoutParams(lp);
        showHideText.setText(resultRecyclerView.isShown() ? getResources().getString(R.string.app_map_hidelist) : getResources().getString(R.string.app_map_showlist));
        showHideText.setSelected(resultRecyclerView.isShown());
    }

    /**
     * Highlights one category button: 0 parking, 1 gas or shopping, 2 food. Any other value, such
     * as -1 from selectTab, clears all three. Case 2 returns early because the food reset after
     * the chain would undo it.
     */
    private void setCategoryIcons(int category) {
        if (category == 0) {
            parkingImage.setSelected(true);
            gasImage.setSelected(false);
        } else if (category == 1) {
            parkingImage.setSelected(false);
            gasImage.setSelected(true);
        } else if (category == 2) {
            parkingImage.setSelected(false);
            gasImage.setSelected(false);
            foodImage.setSelected(true);
            return;
        } else {
            parkingImage.setSelected(false);
            gasImage.setSelected(false);
        }
        foodImage.setSelected(false);
    }

    /**
     * Deselects every tab, then selects the one at index. The other side effects happen only for
     * an index in 0..3: the category row shows for 0, the profile layout shows for 3, and the
     * show/hide label is hidden. An index of -1 only clears the selection and hides the category
     * row. E.g. selectTab(0) selects nearby, shows categoryView, hides categoryLayout and clears
     * the category icons.
     */
    private void selectTab(int index) {
        categoryView.setVisibility(View.GONE);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(false);
            if (i == index && !tabs[i].isSelected()) {

                tabs[i].setSelected(true);
                categoryView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
                showHideText.setVisibility(View.GONE);
                categoryLayout.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
                if(index == 0) {
                    setCategoryIcons(-1);
                }
            }
        }
    }

    /**
     * Records the nav tab and moves the focus background to it; resource 0 clears the others. An
     * index outside 0..2 clears every icon but is still stored.
     */
    private void selectNaviTab(int index) {
        selectedNaviTab = index;
        for (int i = 0; i < tabImages.length; i++) {
            tabImages[i].setBackgroundResource(0);
            if (i == index)
                tabImages[i].setBackgroundResource(R.mipmap.tab_bg_focus);
        }
    }

    /**
     * Runs a full search around the last location 700 ms later, returning at once when no location
     * is known; reset shows progress first. A running autocomplete is cancelled so its suggestions
     * can't overwrite these results. The callback's search mode is the inverse of isSearch: the
     * keyboard search passes true, so results come back as a full list with showList true.
     */
    private void searchPoiWithDelay(String keyword, boolean reset, boolean isSearch, SDMHomePOIControlFragment.PoiType poiType) {
        if (((SDMApplication)getActivity().getApplication()).lastLocation == null) return;

        if (reset) {
            showServerProgress();
        }
        if (this.searchSubscription != null && !this.searchSubscription.isUnsubscribed()) {
            this.searchSubscription.unsubscribe();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached during the delay, and getActivity is needed
                // below for the location.
                if (getActivity() == null) return;
                String searchText = keyword;
                // A lone character from the set below is sent as an empty query. E.g. "?" becomes
                // "", while "a" or "?!" is sent unchanged.
                if (keyword != null && keyword.length() == 1) {
                    String specialChar = "[!@#$%^&*(),.?\":{}|<>]";
                    Pattern pattern = Pattern.compile(specialChar);
                    Matcher matcher = pattern.matcher(keyword);
                    if (matcher.find()) {
                        searchText = "";
                    }
                }
                HereMapViewModel viewModel = new HereMapViewModel();
                viewModel.searchPOIs(((SDMApplication)getActivity().getApplication()).lastLocation.getLatitude(), ((SDMApplication)getActivity().getApplication()).lastLocation.getLongitude(), searchText, null,
                        new PoiSearchCallback(SDMHomePOIControlFragment.this, !isSearch, poiType));
            }
        }, 700);
    }

    /**
     * Autocomplete for typed text, run at once. The callback is in search mode, so results fill
     * the panel at full height and never raise the empty dialog. Its subscription is kept so the
     * next keystroke, an emptied field or setSearchText can cancel it.
     */
    private void searchPoi(String keyword, PoiType poiType) {
        if (((SDMApplication)getActivity().getApplication()).lastLocation == null) return;
        if (this.searchSubscription != null && !this.searchSubscription.isUnsubscribed()) {
            this.searchSubscription.unsubscribe();
        }
        HereMapViewModel model = new HereMapViewModel();
        this.searchSubscription = model.searchAutoPOIs(((SDMApplication)getActivity().getApplication()).lastLocation.getLatitude(), ((SDMApplication)getActivity().getApplication()).lastLocation.getLongitude(), keyword,
                new PoiSearchCallback(this, true, poiType)).searchSubscription;
    }

    @Override
    protected void onResumeWork() throws AppException {
        super.onResumeWork();
        // The title bar is rebuilt on each resume so the unread badge follows the latest inbox
        // state.
        updateTitleBar(true);
    }

    /**
     * gis true shows the badge icon and hides the right title text; false does the opposite. The
     * inbox click listener is set again on each call.
     */
    private void updateTitleBar(boolean gis) {
        BGABadgeImageView badgeImageView = rootView.findViewById(R.id.id_title_right_icon);
        TextView right_title = rootView.findViewById(R.id.id_right_title);
        RippleClickHelper.setDebouncedClickListener((RippleView) rootView.findViewById(R.id.id_title_right_view), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SDMInboxActivity.class));
            }
        });

        if(badgeImageView != null) {
            badgeImageView.setVisibility(gis ? View.VISIBLE : View.INVISIBLE);
            if(EUUserInfo.getInstance().isHasUnreadMessage())
                badgeImageView.showDrawableBadge(BitmapFactory.decodeResource(getResources(), R.mipmap.badge_new));
            else
                badgeImageView.hiddenBadge();
        }
        if(right_title != null) {
            if(gis) {
                right_title.setVisibility(View.GONE);
            } else {
                right_title.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A "MapMode" argument of true opens the search panel straight away. It runs here, once
        // the view exists, because showMapSearch touches views and the keyboard.
        Bundle bundle = getArguments();
        boolean isImmediatelyShowMapMode = false;
        if(bundle != null)  isImmediatelyShowMapMode = bundle.getBoolean("MapMode", false);
        if(isImmediatelyShowMapMode == true)
        {
            showMapSearch();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click drops focus from the field first, so the next tap on it is a fresh focus
        // gain that re-runs onFocusChange.
        searchEditText.clearFocus();
        switch (v.getId()) {
            case R.id.id_map_cancle_imageview:
                // Three outcomes. With text the user typed (hasKeyword), it clears the field and
                // returns to recent places. With an empty field and no keyword, it runs a delayed
                // empty-query search of type NONE, which updates no list but can raise the empty
                // dialog. Otherwise it only focuses the field, whose focus handler then acts on
                // the current text.
                if (!TextUtils.isEmpty(searchEditText.getText()) && hasKeyword) {
                    KeyboardUtil.hideKeyboard(getActivity(), searchEditText);
                    setSearchText("", true);
                    setListVisible(false);
                    selectTab(2);
                    showRecentPois();
                } else {
                    if (TextUtils.isEmpty(searchEditText.getText()) && !hasKeyword) {
                        searchPoiWithDelay("", true, true, PoiType.NONE);
                        return;
                    }
                    searchEditText.requestFocus();
                }

                break;
            case R.id.id_search_right_img:
                searchPoiWithDelay("", true, true, PoiType.NONE);
                break;
            case R.id.id_showhide_img_rv:
                // Toggles from what is on screen rather than a stored flag.
                boolean visible = !resultRecyclerView.isShown();
                setListVisible(visible);
                break;
            case R.id.id_home_normal_search_layout:
                // Tapping the collapsed search bar clears tab selection, opens the keyboard and
                // asks for search map mode.
                selectTab(-1);
                KeyboardUtil.showKeyboard(getActivity(), searchEditText);
                if(mapListener != null)
                    mapListener.onMapModeRequested(MapMode.SDM_MAP_SEARCH);
                break;
            case R.id.id_home_search_back_layout:
                // handleBackPress routes the back key through this case too. After 100 ms it
                // empties the field, shows recent places and asks for normal map mode.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtil.hideKeyboard(getActivity(), searchEditText);
                        selectTab(-1);
                        searchEditText.setText("");
                        showRecentPois();
                        if(mapListener != null)
                            mapListener.onMapModeRequested(MapMode.SDM_MAP_NORMAL);
                        searchEditText.clearFocus();
                    }
                }, 100);
                break;
            // Nearby only switches the tab and map mode; the category buttons it reveals start the
            // actual searches.
            case R.id.id_search_tab_index0_rv: // nearby
                KeyboardUtil.hideKeyboard(getActivity(), searchEditText);
                setSearchText("", true);
                selectTab(0);
                if(mapListener != null) {
                    mapListener.onMapModeRequested(MapMode.SDM_MAP_NEARBY);
                    scrollListToTop();

                } else {
                    scrollListToTop();
                }
                break;
            case R.id.id_search_tab_index1_rv : // list
                KeyboardUtil.hideKeyboard(getActivity(), searchEditText);
                setSearchText("", true);
                selectTab(1);
                // Favorites come straight from user info, with no network request.
                searchFavorites();
                if(mapListener != null) {
                    mapListener.onMapModeRequested(MapMode.SDM_MAP_LIST);
                    scrollListToTop();
                } else {
                    scrollListToTop();
                }
                break;
            case R.id.id_search_tab_index2_rv : // recent
                // Posted, so the tab switch runs after this click handler returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtil.hideKeyboard(getActivity(), searchEditText);
                        setSearchText("", true);
                        selectTab(2);
                        showRecentPois();
                        scrollListToTop();
                    }
                });
                break;
            case R.id.id_search_tab_index3_rv: // service
                // Without service access a dialog is shown and nothing else changes. Otherwise the
                // driver index decides. A value of 1 or 2 opens the profile tab and reloads the
                // profile list, keeping the progress dialog for loadProfile. Any other value falls
                // back to the recent tab with an account message.
                if(EUUserInfo.getInstance().isServiceAccessGis() == false)
                {
                    DialogUtil.showServiceAccessDialog(getContext());
                    return;
                }
                showServerProgress();
                SDMCalendarViewModel model = new SDMCalendarViewModel((SDMBaseActivity) SDMBaseActivity.sharedContext);
                model.fetchDriverIndex(new WeakResponseCallback<SPAGetDriverIndexResponse>(this) {
                    @Override
                    public void onSuccess(SPAGetDriverIndexResponse response) {
                        if(mapListener != null)
                        mapListener.onMapModeRequested(MapMode.SDM_MAP_SEARCH);
                        int index = response.getIndex();
                        if (index == 1 || index == 2) {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    KeyboardUtil.hideKeyboard(getActivity(), searchEditText);
                                    setSearchText("", true);
                                    selectTab(3);
                                    setListVisible(false);
                                    resetSearch();
                                    scrollListToTop();
                                }
                            });
                        } else {
                            hideProgress();
                            selectTab(2);
                            showRecentPois();
                            scrollListToTop();
                            ErrorDialogHelper.showDialogWithResId((SDMBaseActivity)rootView.getContext(), null,
                                    getResources().getString(R.string.available_account_text), R.string.app_ok, null);
                        }
                    }
                });
                break;
            case R.id.id_title_parking_iv_rv:
                KeyboardUtil.hideKeyboard(getActivity(), searchEditText);
                // Category searches collapse the list first; PoiSearchCallback later shows the
                // show/hide label when results exist.
                setListVisible(false);
                searchParkingStations();
                setCategoryIcons(0);
                scrollListToTop();
                break;
            case R.id.id_title_gas_iv_rv:
                KeyboardUtil.hideKeyboard(getActivity(), searchEditText);
                setListVisible(false);
                // Shopping replaces gas in the same modes where initViews swapped the icon, so the
                // icon and the search stay matched.
                if("EV4".equals(SDMAppDataUtil.getInstance().getAppMode()) ||
                        "FCEV".equals(SDMAppDataUtil.getInstance().getAppMode())){
                    searchShoppingStations();
                }else{
                    searchGasStations();
                }
                setCategoryIcons(1);
                scrollListToTop();
                break;
            case R.id.id_title_food_iv_rv:
                KeyboardUtil.hideKeyboard(getActivity(), searchEditText);
                setListVisible(false);
                searchFood();
                setCategoryIcons(2);
                scrollListToTop();
                break;
            case R.id.id_title_left_icon_rv:
                if(mapListener != null)
                    mapListener.onBackClick();
                break;
            default:
                break;
        }
    }

    /**
     * Each category search returns silently without a known location and shows progress. It uses a
     * non-search-mode callback, so empty results raise the empty-places dialog.
     */
    private void searchParkingStations() {
        if (((SDMApplication)getActivity().getApplication()).lastLocation == null) return;
        showServerProgress();
        HereMapViewModel model = new HereMapViewModel();
        model.searchParkingFacilities(((SDMApplication)getActivity().getApplication()).lastLocation.getLatitude(), ((SDMApplication)getActivity().getApplication()).lastLocation.getLongitude(), new PoiSearchCallback(this, false, PoiType.PARKING_POI));
    }
    private void searchGasStations() {
        if (((SDMApplication)getActivity().getApplication()).lastLocation == null) return;
        showServerProgress();
        HereMapViewModel model = new HereMapViewModel();
        model.searchPetrolStations(((SDMApplication)getActivity().getApplication()).lastLocation.getLatitude(), ((SDMApplication)getActivity().getApplication()).lastLocation.getLongitude(), new PoiSearchCallback(this, false, PoiType.GAS_POI));
    }

    private void searchShoppingStations() {
        if (((SDMApplication)getActivity().getApplication()).lastLocation == null) return;
        showServerProgress();
        HereMapViewModel model = new HereMapViewModel();
        model.searchShops(((SDMApplication)getActivity().getApplication()).lastLocation.getLatitude(), ((SDMApplication)getActivity().getApplication()).lastLocation.getLongitude(), new PoiSearchCallback(this, false, PoiType.SHOPPING_POI));
    }

    private void searchFood() {
        if (((SDMApplication)getActivity().getApplication()).lastLocation == null) return;
        showServerProgress();
        HereMapViewModel model = new HereMapViewModel();
        model.searchRestaurants(((SDMApplication)getActivity().getApplication()).lastLocation.getLatitude(), ((SDMApplication)getActivity().getApplication()).lastLocation.getLongitude(), new PoiSearchCallback(this, false, PoiType.FOOD_POI));
    }

    /**
     * Favorites reach the callback synchronously, but the list update is still delayed 200 ms like
     * a network result. FAVORITE_POI never raises the empty dialog.
     */
    private void searchFavorites() {
        PoiSearchCallback callback = new PoiSearchCallback(this, false, PoiType.FAVORITE_POI);
        callback.onPoisLoaded(EUUserInfo.getInstance().getFavoritePOI());
    }

    /**
     * Prepares the service tab: history mode, an immediate empty load, then a fresh profile
     * request that fills it.
     */
    private void resetSearch() {
        selectNaviTab(0);

        // profile
        showNaviSyncData((SDMProfilePresentResponse)null);
        loadProfile();

    }

    /**
     * Turns text changes into autocomplete searches or a return to recent places; completion and
     * error events are ignored.
     */
    private Observer<TextViewAfterTextChangeEvent> searchObserver = new Observer<TextViewAfterTextChangeEvent>() {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(TextViewAfterTextChangeEvent textViewTextChangeEvent) {
            onSearchText(textViewTextChangeEvent);
        }

        private void onSearchText(TextViewAfterTextChangeEvent textViewTextChangeEvent) {
            // A tag other than "INPUT" means the text was set in code. Any autocomplete in flight
            // is cancelled and lastKeyword is reset, so the next user edit is not taken for a
            // repeat.
            if(searchEditText.getTag() != null && !TextUtils.equals(searchEditText.getTag().toString(), "INPUT")) {
                if(searchSubscription != null && !searchSubscription.isUnsubscribed()) {
                    searchSubscription.unsubscribe();
                }
                lastKeyword = "";
                return;
            }
            if (textViewTextChangeEvent.editable() != null) {
                String text = textViewTextChangeEvent.editable().toString();

                if (text.equals(lastKeyword)) return;
                else lastKeyword = text;

                // Non-empty text switches the icon to cancel, clears tab selection and starts an
                // autocomplete. Empty text cancels it and shows recent places under the recent
                // tab.
                if (!TextUtils.isEmpty(text)) {
                    mapCancelImage.setImageDrawable(getResources().getDrawable(R.mipmap.btn_map_cancel_normal));

                    hasKeyword = true;
                    selectTab(-1);
                    searchPoi(text, PoiType.NORMAL_POI);
                } else {
                    if(searchSubscription != null && !searchSubscription.isUnsubscribed()) {
                        searchSubscription.unsubscribe();
                    }
                    mapCancelImage.setImageDrawable(getResources().getDrawable(R.mipmap.btn_map_search_normal));

                    hasKeyword = false;
                    selectTab(2);
                    showRecentPois();
                }
            }
        }
    };

    /**
     * Implemented by the host of the map view. Requested asks for a mode change, and Applied
     * confirms that keyword results are in. onPoiSelected passes the whole list, the tapped item
     * and whether the list was in search mode. onPoiListLoaded passes the adapter's current items.
     */
    public interface MapListener {
        void onBackClick();
        void onMapModeRequested(MapMode mapMode);
        void onMapModeApplied(MapMode mapMode);
        void onPoiSelected(ArrayList<EUCommonPOIItem> pois, PoiType poiType, EUCommonPOIItem currentPoi, boolean searchMode);
        void onPoiListLoaded(ArrayList<EUCommonPOIItem> pois, PoiType poiType, boolean showList);
    }

    public void setMapListener(SDMHomePOIControlFragment.MapListener listener) {
        this.mapListener = listener;
    }
    /**
     * Null until setMapListener; every call site checks it first.
     */
    private SDMHomePOIControlFragment.MapListener mapListener;

    /**
     * Receives the results of one request. It holds the fragment weakly and checks getActivity, so
     * a reply after the fragment is gone or detached does nothing. isSearchMode true means
     * autocomplete display: full-height list, no label, no empty or error dialog. showList is
     * always its inverse.
     */
    private static class PoiSearchCallback implements PoiListListener {

        private WeakReference<SDMHomePOIControlFragment> fragmentRef;
        private boolean isSearchMode;
        private PoiType poiType;
        private boolean showList;

        public PoiSearchCallback(SDMHomePOIControlFragment fragment, boolean isSearchMode, PoiType poiType) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.isSearchMode = isSearchMode;
            this.poiType = poiType;
            this.showList = !this.isSearchMode;
        }

        @Override
        public void onLoading() {
            // Progress is closed as soon as loading is reported, before any results arrive.
            SDMHomePOIControlFragment owner = fragmentRef.get();
            if (owner != null) {
                owner.hideProgress();
            }
        }

        @Override
        public void onPoisLoaded(final ArrayList<EUCommonPOIItem> pois) {
            final SDMHomePOIControlFragment owner = fragmentRef.get();
            if (owner != null && owner.getActivity() != null) {
                owner.hideProgress();
                // NONE results change nothing on screen or in the listener, but can still raise
                // the empty dialog below.
                if(poiType != PoiType.NONE) {
                    // The list update and listener calls run 200 ms later, after the dialog check
                    // below has already run.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(poiType == PoiType.RECENT_POI) {
                                owner.showRecentPois();
                            } else {
                                // Full searches hide the list and show the label only when there
                                // are results. Only a keyword search (NORMAL_POI) then expands the
                                // list; category results stay collapsed until the label is tapped.
                                // E.g. parking with 5 results: label visible, list hidden.
                                if(!isSearchMode) {
                                    owner.showHideText.setVisibility(pois.isEmpty() ? View.GONE : View.VISIBLE);
                                    owner.resultRecyclerView.setVisibility(View.GONE);
                                    owner.setListVisible(poiType == PoiType.NORMAL_POI);
                                } else {
                                    // Autocomplete results take the full panel with the label
                                    // hidden.
                                    owner.showHideText.setVisibility(View.GONE);
                                    owner.resultRecyclerView.setVisibility(View.VISIBLE);
                                    ViewGroup.LayoutParams lp = owner.poiContentLayout.getLayoutParams();
                                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                    owner.poiContentLayout.setLayoutParams(lp);
                                }

                                owner.searchAdapter.setItems(pois, poiType, isSearchMode);
                                owner.scrollListToTop();
                            }
                            // Only keyword results confirm search mode to the listener. Every type
                            // but NONE then reports the adapter's items, which for RECENT_POI are
                            // the history set by showRecentPois.
                            if(poiType == PoiType.NORMAL_POI && owner.mapListener != null) {
                                owner.mapListener.onMapModeApplied(MapMode.SDM_MAP_SEARCH);
                            }
                            if(owner.mapListener != null) {
                                owner.mapListener.onPoiListLoaded(owner.searchAdapter.getItems(), poiType, showList);
                            }
                        }
                    }, 200);
                }

                // Empty keyword or category results in full-search mode ask the user to confirm;
                // confirming collapses the list for category types only.
                if (!isSearchMode && pois.isEmpty() && poiType != PoiType.RECENT_POI && poiType != PoiType.FAVORITE_POI) {
                    DialogUtil.showConfirm(owner.getActivity(), null, owner.getString(R.string.app_poi_empty_msg), owner.getString(R.string.app_ok), null, new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            if(poiType != PoiType.NORMAL_POI && poiType != PoiType.NONE) {
                                owner.setListVisible(false);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        }

        @Override
        public void onError() {
            SDMHomePOIControlFragment owner = fragmentRef.get();
            if (owner != null && owner.getActivity() != null) {
                owner.hideProgress();
                // Network failures are reported only for full searches of types other than recent
                // and favorite. Autocomplete errors stay silent.
                if (!isSearchMode && poiType != PoiType.RECENT_POI && poiType != PoiType.FAVORITE_POI) {
                    DialogUtil.showConfirm(owner.getActivity(), null, owner.getString(R.string.response_error_code_network), owner.getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }

        }
    }

    /**
     * Sets the text without starting an autocomplete: the "SET" tag makes searchObserver ignore
     * the change and reset lastKeyword. The tag stays until the field next gains focus. With
     * isChangeIcon, the icon and hasKeyword follow whether the new text is empty.
     */
    public void setSearchText(String text, boolean isChangeIcon) {
        //don't request autocompleted item
        // Prevent search action
        searchEditText.setTag("SET");
        searchEditText.clearFocus();
        searchEditText.setText(text);
        if(isChangeIcon) {
            if(TextUtils.isEmpty(searchEditText.getText())){
                mapCancelImage.setImageDrawable(getResources().getDrawable(R.mipmap.btn_map_search_normal));
                hasKeyword = false;
            }else{
                mapCancelImage.setImageDrawable(getResources().getDrawable(R.mipmap.btn_map_cancel_normal));
                hasKeyword = true;
            }
        }
    }

    /**
     * Consumes back while the search panel is visible by running the close-search click, and
     * returns false otherwise so the caller handles it.
     */
    public boolean handleBackPress() {
        if(poiContentLayout.isShown()) {
            onClick(rootView.findViewById(R.id.id_home_search_back_layout));
            return true;
        }
        return false;
    }

    /**
     * Swaps the normal title for the search panel, opens the keyboard and asks for search mode.
     */
    public void showMapSearch() {
        normalTitleView.setVisibility(View.GONE);
        poiContentLayout.setVisibility(View.VISIBLE);
        selectTab(-1);
        KeyboardUtil.showKeyboard(getActivity(), searchEditText);
        if(mapListener != null) {
            mapListener.onMapModeRequested(MapMode.SDM_MAP_SEARCH);
        }
    }

    public void onMapModeReset(MapMode mapMode) {
        // A reset to normal mode, or null, brings the panel back in search mode with all tabs
        // cleared and tells the listener. Any other mode is ignored.
        if(mapMode == MapMode.SDM_MAP_NORMAL || mapMode == null) {
            applyMapMode(MapMode.SDM_MAP_SEARCH , true);

            if(mapListener != null) {
                mapListener.onMapModeRequested(MapMode.SDM_MAP_SEARCH);
            }
            showHideText.setVisibility(View.GONE);
        }
    }

    /**
     * Starts from a collapsed state each time: list, profile layout and label hidden. It then
     * shows the search panel for search, detail, list and nearby modes and the normal title for
     * every other mode. all also clears tab selection.
     */
    public void applyMapMode(MapMode mapMode, boolean all) {
        resultRecyclerView.setVisibility(View.GONE);
        categoryLayout.setVisibility(View.GONE);
        setListVisible(false);
        if(all)
            selectTab(-1);
        if (mapMode == MapMode.SDM_MAP_SEARCH || mapMode == MapMode.SDM_MAP_DETAIL
                || mapMode == MapMode.SDM_MAP_LIST || mapMode == MapMode.SDM_MAP_NEARBY) {
            normalTitleView.setVisibility(View.GONE);
            poiContentLayout.setVisibility(View.VISIBLE);
        } else {
            normalTitleView.setVisibility(View.VISIBLE);
            poiContentLayout.setVisibility(View.GONE);
        }
    }

    public EditText getSearchEditText() {
        return searchEditText;
    }

    /**
     * Shows the user's history at full panel height with no label. It is used whenever the field
     * is emptied or the recent tab is chosen.
     */
    private void showRecentPois() {

        showHideText.setVisibility(View.GONE);
        resultRecyclerView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = poiContentLayout.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        poiContentLayout.setLayoutParams(lp);
        searchAdapter.setItems(EUUserInfo.getInstance().getHistoryPOI(), SDMHomePOIControlFragment.PoiType.RECENT_POI, false);
    }

    private void scrollListToTop() {
        if (resultRecyclerView != null) {
            resultRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard search key runs a delayed full keyword search and asks for search map mode,
        // while empty text only hides the keyboard. The search action is always consumed, and
        // other actions get default handling.
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtil.hideKeyboard(getActivity(), v);
            if(!TextUtils.isEmpty(v.getText())){
                searchEditText.clearFocus();
                searchPoiWithDelay(v.getText().toString(), true, true, PoiType.NORMAL_POI);
                if(mapListener != null) {
                    mapListener.onMapModeRequested(MapMode.SDM_MAP_SEARCH);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(v.getId() == R.id.id_search_keywords_edittext) {
            // On focus gain, after 200 ms the tag returns to "INPUT" and the current text decides.
            // Empty text shows recent places; otherwise its autocomplete runs directly, because
            // gaining focus fires no text change.
            if(hasFocus) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchEditText.setTag("INPUT");
                        if(TextUtils.isEmpty(searchEditText.getText())){
                            mapCancelImage.setImageDrawable(getResources().getDrawable(R.mipmap.btn_map_search_normal));
                            selectTab(2);
                            showRecentPois();

                        }else{
                            mapCancelImage.setImageDrawable(getResources().getDrawable(R.mipmap.btn_map_cancel_normal));
                            selectTab(-1);
                            searchPoi(searchEditText.getText().toString(), PoiType.NORMAL_POI);
                        }
                    }
                }, 200);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, EUCommonPOIItem poiItem) {
        KeyboardUtil.hideKeyboard(getActivity(), searchEditText);
        if(mapListener != null)
        mapListener.onPoiSelected(searchAdapter.getItems(), searchAdapter.getPoiType(), poiItem, !showHideText.isShown());
    }
}
