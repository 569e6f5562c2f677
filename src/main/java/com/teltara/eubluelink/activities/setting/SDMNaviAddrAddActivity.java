/*
 * Lets the user pick a place and save it into the navigation address book held by SDMAppDataUtil,
 * either into one of the fixed slots (home, office, three favorites) or appended to the group
 * list, as chosen by the profileType extra. Each edit of the search box runs a nearby autocomplete
 * search, an empty box shows the search history, and the keyboard search action or a tap on a row
 * in POI mode runs a full POI search after a 700 ms delay. Tapping a row outside POI mode turns it
 * into an SDMProfileItem, rejects places already stored, writes it into the profile and closes the
 * screen. Both searches read the application's lastLocation, which the location tracker fills
 * while the screen is resumed. The shared searchSubscription lets a newer nearby search cancel the
 * previous one.
 */
package com.teltara.eubluelink.activities.setting;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.adapters.SDMHomeSearchAdapter;
import com.teltara.eubluelink.adapters.SDMNaviSearchAdapter;
import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.callback.poi.PoiListListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.cpw.SDMLlGuide;
import com.teltara.eubluelink.models.cpw.SDMProfileItem;
import com.teltara.eubluelink.models.cpw.SDMProfilePresentResponse;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUCommonPOIItem;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.core.location.LocationCallbacks;
import com.teltara.eubluelink.core.location.LocationTracker;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.KeyboardUtil;
import com.teltara.eubluelink.viewmodels.HereMapViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements LocationCallback so the LocationTracker created in initSession can deliver fixes to
 * onLocation.
 */
public class SDMNaviAddrAddActivity extends SDMBaseActivity implements LocationCallbacks.LocationCallback {

    private LinearLayout backLayout;
    private EditText searchEditText;
    private ImageView cancelImage;
    private RecyclerView naviList;

    private SDMNaviSearchAdapter naviAdapter;

    /**
     * Started in onResumeHook, stopped in onPauseHook and again as soon as one non-null fix
     * arrives.
     */
    private LocationTracker presenter;
    /**
     * Snapshot taken once in readIntentData; the searches read the application's lastLocation
     * directly instead.
     */
    private Location currentLocation;

    /**
     * Address book that the duplicate checks read and addPoiToProfile writes into.
     */
    private SDMProfilePresentResponse profileResponse;
    /**
     * 0 to 4 select a fixed slot and 5 the group list; 0 (home) is used when the extra is absent.
     */
    private int profileType = 0;


    /**
     * Must run before initViews so that profileType and profileResponse are set before any row can
     * be tapped.
     */
    private void readIntentData(){
        profileType = getIntent().getIntExtra("profileType", 0);
        profileResponse = SDMAppDataUtil.getInstance().getProfileInfo();

        currentLocation = ((SDMApplication)getApplicationContext()).lastLocation;
    }

