/*
 * Lets the user find a place, see it in a list and as pins on the map, and return the chosen place
 * to the calling screen as a waypoint. initSession sets up the map engine, then the views, then
 * fills the search field from the intent. Typing or the keyboard's search action calls searchPoi,
 * and PoiListCallback then fills the adapter and draws the markers. Picking a list row or tapping
 * a marker highlights it, shows its details and fetches fuller details through PoiSelectCallback;
 * onAddWaypoint sends the place back. Location updates run from onResumeHook to onPauseHook and
 * share the application-wide lastLocation.
 */
package com.teltara.eubluelink.activities.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.google.gson.Gson;
import com.here.android.mpa.common.CopyrightLogoPosition;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.MapSettings;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapFragment;
import com.here.android.mpa.mapping.MapGesture;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapObject;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.adapters.SDMMapSearchAdapter;
import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.callback.poi.PoiListListener;
import com.teltara.eubluelink.callback.poi.PoiListener;
import com.teltara.eubluelink.components.waypoint.WaypointDetailHolder;
import com.teltara.eubluelink.components.waypoint.WaypointDetailHolder.WaypointAddListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.fragments.home.SDMHomePOIControlFragment;
import com.teltara.eubluelink.fragments.home.SDMHomePOIControlFragment.PoiType;
import com.teltara.eubluelink.helper.KalmGPSHelper;
import com.teltara.eubluelink.models.eu.EUCommonPOIItem;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.GeoUtil;
import com.teltara.eubluelink.util.KeyboardUtil;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.viewmodels.HereMapViewModel;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The activity is its own listener for clicks, focus, the keyboard action, map gestures,
 * result-row taps and the detail panel's add action, so the override methods below are the entry
 * points from views and the map.
 */