    /**
     * Needs setContentView to have run; bindEvents is called last because it subscribes to these
     * views and to the adapter.
     */
    private void initViews(){
        backLayout = findViewById(R.id.id_home_search_back_layout);
        searchEditText = findViewById(R.id.id_search_keywords_edittext);
        cancelImage = findViewById(R.id.id_map_cancle_imageview);
        naviList = findViewById(R.id.id_navi_list);


        naviList.setLayoutManager(new LinearLayoutManager(this));
        naviAdapter = new SDMNaviSearchAdapter(this);
        naviList.setAdapter(naviAdapter);
        naviList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Hides the keyboard on any touch of the list; returning false leaves the event to the
        // list so scrolling and row clicks still work.
        naviList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideKeyboard((Activity) SDMNaviAddrAddActivity.this, (View) searchEditText);
                return false;
            }
        });

        // Focus is requested before bindEvents, so the focus stream, which reports the current
        // state on subscribe, sees true at once and the empty box shows the history.
        searchEditText.requestFocus();

        bindEvents();
    }


    /**
     * Sorts the history list in place by add time; a null or empty history still replaces the
     * adapter contents with an empty list, clearing earlier results.
     */
    private void showHistory()
    {
        ArrayList<EUCommonPOIItem> historyPoiList= EUUserInfo.getInstance().getHistoryPOI();
        if (historyPoiList != null && historyPoiList.size() > 0) {
            Collections.sort(historyPoiList, new SDMHomeSearchAdapter.AddTimeComparator());
            naviAdapter.setItems((List) historyPoiList, false, true);
        }else{
            naviAdapter.setItems(new ArrayList<>(), false, true);
        }
    }

    /**
     * All subscriptions live as long as the views; none of them is kept or unsubscribed here.
     */
    private void bindEvents(){
        RxView.clicks(backLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });

        RxView.clicks(cancelImage).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Clearing the text fires the after-text-change handler below, which switches the
                // icon back to search and shows the history.
                if (cancelImage.getDrawable() != sharedContext.getResources().getDrawable(R.mipmap.ic_home_search)) {
                    searchEditText.setText("");
                }
            }
        });


        // Only gaining focus acts: text present starts a nearby search, an empty box shows the
        // history; losing focus is ignored.
        RxView.focusChanges(searchEditText).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    String query = searchEditText.getText().toString();
                    if (!TextUtils.isEmpty(query)) {
                        searchNearby(query);
                    }
                    else{
                        showHistory();
                    }
                }
            }
        });

        // Runs a full search with the raw box text, including an empty string, when the keyboard's
        // search action is pressed.
        RxTextView.editorActions(searchEditText).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer actionId)
            {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = searchEditText.getText().toString();
                    searchPoi(searchText);
                }
            }
        });

        // Fires for every edit, including clearing the box, so the list always follows the current
        // text.
        RxTextView.afterTextChangeEvents(searchEditText).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewTextChangeEvent)
            {
                String query = textViewTextChangeEvent.editable().toString();
                if (!TextUtils.isEmpty(query)) {
                    // Shows the cancel icon while there is text, which the cancel click handler
                    // uses to clear the box.
                    setClearIcon(false);

                    searchNearby(query);
                }
                else {
                    setClearIcon(true);
                    showHistory();
                }
            }
        });


        // Rows in POI mode refine the search; other rows are saved to the profile.
        naviAdapter.setOnItemClickListener(new SDMNaviSearchAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // The adapter's item list is read by the clicked position and cast, so it must
                // hold EUCommonPOIItem objects.
                EUCommonPOIItem poiItem = (EUCommonPOIItem) naviAdapter.getItems().get(position);
                if (poiItem != null) {

                    if (naviAdapter.isPoiMode()) {

                        // Setting the text also fires the text-change handler and its nearby
                        // search before the full search is scheduled.
                        searchEditText.setText(poiItem.getName());

                        searchPoi(poiItem.getName());
                    }
                    else {
                        addPoiToProfile(poiItem);
                    }
                }
            }
        });
    }

    /**
     * Converts the POI to the same integer units as the stored guides by truncation, e.g. 51.5
     * degrees gives 18540000; a slot matches only if both latitude and longitude are equal, and
     * null slots or guides are skipped.
     */
    private boolean isFavoritePoi(EUCommonPOIItem poiItem){

        // coordinates are compared in units of 1/360000 degree
        Integer lat = (int)(poiItem.getLat() * 360000);
        Integer lon = (int)(poiItem.getLon() * 360000);

        SDMProfileItem homeItem = profileResponse.getAddressbookMerge().getArrFavorite().getNoDelHome();
        SDMProfileItem officeItem = profileResponse.getAddressbookMerge().getArrFavorite().getNoDelOffice();
        SDMProfileItem favorite1Item =  profileResponse.getAddressbookMerge().getArrFavorite().getNoDelFavorite1();
        SDMProfileItem favorite2Item =  profileResponse.getAddressbookMerge().getArrFavorite().getNoDelFavorite2();
        SDMProfileItem favorite3Item =  profileResponse.getAddressbookMerge().getArrFavorite().getNoDelFavorite3();

        if ((homeItem != null) && (homeItem.getLlGuide() != null) && (homeItem.getLlGuide().getLat().intValue() == lat.intValue()) && (homeItem.getLlGuide().getLon().intValue() == lon.intValue()))
            return true;
        if ((officeItem != null) && (officeItem.getLlGuide() != null) && (officeItem.getLlGuide().getLat().intValue() == lat.intValue()) && (officeItem.getLlGuide().getLon().intValue() == lon.intValue()))
            return true;
        if ((favorite1Item != null) && (favorite1Item.getLlGuide() != null) && (favorite1Item.getLlGuide().getLat().intValue() == lat.intValue()) && (favorite1Item.getLlGuide().getLon().intValue() == lon.intValue()))
            return true;
        if ((favorite2Item != null) && (favorite2Item.getLlGuide() != null) && (favorite2Item.getLlGuide().getLat().intValue() == lat.intValue()) && (favorite2Item.getLlGuide().getLon().intValue() == lon.intValue()))
            return true;
        if ((favorite3Item != null) && (favorite3Item.getLlGuide() != null) && (favorite3Item.getLlGuide().getLat().intValue() == lat.intValue()) && (favorite3Item.getLlGuide().getLon().intValue() == lon.intValue()))
            return true;

        return false;
    }

    /**
     * Same truncated comparison against every entry of getNoDeleteArrGroup; an empty list or
     * entries without a guide give false.
     */
    private boolean isInGroupPoi(EUCommonPOIItem poiItem){

        Integer lat = (int)(poiItem.getLat() * 360000);
        Integer lon = (int)(poiItem.getLon() * 360000);

        List<SDMProfileItem> groupList = profileResponse.getAddressbookMerge().getNoDeleteArrGroup();

        for (SDMProfileItem item : groupList)
        {
            if ((item.getLlGuide() != null) && (item.getLlGuide().getLat().intValue() == lat.intValue()) && (item.getLlGuide().getLon().intValue() == lon.intValue()))
            {
                return true;
            }
        }

        return false;
    }


    /**
     * Builds a new profile item from the POI, rejects it with a dialog if the place is already
     * stored, otherwise writes it into the slot or group chosen by profileType and closes the
     * screen.
     */
    private void addPoiToProfile(EUCommonPOIItem poiItem){

        // Truncated to the same integer units used by isFavoritePoi and isInGroupPoi, so a saved
        // item matches those checks later.
        Integer lat = (int)(poiItem.getLat() * 360000);
        Integer lon = (int)(poiItem.getLon() * 360000);

        SDMProfileItem profileItem = new SDMProfileItem();

        profileItem.setEditType(SDMProfileItem.EditType.PROFILE_ADD);
        profileItem.setSzName(poiItem.getName());
        profileItem.setSzRoadName(poiItem.getAddress());
        // A null phone is stored as an empty string.
        profileItem.setSzTelNumber(poiItem.getPhone() == null ? "" : poiItem.getPhone());

        SDMLlGuide llGuide = new SDMLlGuide();
        llGuide.setLat(lat);
        llGuide.setLon(lon);
        profileItem.setLlGuide(llGuide);
        // The same SDMLlGuide object serves as both the guide and the real position.
        profileItem.setLlReal(llGuide);

        // Timestamp fields are filled one by one from the current clock through AppUtil.
        profileItem.setnYear(AppUtil.getCurrentYear());
        profileItem.setnMonth(AppUtil.getCurrentMonth());
        profileItem.setnDay(AppUtil.getCurrentDay());
        profileItem.setnHour(AppUtil.getCurrentHour());
        profileItem.setnMin(AppUtil.getCurrentMinute());
        profileItem.setnSec(AppUtil.getCurrentSecond());

        // Remaining numeric fields are set to zero.
        profileItem.setwPriority(0);
        profileItem.setDwAdminCode(0L);
        profileItem.setDwClassCode(0L);
        profileItem.setDwDist(0L);
        profileItem.setDwID(0L);
        profileItem.setwExtend(0);

        // profile type 5 adds to the group list, 0..4 set home, office and favorites
        if (profileType == 5) {
            // Group entries use group ID 0 and record type 10; the index is the current
            // getArrGroup size plus one, computed before appending, so three existing items give
            // index 4.
            profileItem.setwGroupID(0);
            profileItem.setwRecType(10);
            profileItem.setArrIdx(profileResponse.getAddressbookMerge().getArrGroup().size() + 1);

            // On a duplicate the dialog is shown and the method returns without finishing, so the
            // user can pick another row.
            if (isInGroupPoi(poiItem)) {
                ErrorDialogHelper.showDialogWithResId(SDMNaviAddrAddActivity.this, null, getResources().getString(R.string.app_navi_same_poi_dialog), R.string.app_ok, null);
                return;
            } else {
                // The item is appended to the group list, which is then set back on the address
                // book.
                List<SDMProfileItem> groupList = profileResponse.getAddressbookMerge().getArrGroup();
                groupList.add(profileItem);
                profileResponse.getAddressbookMerge().setArrGroup(groupList);
            }
        }
        else{
            // Fixed slots use group ID 4 and record type equal to profileType.
            profileItem.setwGroupID(4);
            profileItem.setwRecType(profileType);

            // The check covers all five slots, so a place already in any slot, including the one
            // being replaced, is rejected.
            if (isFavoritePoi(poiItem)) {
                ErrorDialogHelper.showDialogWithResId(SDMNaviAddrAddActivity.this, null, getResources().getString(R.string.app_navi_same_poi_dialog), R.string.app_ok, null);
                return;
            }
            else {
                // A profileType outside 0 to 5 stores nothing here but still reaches finish.
                if (profileType == 0) {
                    profileResponse.getAddressbookMerge().getArrFavorite().setHome(profileItem);
                } else if (profileType == 1) {
                    profileResponse.getAddressbookMerge().getArrFavorite().setOffice(profileItem);
                }
                else if (profileType == 2) {
                    profileResponse.getAddressbookMerge().getArrFavorite().setFavorite1(profileItem);
                }
                else if (profileType == 3) {
                    profileResponse.getAddressbookMerge().getArrFavorite().setFavorite2(profileItem);
                }
                else if (profileType == 4) {
                    profileResponse.getAddressbookMerge().getArrFavorite().setFavorite3(profileItem);
                }
            }
        }

        // Reached only when no duplicate was found.
        finish();
    }

    /**
     * Set only by requestNearbySearch; both search methods unsubscribe it before starting.
     */
    private Subscription searchSubscription;

    /**
     * Returns silently without a known location, so no progress is shown; otherwise shows
     * progress, which every poiSearchListener callback dismisses.
     */
    private void requestPoiSearch(String keyword) {
        if ( ((SDMApplication)getApplication()).lastLocation == null )
            return;

        showServerProgress();

        // Cancels a pending nearby search so its results cannot replace the full results
        // afterwards.
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }

        // a single special character is searched as an empty keyword
        String searchStr = keyword;
        Pattern pattern = Pattern.compile("[!@#$%^&*(),.?\":{}|<>]");
        // Only a one-character keyword is tested: "@" becomes "", while "a" or "a@" is sent
        // unchanged.
        if (searchStr != null && searchStr.length() == 1) {
            Matcher m = pattern.matcher(searchStr);
            boolean b = m.find();

            if (b == true)
                searchStr = "";
        }

        // The model is captured by the delayed runnable and is not kept in a field.
        HereMapViewModel model = new HereMapViewModel();
        final String keywordToSearch = searchStr;

        // The search starts 700 ms later, posted so that the screen is not held meanwhile. The
        // result subscription is not stored in searchSubscription.
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // lastLocation is read again when the runnable runs, 700 ms after the check above.
                model.searchPOIs(((SDMApplication)getApplication()).lastLocation.getLatitude(), ((SDMApplication)getApplication()).lastLocation.getLongitude(), keywordToSearch, null, poiSearchListener);
            }
        }, 700);
    }

    /**
     * Receives full search results; each callback dismisses the progress dialog and then shows
     * results or a message dialog.
     */
    private PoiListListener poiSearchListener = new PoiListListener() {
        @Override
        public void onLoading() {
            // The loading callback also dismisses progress and shows the same no-results message
            // used for an empty list.
            dismissDialog();

            DialogUtil.showConfirm(SDMNaviAddrAddActivity.this, null, getResources().getString(R.string.app_poi_empty_msg),
                    getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }

        @Override
        public void onPoisLoaded(ArrayList<EUCommonPOIItem> poiList) {
            dismissDialog();

            // Results are sorted by distance from lastLocation and shown with both adapter flags
            // false.
            if (poiList.size() > 0) {
                Collections.sort(poiList, new SDMHomeSearchAdapter.DistanceComparator(((SDMApplication)getApplicationContext()).lastLocation));
                naviAdapter.setItems((List) poiList, false, false);
            }
            else {
                DialogUtil.showConfirm(SDMNaviAddrAddActivity.this, null, getResources().getString(R.string.app_poi_empty_msg),
                        getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }

        @Override
        public void onError() {
            dismissDialog();

            // Errors show the network error message with a single OK button.
            DialogUtil.showConfirm(SDMNaviAddrAddActivity.this, null, getResources().getString(R.string.response_error_code_network),
                    getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    };

    /**
     * true shows the search icon (empty box), false the cancel icon (text present).
     */
    private void setClearIcon(boolean isItSearchIcon){
        if (isItSearchIcon) {
            cancelImage.setImageDrawable(sharedContext.getResources().getDrawable(R.mipmap.ic_home_search));
        } else {
            cancelImage.setImageDrawable(sharedContext.getResources().getDrawable(R.mipmap.btn_map_cancel_normal));
        }
    }


    /**
     * Without a location nothing happens. The returned subscription is stored so the next
     * keystroke cancels this search, e.g. typing "ab" cancels the search for "a".
     */
    private void requestNearbySearch(String keyword) {
        if ( ((SDMApplication)getApplication()).lastLocation == null )
            return;

        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }

        HereMapViewModel model = new HereMapViewModel();

        this.searchSubscription = model.searchAutoPOIs(((SDMApplication)getApplication()).lastLocation.getLatitude(), ((SDMApplication)getApplication()).lastLocation.getLongitude(), keyword, nearbySearchListener).searchSubscription;
    }


    /**
     * Receives autocomplete results: an empty list leaves the previous rows in place, and errors
     * are ignored apart from dismissing progress.
     */
    private PoiListListener nearbySearchListener = new PoiListListener() {
        @Override
        public void onLoading() {
            dismissDialog();
        }

        @Override
        public void onPoisLoaded(ArrayList<EUCommonPOIItem> poiList) {
            dismissDialog();
            if (poiList.size() > 0) {
                Collections.sort(poiList, new SDMHomeSearchAdapter.DistanceComparator(((SDMApplication)getApplicationContext()).lastLocation));
                // Autocomplete rows are passed with the second flag true, unlike history and full
                // search results.
                naviAdapter.setItems((List) poiList, true, false);
            }
        }

        @Override
        public void onError() {
            dismissDialog();
        }
    };

    /**
     * A non-null fix is stored for both searches and updates stop at once, so one fix is taken per
     * resume; null fixes are ignored and updates continue.
     */
    @Override
    public void onLocation(Location location) {
        if (location != null)
        {
            ((SDMApplication)getApplication()).lastLocation = location;

            presenter.stopUpdates(this);
        }
    }

    /**
     * The layout is set before the views are looked up, and the tracker is created here while
     * updates start only in onResumeHook.
     */
    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_navi_addr_add);


        presenter = new LocationTracker(SDMNaviAddrAddActivity.this, SDMNaviAddrAddActivity.this);

        // Colors the status bar with the primary app color.
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));

        readIntentData();
        initViews();
    }


    /**
     * Public entry point for the nearby autocomplete search.
     */
    public void searchNearby(String query)
    {
        requestNearbySearch(query);
    }


    /**
     * Public entry point for the delayed full POI search.
     */
    public void searchPoi(String query)
    {
        requestPoiSearch(query);
    }


    /**
     * Stops location updates while the screen is not visible.
     */
    @Override
    public void onPauseHook() throws AppException {
        super.onPauseHook();

        presenter.stopUpdates(this);
    }

    /**
     * Restarts location updates each time the screen returns, also refreshing lastLocation after
     * onLocation stopped them.
     */
    @Override
    public void onResumeHook() throws AppException {
        super.onResumeHook();

        presenter.startUpdates(this);
    }
}