public class SDMAddWaypointInputActivity extends SDMBaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, EditText.OnEditorActionListener, MapGesture.OnGestureListener,
        SDMMapSearchAdapter.OnItemClickListener, WaypointAddListener {

    //map
    private MapFragment mapFragment;
    /**
     * Stays null until the map engine finishes initialising; every method that draws on the map
     * checks it first.
     */
    private Map map;
    /**
     * Seeded from the application's cached location in loadIntentData and later replaced only by
     * fixes that locationListener accepts.
     */
    private Location currentLocation;
    /**
     * Created on the first call to updateCurrentLocation and reused after that, so only one such
     * marker is ever added.
     */
    private MapMarker currentLocationMarker;
    /**
     * Holds the result pins added by the last showPoiMarkers call, so they can be removed before
     * the next set is drawn.
     */
    private List<MapObject> mapObjects;
    /**
     * Created in loadIntentData and used by setLocationUpdates to start and stop the listener.
     */
    private KalmGPSHelper gpsHelper;



    //search
    private EditText searchEditText;
    /**
     * Toggle for the result list; setListVisible keeps its selected state equal to the list's
     * visibility, and onBackPressed reads that state.
     */
    private TextView showHideView;
    private RecyclerView resultsRecyclerView;
    /**
     * The adapter's current items are the source for the pins; onItemClick and
     * onMapObjectsSelected redraw from getItems().
     */
    private SDMMapSearchAdapter searchAdapter;

    //detail
    private WaypointDetailHolder detailView;

    private void initViews() {
        findViewById(R.id.add_waypoint_cancel_img).setOnClickListener(this);
        findViewById(R.id.add_waypoint_back_img).setOnClickListener(this);
        findViewById(R.id.add_waypoint_location_image).setOnClickListener(this);

        detailView = new WaypointDetailHolder(findViewById(R.id.add_waypoint_detail_layout), this);
        detailView.setShadowView((ImageView) findViewById(R.id.add_waypoint_location_image));

        searchEditText = (EditText) findViewById(R.id.add_waypoint_edit);
        searchEditText.setOnEditorActionListener(this);
        searchEditText.setOnFocusChangeListener(this);

        // Debounce waits until typing has paused for 600 ms, then throttleFirst lets at most one
        // event through per second. For example, quickly typing a word sends a single event 600 ms
        // after the last key. The observer runs on the main thread because it changes the adapter.
        RxTextView.textChangeEvents(searchEditText)
                .debounce(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(textChangeObserver);

        showHideView = findViewById(R.id.add_waypoint_showhide_img);
        // The click listener sits on the ripple wrapper, so onClick matches
        // add_waypoint_showhide_img_rv and not the text view's id.
        RippleClickHelper.setDebouncedClickListener((RippleView)findViewById(R.id.add_waypoint_showhide_img_rv), this);
        resultsRecyclerView = findViewById(R.id.add_waypoint_recyclerview);
        resultsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SDMMapSearchAdapter(this);
        searchAdapter.setOnItemClickListener(this);
        resultsRecyclerView.setAdapter(searchAdapter);
        resultsRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(1)
                .colorResId(R.color.colord8d8d8).build());
        // Touching the list hides the keyboard; returning false leaves scrolling and row clicks to
        // the list.
        resultsRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                KeyboardUtil.hideKeyboard(SDMAddWaypointInputActivity.this, searchEditText);
                return false;
            }
        });

    }

    /**
     * Views must already exist, because the prefill writes to searchEditText.
     */
    private void loadIntentData(){

        gpsHelper = new KalmGPSHelper(getApplicationContext());

        getIntent().getStringExtra("POIItemString");

        String json = getIntent().getStringExtra("POIItemString");

        // Gson returns null for a null string, so when the extra is missing the prefill is
        // skipped.
        EUCommonPOIItem item = new Gson().fromJson(json, EUCommonPOIItem.class);
        if(item != null){
            searchEditText.setText(item.getName());
            // Calls the focus handler directly, so the prefilled name gets the same delayed search
            // as a real focus gain.
            onFocusChange(searchEditText, true);
        }

        // The list and keyboard are shown whether or not there was a prefill.
        resultsRecyclerView.setVisibility(View.VISIBLE);
        KeyboardUtil.showKeyboard(this, searchEditText);

        // Uses the last known fix kept by the application, so the map can centre before this
        // screen receives its own fix.
        if(((SDMApplication)getApplication()).lastLocation != null)
            currentLocation = ((SDMApplication)getApplication()).lastLocation;

    }

    /**
     * If the cache path can't be set or the fragment is missing, init is never called and map
     * stays null, so every map operation in this class does nothing.
     */
    private void initMap(){
        mapFragment = (MapFragment)getFragmentManager().findFragmentById(R.id.mapfragment);
        mapFragment.setCopyrightLogoPosition(CopyrightLogoPosition.TOP_LEFT);

        if(MapSettings.setIsolatedDiskCacheRootPath(getApplicationContext().getExternalFilesDir(null) + File.separator + ".here-maps",
                "com.teltara.eubluelink.MapService")){
            if(mapFragment != null){
                mapFragment.init(new OnEngineInitListener() {
                    @Override
                    public void onEngineInitializationCompleted(Error error) {
                        // Whether currentLocation is already set here depends on when this
                        // callback runs relative to loadIntentData, which initSession calls after
                        // initMap.
                        if (error == Error.NONE) {
                            map = mapFragment.getMap();
                            if (currentLocation != null) {
                                updateCurrentLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), true, true);
                            }

                            map.setZoomLevel(15.0);

                            //lock gesture
                            mapFragment.getMapGesture().addOnGestureListener(SDMAddWaypointInputActivity.this, 1 << 31, true);

                            mapFragment.getMapGesture().setFixedMapCenterOnMapRotateZoom(false);
                            // With flick, long press, rotate and tilt turned off, the map stays
                            // flat and can only be panned, zoomed and tapped.
                            mapFragment.getMapGesture().setKineticFlickEnabled(false);
                            mapFragment.getMapGesture().setLongPressEnabled(false);
                            mapFragment.getMapGesture().setRotateEnabled(false);
                            mapFragment.getMapGesture().setTiltEnabled(false);
                        }
                    }
                });
            }
        }
    }



    /**
     * setListVisible(false) deselects the toggle and sets its "show" text, and the list is then
     * made visible directly. The history list therefore appears while the toggle is hidden and
     * deselected, so Back closes the screen instead of hiding the list.
     */
    private void showRecentPois() {
        setListVisible(false);
        showHideView.setVisibility(View.GONE);
        resultsRecyclerView.setVisibility(View.VISIBLE);
        searchAdapter.setItems(EUUserInfo.getInstance().getHistoryPOI(), SDMHomePOIControlFragment.PoiType.RECENT_POI);
    }



    /**
     * Sets the icon and anchor on the marker itself; the returned image is not used by the
     * callers. If the resource fails to load, the error is printed and the marker still gets the
     * empty image.
     */
    private Image createPoiIcon(MapMarker marker, boolean focused){
        Image image = new Image();
        int drawid = focused ? R.mipmap.ic_poi_select : R.mipmap.ic_poi_pin;
        try {
            image.setImageResource(drawid);
        } catch (IOException e) {
            e.printStackTrace();
        }
        marker.setIcon(image);
        // The selected pin is anchored at its bottom centre and the plain pin at its centre. For a
        // 40×60 image that gives (20, 60) and (20, 30).
        marker.setAnchorPoint(new PointF(image.getWidth()/2.0f, focused ? image.getHeight() : image.getHeight()/2.0f));
        return image;
    }

    /**
     * Does nothing before the map exists. animate only matters when centerMap is true, and the
     * icon is reloaded on every call.
     */
    private void updateCurrentLocation(double latitude, double longitude, boolean animate, boolean centerMap) {
        if (null == this.map) {
            return;
        }

        Image currentLocationImage = new Image();
        try {
            currentLocationImage.setImageResource(R.mipmap.btn_my_location_normal);
        } catch (IOException e) {
            e.printStackTrace();
        }

        GeoCoordinate position = new GeoCoordinate(latitude, longitude);
        position.setAltitude(0.0);

        if (null == currentLocationMarker) {

            currentLocationMarker = new MapMarker(position, currentLocationImage);
            currentLocationMarker.setTitle("Current Location");
            this.map.addMapObject(currentLocationMarker);
        } else {
            currentLocationMarker.setCoordinate(position);
            currentLocationMarker.setIcon(currentLocationImage);
        }

        if (centerMap) {
            map.setCenter(currentLocationMarker.getCoordinate(), animate ? Map.Animation.LINEAR : Map.Animation.NONE);
        }

    }

    /**
     * Returns silently when the application has no location, because the search is centred on that
     * point. The hideKeyboard flag only decides whether a progress dialog appears.
     */
    private void searchPoi(String keywords, boolean hideKeyboard, boolean showResults){
        if(((SDMApplication)getApplication()).lastLocation == null)
            return;
        if(hideKeyboard)
            showServerProgress();
        SDMHomePOIControlFragment.PoiType poiType = SDMHomePOIControlFragment.PoiType.NORMAL_POI;

        HereMapViewModel viewModel = new HereMapViewModel();
        // showResults is negated into the callback's showWhenEmpty flag. Typing passes (false,
        // false), which gives true; the keyboard search passes (true, true), which gives false and
        // shows progress.
        viewModel.searchAutoPOIs(((SDMApplication)getApplication()).lastLocation.getLatitude(), ((SDMApplication)getApplication()).lastLocation.getLongitude(),
                keywords, new PoiListCallback(this, !showResults, poiType));
    }


    /**
     * Errors and completion are ignored. The raw Observer is why onNext casts its argument.
     */
    private Observer<TextViewTextChangeEvent> textChangeObserver = new Observer() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Object o) {
            onTextChanged((TextViewTextChangeEvent)o);
        }

        public void onTextChanged(final TextViewTextChangeEvent event) {
            String query = event.text().toString();
            LogUtil.logVerbose("TEST", "TextViewTextChangeEvent: " + event.toString());
            // Skips events whose start equals before. For example, the first character typed into
            // an empty field gives start 0 and before 0 and is ignored, while a second character
            // appended gives start 1 and before 0 and triggers a search.
            if (event.start() == event.before()) return;
            if (!TextUtils.isEmpty(query)) {
                SDMAddWaypointInputActivity.this.searchPoi(query, false, false);
            } else {
                // An empty field shows the stored history instead of searching.
                searchAdapter.setItems(EUUserInfo.getInstance().getHistoryPOI(), SDMHomePOIControlFragment.PoiType.RECENT_POI);
            }
        }

    };

    /**
     * With null items or no map, it returns before clearing, so the old pins stay. An empty list
     * clears the pins but leaves the map where it was.
     */
    private void showPoiMarkers(ArrayList<EUCommonPOIItem> items, PoiType poiType, EUCommonPOIItem checkedItem){
        if (null == map || items == null){return;}

        if(mapObjects != null)
            map.removeMapObjects(mapObjects);

        mapObjects = new ArrayList<>();
        List<GeoCoordinate> coordinateList = new ArrayList<>();

        MapMarker select = null;
        for(EUCommonPOIItem item : items){
            GeoCoordinate coordinate = new GeoCoordinate(item.getLat(), item.getLon());
            coordinate.setAltitude(0.0);
            MapMarker marker = new MapMarker();
            marker.setCoordinate(coordinate);
            marker.setTitle(poiType.getCode());
            // onMapObjectsSelected parses this description back into an item with Gson, so the two
            // must stay in agreement.
            marker.setDescription(item.toString());
            // Items are matched by place id, and the first match becomes the pin the map centres
            // on.
            if((checkedItem != null) && (TextUtils.equals(item.getPlaceId(), checkedItem.getPlaceId()))){
                createPoiIcon(marker, true);//selected
                select = marker;
            }else{
                createPoiIcon(marker, false);
            }
            mapObjects.add(marker);
            coordinateList.add(coordinate);
        }

        map.addMapObjects(mapObjects);
        if(!coordinateList.isEmpty()){
            // Centres on the selected pin if there is one, otherwise on the first result, then
            // sets zoom to 15.
            GeoCoordinate center = (select != null ? select.getCoordinate() : coordinateList.get(0));
            map.setCenter(center,  Map.Animation.NONE);
            map.setZoomLevel(15.0);
        }
    }

    /**
     * Draws every item as an unselected pin.
     */
    private void showPoiList(ArrayList<EUCommonPOIItem> items, PoiType poiType, boolean showOnMap){
        showPoiMarkers(items, poiType, null);
    }


    /**
     * Starts an asynchronous detail fetch; the result comes back through PoiSelectCallback.
     */
    private void requestPoiDetail(EUCommonPOIItem item) {
        HereMapViewModel viewModel = new HereMapViewModel();
        viewModel.fetchPlaceDetails(item, new PoiSelectCallback(item));
    }


    /**
     * Keeps the item that was requested, so a reply can be checked against it.
     */
    private class PoiSelectCallback implements PoiListener{
        private EUCommonPOIItem poiItem;

        public PoiSelectCallback(EUCommonPOIItem poiItem) {
            this.poiItem = poiItem;
        }

        @Override
        public void onPoiSelected(EUCommonPOIItem ret) {
            // A reply for a different place id is ignored, and in that case the dialog is not
            // dismissed either. On a match, state from the original item is copied onto the
            // fetched one before the panel is rebound.
            if(TextUtils.equals(poiItem.getPlaceId(), ret.getPlaceId())){
                dismissDialog();
                ret.copyStatus(poiItem);
                detailView.bind(ret);
            }

        }

        @Override
        public void onEmpty() {
            dismissDialog();
        }

    }


    /**
     * Only fixes more accurate than 10 m are kept.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location loc) {
            if(loc != null){
                if(loc.getAccuracy() < 10.0f){
                    // The marker is placed, without centring, only on the first accepted fix.
                    // Later fixes update the stored location, but the marker moves only when the
                    // user taps the location button.
                    if(currentLocationMarker == null)
                        updateCurrentLocation(loc.getLatitude(), loc.getLongitude(), true, false);

                    currentLocation  = loc;
                    ((SDMApplication)getApplication()).lastLocation = loc;
                    LogUtil.logErrorAndRecord("GPS", "----onLocationChanged2----" + loc.getLatitude() + "," + loc.getLongitude() + " (" + loc.getAccuracy() + ")");
                }
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };


    /**
     * Needs fine or coarse location permission. Without either, both starting and stopping do
     * nothing.
     */
    private void setLocationUpdates(boolean active){
        int permissionCheck= ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if(permissionCheck != PackageManager.PERMISSION_GRANTED){
            permissionCheck= ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if(permissionCheck != PackageManager.PERMISSION_GRANTED){
                return;
            }
        }
        if(active){
            gpsHelper.requestLocation(locationListener);
        }else{
            gpsHelper.removeLocation(locationListener);
        }
    }

    /**
     * isShown also checks ancestor views, so the toggle state follows what is actually on screen.
     */
    private void setListVisible(boolean visible){
        resultsRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        showHideView.setSelected(resultsRecyclerView.isShown());
        showHideView.setText(resultsRecyclerView.isShown() ? R.string.app_hide_list : R.string.app_show_list);

    }


    @Override
    public void onPauseHook() throws AppException {
        super.onPauseHook();
        // Stops location updates while the screen is not in the foreground; onResumeHook starts
        // them again.
        setLocationUpdates(false);
    }

    @Override
    public void onStopHook() throws AppException {
        super.onStopHook();
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        // The order matters: the layout must exist before initMap and initViews, and
        // loadIntentData uses the views.
        setContentView(R.layout.activity_add_waypoint_input);

        initMap();
        initViews();

        loadIntentData();
    }

    /**
     * Redraws every pin with the tapped one highlighted and saves it to history. It then shows the
     * basic item at once and requests details that rebind the panel.
     */
    @Override
    public void onItemClick(View v, int position, EUCommonPOIItem item) {
        showPoiMarkers(searchAdapter.getItems(), SDMHomePOIControlFragment.PoiType.NORMAL_POI, item);
        EUUserInfo.getInstance().addHistoryPOI(item);
        detailView.bind(item);
        showHideView.setVisibility(View.VISIBLE);
        setListVisible(false);
        KeyboardUtil.hideKeyboard(this, searchEditText);
        requestPoiDetail(item);

    }

    @Override
    public void onAddWaypoint(EUCommonPOIItem item) {
        // The caller receives the place as JSON under "WaypointString" with RESULT_OK.
        String json = new Gson().toJson(item);

        Intent intent = new Intent();
        intent.putExtra("WaypointString", json);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    @Override
    public void onResumeHook() throws AppException {
        super.onResumeHook();
        setLocationUpdates(true);
    }

    @Override
    public void onBackPressed() {
        // A selected toggle means the list is open, so the first Back press only hides it.
        if(showHideView.isSelected()){
            setListVisible(false);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_waypoint_back_img:
                finish();
                break;
            case R.id.add_waypoint_cancel_img:
                // Clearing the text fires the text observer. For example, clearing two characters
                // gives start 0 and before 2, so the event passes the check and the history list
                // is shown.
                searchEditText.setText("");
                break;
            case R.id.add_waypoint_showhide_img_rv:
                if(resultsRecyclerView.isShown()){
                    setListVisible(false);
                }else{
                    setListVisible(true);
                }
                break;

            case R.id.add_waypoint_location_image:
                // Recentres on the stored location only when the check passes.
                if(GeoUtil.checkLocationReady(this,currentLocation)){
                    updateCurrentLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), true, true);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onDoubleTapEvent(PointF pointF) {
        return false;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The search action is consumed even when the field is empty; other actions go to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtil.hideKeyboard(this, view);
            if (!TextUtils.isEmpty(view.getText())) {
                searchPoi(view.getText().toString(), true, true);
            }

            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(v.getId() == R.id.add_waypoint_edit && hasFocus){
            // The 200 ms delay means the text is read when the Runnable runs, not at the moment
            // focus is gained.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(TextUtils.isEmpty(searchEditText.getText())){
                        showRecentPois();
                    }else{
                        searchPoi(searchEditText.getText().toString(), false, false);
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onLongPressRelease() {

    }

    @Override
    public boolean onLongPressEvent(PointF pointF) {
        return false;
    }

    @Override
    public void onMultiFingerManipulationEnd() {

    }

    @Override
    public boolean onMapObjectsSelected(List<ViewObject> list) {
        // Only the first MapMarker is handled. A marker without a description still ends the loop,
        // and true is returned for every selection.
        for (ViewObject viewObj : list) {
            if (viewObj instanceof MapMarker) {
                MapMarker marker = (MapMarker)viewObj;
                LogUtil.logVerbose("HEREMAP","MapMarker archor: " + marker.getAnchorPoint().toString());

                if(marker.getDescription() != null){
                    String json = marker.getDescription();
                    // Rebuilds the item from the JSON stored in the pin's description by
                    // showPoiMarkers.
                    final EUCommonPOIItem poiItem = new Gson().fromJson(json, EUCommonPOIItem.class);
                    showPoiMarkers(searchAdapter.getItems(), SDMHomePOIControlFragment.PoiType.NORMAL_POI, poiItem);
                    EUUserInfo.getInstance().addHistoryPOI(poiItem);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            detailView.bind(poiItem);
                        }
                    });
                    requestPoiDetail(poiItem);
                }

                break;
            }
        }
        return true;
    }

    @Override
    public void onMultiFingerManipulationStart() {

    }

    @Override
    public void onPanEnd() {

    }

    @Override
    public void onPanStart() {

    }

    @Override
    public void onPinchLocked() {

    }

    @Override
    public boolean onPinchZoomEvent(float f, PointF pointF) {
        return false;
    }

    @Override
    public void onRotateLocked() {

    }

    @Override
    public boolean onRotateEvent(float v) {
        return false;
    }

    @Override
    public boolean onTapEvent(PointF pointF) {
        return false;
    }

    @Override
    public boolean onTiltEvent(float v) {
        return false;
    }

    @Override
    public boolean onTwoFingerTapEvent(PointF pointF) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            boolean bRoot = AppUtil.isRooted(this);
            if(bRoot){
                // On a rooted device, confirming the dialog calls finishAffinity, which closes
                // this activity and the ones below it in the same task. Any exception from the
                // check is only logged.
                DialogUtil.showConfirm(this, null, getResources().getString(R.string.app_root_check), getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        SDMAddWaypointInputActivity.this.finishAffinity();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }catch (Exception ex){
            logException(ex);
        }
    }

    /**
     * Holds the activity weakly, so a pending search does not keep it in memory. Results that
     * arrive after it has been collected are dropped.
     */
    private static class PoiListCallback implements PoiListListener{
        private WeakReference<SDMAddWaypointInputActivity> ref;
        private boolean showWhenEmpty;
        private boolean hideMarkers;
        private PoiType poiType;

        public PoiListCallback(SDMAddWaypointInputActivity context, boolean showWhenEmpty, PoiType poiType) {
            ref = new WeakReference<SDMAddWaypointInputActivity>(context);
            this.showWhenEmpty = showWhenEmpty;
            this.poiType= poiType;
            // Always the opposite of showWhenEmpty.
            this.hideMarkers = !showWhenEmpty;
        }

        @Override
        public void onPoisLoaded(java.util.ArrayList<EUCommonPOIItem> items) {
            SDMAddWaypointInputActivity context = ref.get();
            if(context != null){
                context.dismissDialog();
                // In this file searchPoi always passes NORMAL_POI. The RECENT_POI branch replaces
                // results with the history after 200 ms.
                if(poiType == PoiType.RECENT_POI){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            context.showRecentPois();
                        }
                    }, 200);
                }else{
                    // A search started by typing hides the toggle. A keyboard search shows it only
                    // when results came back.
                    context.showHideView.setVisibility(showWhenEmpty ? View.GONE : (!items.isEmpty() ? View.VISIBLE : View.GONE));
                    context.setListVisible(true);
                    context.searchAdapter.setItems(items, poiType);
                }
                // Pins come from the adapter's items, which the branch above has just set.
                context.showPoiList(context.searchAdapter.getItems(), poiType, hideMarkers);

                // The "no results" dialog appears only for keyboard searches that return nothing,
                // and never for the recent or favourite types.
                if(!showWhenEmpty && items.isEmpty() && !(poiType == PoiType.RECENT_POI || poiType == PoiType.FAVORITE_POI)){
                    DialogUtil.showConfirm(context, null,
                            context.getResources().getString(R.string.app_poi_empty_msg),
                            context.getResources().getString(R.string.app_ok),
                            null,
                            null
                    );
                }
            }
        }

        /**
         * Only the dialog is dismissed; the list and pins keep their previous contents.
         */
        @Override
        public void onError() {
            SDMAddWaypointInputActivity context = ref.get();
            if(context != null){
                context.dismissDialog();
            }
        }

        /**
         * Loading also dismisses the progress dialog started by searchPoi.
         */
        @Override
        public void onLoading() {
            SDMAddWaypointInputActivity context = ref.get();
            if(context != null){
                context.dismissDialog();
            }
        }
    }
}
