/*
 * Lets the user arrange route points in a draggable list, shown as markers on a HERE map, and
 * sends the start, second and end points to the car after PIN entry. A POI arrives as JSON in the
 * launching intent and seeds the list adapter. Tapping a row opens SDMAddWaypointInputActivity
 * with request code 1, and its result fills that row and redraws the markers. initSession starts
 * the map first, then builds the views and adapter, then seeds the data; the map engine completes
 * asynchronously and draws whatever the adapter holds by then. Location updates run only between
 * the resume and pause hooks and feed the current-position marker.
 */
package com.teltara.eubluelink.activities.map;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.gson.Gson;
import com.here.android.mpa.common.CopyrightLogoPosition;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.MapSettings;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapFragment;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapObject;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.adapters.WaypointRecyclerAdapter;
import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.components.PinPopupWindow;
import com.teltara.eubluelink.constants.CarCommand;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.fragments.home.SDMHomePOIControlFragment;
import com.teltara.eubluelink.helper.KalmGPSHelper;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.eu.EUCommonPOIItem;
import com.teltara.eubluelink.models.map.SDMMapResponse;
import com.teltara.eubluelink.models.routeway.SDMRoutePointItem;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.util.ResourceUtils;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.viewmodels.SDMMapViewModel;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SDMAddWaypointActivity extends SDMBaseActivity implements View.OnClickListener, OnItemMoveListener
{
    //a map fragment from which we will obtain the map object
    private MapFragment mapFragment = null;
    //a here.android.mpa map handled biwth MapFragment object
    private Map map = null;
    /**
     * Markers currently drawn for the route points. refreshMapMarkers removes this whole list from
     * the map and rebuilds it on every redraw.
     */
    private List<MapObject> waypointMapObjects;
    /**
     * Created on the first accepted location once the map exists, and reused afterwards. Its
     * coordinate is also included when framing the route.
     */
    private MapMarker currentLocationMarker;
    //swipe recycler view
    private SwipeMenuRecyclerView recyclerView;
    //swipe recycler view adapter
    private WaypointRecyclerAdapter adapter;

    private RippleView addButton;
    /**
     * Id of the row last tapped. handleActivityResult uses it to decide which point receives the
     * picked place.
     */
    private String selectedItemId;
    private KalmGPSHelper gpsHelper;
    private EUCommonPOIItem poiItem;
    /**
     * Latest location that passed the accuracy filter. It is kept so the engine callback can draw
     * the position marker when the location arrived before the map was ready.
     */
    private Location currentLocation;

    /**
     * Needs adapter and addButton from initViews. Gson returns null for a null string, so a
     * missing extra hands a null POI to resetWithPoi.
     */
    private void initGps(){
        gpsHelper = new KalmGPSHelper(getApplicationContext());
        String json = getIntent().getStringExtra("EUCommonPOIItemString");
        poiItem = new Gson().fromJson(json, EUCommonPOIItem.class);

        adapter.resetWithPoi(poiItem);
        // The add button stays hidden while any point is unresolved, and it is enabled only while
        // it is set visible.
        addButton.setVisibility(adapter.hasUnresolvedPoi()? View.INVISIBLE:View.VISIBLE);
        addButton.setEnabled(addButton.getVisibility() == View.VISIBLE);
    }

    private void initViews(){
        addButton = (RippleView) findViewById(R.id.waypoint_add_img);
        // Both image buttons and the send text go through the debounce helper to onClick, which
        // switches on the view id.
        RippleClickHelper.setDebouncedClickListener(addButton, this);
        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.waypoint_back_img), this);
        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.waypoint_send2car_txt), this);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.waypoint_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WaypointRecyclerAdapter(this);
        adapter.setListener(waypointListener);
        recyclerView.setAdapter(adapter);
        // Long-press dragging reports moves to onItemMove. onUnresolvedChanged turns dragging off
        // while a row has no place.
        recyclerView.setLongPressDragEnabled(true);
        //订阅拖动完成监听
        recyclerView.setOnItemMoveListener(this);
    }

    private void initMap(){
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapfragment);
        mapFragment.setCopyrightLogoPosition(CopyrightLogoPosition.TOP_LEFT);
        // The HERE engine caches under the app's external files dir in .here-maps. If that path
        // cannot be set, the engine is never initialized and map stays null, so every marker
        // method returns early.
        boolean success = MapSettings.setIsolatedDiskCacheRootPath(getApplicationContext().getExternalFilesDir(null)
                + File.separator +
                ".here-maps", "com.teltara.eubluelink.MapService");

        if (success && mapFragment != null) {
            //call init to initialize map fragment
            mapFragment.init(new OnEngineInitListener() {
                @Override
                public void onEngineInitializationCompleted(OnEngineInitListener.Error error) {
                    // Any other result leaves map null, so this screen then draws no markers and
                    // no location pin.
                    if (error == OnEngineInitListener.Error.NONE) {
                        //get instance of map object
                        map = mapFragment.getMap();
                        // Draws a location that arrived before the engine was ready. Otherwise the
                        // pin is drawn by the location listener.
                        if(currentLocation != null)
                            updateCurrentLocationMarker(currentLocation.getLatitude(), currentLocation.getLongitude(), true);
                        //set the zoom level to two thirds of the sum of min and max
                        map.setZoomLevel((map.getMaxZoomLevel() + map.getMinZoomLevel()) * 2 / 3);
                        // Turns off kinetic flick, long press, rotation and tilt, and stops the
                        // centre from staying fixed during rotate and zoom gestures.
                        mapFragment.getMapGesture().setFixedMapCenterOnMapRotateZoom(false);
                        mapFragment.getMapGesture().setKineticFlickEnabled(false);
                        mapFragment.getMapGesture().setLongPressEnabled(false);
                        mapFragment.getMapGesture().setRotateEnabled(false);
                        mapFragment.getMapGesture().setTiltEnabled(false);
                        
                        // Markers are drawn at start-up only when the end point already has a
                        // place. Its POI is passed as the selected one, so its marker gets the
                        // selected icon.
                        SDMRoutePointItem pointItem = adapter.getEndPoint();
                        if(pointItem != null){
                            EUCommonPOIItem poiItem = pointItem.getPoiDetailResult();

                            if(poiItem != null) {
                                refreshMapMarkers(adapter.getPoints(), SDMHomePOIControlFragment.PoiType.NORMAL_POI, poiItem);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * apply icon for marker
     *
     * @param marker   the MapMarker object
     * @param point the SDM POI object
     * @param isSelected is in select state
     */
    private Image applyMarkerIcon(MapMarker marker, SDMRoutePointItem point, boolean isSelected) {
        // Index 0 gets the A pin and index 1 the B pin; an END_POINT type then replaces either
        // with the POI pin in its selected or normal form. A point that matches neither keeps an
        // Image with no resource loaded. A failed load is only printed, and the marker still
        // receives the image.
        Image image = new Image();
        try {
            if(point.getIndex() == 0){
                image.setImageResource(R.mipmap.ic_pin_a);
            }else if(point.getIndex() == 1){
                image.setImageResource(R.mipmap.ic_pin_b);
            }

            if(point.getType() == SDMRoutePointItem.PointType.END_POINT)
                image.setImageResource(isSelected? R.mipmap.ic_poi_select: R.mipmap.ic_poi_pin);
        }
        catch (IOException e){
            e.printStackTrace();
        }

        marker.setIcon(image);
        // Anchor x is the image centre; y is the bottom edge when selected and the vertical centre
        // otherwise. For a 40x60 image this gives (20, 60) when selected and (20, 30) when not.
        marker.setAnchorPoint(new PointF(image.getWidth()/2f, isSelected? image.getHeight(): image.getHeight()/2f));
        return image;
    }

    /**
     * Does nothing until the map engine is ready. The first call adds a marker with the
     * my-location icon; later calls move that marker and set its icon again.
     */
    private void updateCurrentLocationMarker(double lat, double lng, boolean refreshMarker){
        if(map == null)
            return;
        Image image = new Image();
        try {
            image.setImageResource(R.mipmap.btn_my_location_normal);

        }catch (IOException e) {
            e.printStackTrace();
        }

        final GeoCoordinate coordinate = new GeoCoordinate(lat, lng);
        coordinate.setAltitude(0);
        if(currentLocationMarker == null){
            currentLocationMarker = new MapMarker(coordinate, image);
            currentLocationMarker.setTitle("Current Location");
            map.addMapObject(currentLocationMarker);
        }
        else {
            currentLocationMarker.setCoordinate(coordinate);
            currentLocationMarker.setIcon(image);
        }
    }

    /**
     * Swaps the two entries in the adapter's point list but writes each slot's previous PointType
     * back, so a role stays with its position while the place moves. For example, swapping the
     * END_POINT at 2 with the point at 1 moves the end place to slot 1 under slot 1's old type,
     * while slot 2 keeps END_POINT with the other place.
     */
    private void swapItems(int fromPosition, int toPosition){
        SDMRoutePointItem originFrom = adapter.getPoint(fromPosition);
        SDMRoutePointItem originTo = adapter.getPoint(toPosition);

        SDMRoutePointItem.PointType originFromType = originFrom.getType();
        SDMRoutePointItem.PointType originToType = originTo.getType();

        LogUtil.logInfo("switchItems", "originFrom: " + originFromType);
        LogUtil.logInfo("switchItems", "originTo: " + originToType);

        Collections.swap(adapter.getPoints(), fromPosition, toPosition);

        SDMRoutePointItem afterFrom = adapter.getPoint(fromPosition);
        SDMRoutePointItem afterTo = adapter.getPoint(toPosition);

        //PointType can't be swap
        afterFrom.setType(originFromType);
        afterTo.setType(originToType);

        LogUtil.logInfo("switchItems", "afterFrom: " + afterFrom.getType());
        LogUtil.logInfo("switchItems", "afterTo: " + afterTo.getType());

        // Only signals the move; onItemMove rebinds the rows' labels.
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Shows the PIN popup. The submitted PIN and the POIs, in end, start, second order, go to
     * SDMMapViewModel.sendRoute while a progress dialog is shown.
     */
    private void sendPoisToCar(EUCommonPOIItem endPoi, EUCommonPOIItem startPoi, EUCommonPOIItem secondPoi) {
        PinPopupWindow popupWindow = new PinPopupWindow(this, (CarCommand.SEND2CAR));
        popupWindow.show(getWindow().getDecorView(), new PinPopupWindow.PinSubmitListener() {
            @Override
            public void onSubmit(String pin, CarCommand command) {
                showDialogWithResId(R.string.app_sendpoi_request_dialog);
                SDMMapViewModel viewModel = new SDMMapViewModel(SDMAddWaypointActivity.this);
                viewModel.sendRoute(pin, endPoi, startPoi, secondPoi, new SDMBaseActivity.ActivityCallback<SDMMapResponse>(SDMAddWaypointActivity.this) {
                    @Override
                    public void onCallbackCodeError(int code, SDMBaseError error) {
                        // After the base error handling, the PIN popup opens again, so each coded
                        // error leads back to PIN entry with the same three POIs.
                        super.onCallbackCodeError(code, error);
                        sendPoisToCar(endPoi, startPoi, secondPoi);
                    }

                    @Override
                    public void handleSuccess(SDMMapResponse model) {
                        super.handleSuccess(model);
                        // On success a confirm dialog is shown, and its OK closes this screen.
                        ErrorDialogHelper.showDialogWithResId(SDMAddWaypointActivity.this, null,
                                ResourceUtils.getStringOrNull(SDMAddWaypointActivity.this, R.string.poi_send_success),
                                R.string.app_ok, new ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        finish();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                });
            }
        });
    }

    /**
     * Redraws all route markers from scratch. Old markers are removed, points without a place are
     * skipped, and the marker whose place id equals selectedPoi's gets the selected icon. Returns
     * early while the map or the list is null.
     */
    private void refreshMapMarkers(ArrayList<SDMRoutePointItem> pointItems,
                                   SDMHomePOIControlFragment.PoiType poiType,
                                   final EUCommonPOIItem selectedPoi){
        if(map == null || pointItems == null)
            return;

        if(waypointMapObjects != null)
            map.removeMapObjects(waypointMapObjects);
        waypointMapObjects = new ArrayList<>();

        MapMarker selectedMarker = null;
        List<GeoCoordinate> geoCoordinates = new ArrayList<>();
        for(SDMRoutePointItem pointItem: pointItems){
            EUCommonPOIItem poiItem = pointItem.getPoiDetailResult();
            if(poiItem == null)
                continue;
            GeoCoordinate coordinate = new GeoCoordinate(poiItem.getLat(), poiItem.getLon());
            coordinate.setAltitude(0);
            MapMarker marker = new MapMarker();
            marker.setCoordinate(coordinate);
            marker.setTitle(poiType.getCode());
            marker.setDescription(poiItem.toString());
            // TextUtils.equals treats two null ids as equal, so a selected POI without a place id
            // matches every point whose id is also null.
            if(selectedPoi != null && TextUtils.equals(poiItem.getPlaceId(), selectedPoi.getPlaceId())) {
                selectedMarker = marker;
                applyMarkerIcon(marker, pointItem, true);
            }else{
                applyMarkerIcon(marker, pointItem, false);
            }
            waypointMapObjects.add(marker);
            geoCoordinates.add(coordinate);
        }

        // The current position is framed together with the route but is not in waypointMapObjects,
        // so it survives redraws.
        if(currentLocationMarker != null)
            geoCoordinates.add(currentLocationMarker.getCoordinate());
        map.addMapObjects(waypointMapObjects);

        // Two or more coordinates are framed by their bounding box, and a single one is centred.
        // With none, the view is left unchanged.
        if(geoCoordinates.size() > 1){
            GeoBoundingBox box = GeoBoundingBox.getBoundingBoxContainingGeoCoordinates(geoCoordinates);
            if(box != null) {
                // Integer view size for the zoom. For example, a 1080 px wide screen with 1800 px
                // of content height gives 720 by 600.
                int x = AppUtil.getScreenWidth(this) * 2 /3;
                int y =  AppUtil.getContentHeight(this) / 3;
                map.zoomTo(box, x, y, Map.Animation.LINEAR, -1);
            }
        }
        else if(!geoCoordinates.isEmpty()){
            GeoCoordinate coordinate = selectedMarker != null? selectedMarker.getCoordinate() : geoCoordinates.get(0);
            map.setCenter(coordinate, Map.Animation.NONE);
        }
    }

    /**
     * Does nothing when neither fine nor coarse location is granted. Otherwise it registers or
     * removes the same listener instance, so a pause undoes the matching resume.
     */
    private void requestLocationUpdates(boolean needUpdate){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if(needUpdate)
            gpsHelper.requestLocation(locationListener);
        else
            gpsHelper.removeLocation(locationListener);
    }

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Readings with a reported accuracy of 10 m or worse are ignored.
            if (location != null && location.getAccuracy() < 10) {
                // The pin is drawn only while it does not exist yet; later readings update
                // currentLocation and the application's lastLocation without moving it. If the map
                // is not ready, the marker stays null and the next reading tries again.
                if(currentLocationMarker == null)
                    updateCurrentLocationMarker(location.getLatitude(), location.getLongitude(), true);
                currentLocation = location;
                SDMApplication application = (SDMApplication) getApplication();
                application.lastLocation = location;

                LogUtil.logErrorAndRecord("GPS", "----onLocationChanged----"
                        + location.getLatitude() + "," + location.getLongitude() + " (" + location.getAccuracy() + ")");
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
        @Override
        public void onProviderEnabled(String provider) {
        }
        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private WaypointRecyclerAdapter.WaypointListener waypointListener = new WaypointRecyclerAdapter.WaypointListener() {
        @Override
        public void onPointClicked(final SDMRoutePointItem pointItem) {
            // Remembers which row to fill and opens the place picker with request code 1. The
            // current place is passed as JSON when the row already has one.
            selectedItemId = pointItem.getId();
            Intent intent = new Intent(SDMAddWaypointActivity.this, SDMAddWaypointInputActivity.class);
            if(pointItem.getPoiDetailResult() != null){
                Gson gson = new Gson();
                intent.putExtra("POIItemString", gson.toJson(pointItem.getPoiDetailResult()));
            }

            startActivityForResult(intent, 1);
        }

        @Override
        public void onEmptyChanged(boolean empty) {
            // isShown is true only when the button and its ancestors are visible, so a hidden
            // button is also disabled. The redraw requires getEndPoint to return a point.
            addButton.setEnabled(addButton.isShown());
            refreshMapMarkers(adapter.getPoints(), SDMHomePOIControlFragment.PoiType.NORMAL_POI, adapter.getEndPoint().getPoiDetailResult());
        }

        @Override
        public void onUnresolvedChanged(boolean hasUnresolvedPoi) {
            // While any row lacks a place, dragging is off and the add button is hidden; the
            // button also stays hidden while the adapter is full.
            recyclerView.setLongPressDragEnabled(!hasUnresolvedPoi);
            addButton.setVisibility(hasUnresolvedPoi || adapter.isFull()? View.INVISIBLE:View.VISIBLE);
            addButton.setEnabled(addButton.isShown());
        }
    };

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) throws AppException {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only OK results for request code 1 that carry data are used. The picked place arrives as
        // JSON in WaypointString and replaces the place of the row recorded in selectedItemId.
        if (resultCode == RESULT_OK) {
            if(requestCode == 1 && data != null){
                String response = data.getStringExtra("WaypointString");
                Gson gson = new Gson();
                EUCommonPOIItem item = gson.fromJson(response, EUCommonPOIItem.class);
                //图钉
                if(item != null && selectedItemId != null) {
                    adapter.updatePoi(item, selectedItemId);
                    refreshMapMarkers(adapter.getPoints(), SDMHomePOIControlFragment.PoiType.NORMAL_POI, adapter.getEndPoint().getPoiDetailResult());
                }
            }
        }
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        // Order matters: initGps uses the adapter and the add button created in initViews.
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_add_waypoint);
        initMap();
        initViews();
        initGps();
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        int from = srcHolder.getAdapterPosition();
        int to = targetHolder.getAdapterPosition();
        // Dropping onto the same position returns false, so no move happens.
        boolean changed = from != to;
        if(changed){
            LogUtil.logInfo("mPointsAdapter", "---onItemMove---fromPosition: " + from + " / toPosition: " + to);
            // After the swap, the dragged holder sits at to and the target holder at from. Each is
            // rebound with the point and index of its new slot, so its label matches the kept
            // PointType.
            swapItems(from, to);
            ((WaypointRecyclerAdapter.WaypointViewHolder)targetHolder).bind(adapter.getPoint(from), from);
            ((WaypointRecyclerAdapter.WaypointViewHolder)srcHolder).bind(adapter.getPoint(to), to);
            // Markers are redrawn because pin letters depend on the index.
            refreshMapMarkers(adapter.getPoints(), SDMHomePOIControlFragment.PoiType.NORMAL_POI, adapter.getEndPoint().getPoiDetailResult());
        }
        //返回true，表示数据交换成功，ItemMove可以进行；返回false，数据交换失败，则ItemMove不进行。
        return changed;
    }

    @Override
    public void onPauseHook() throws AppException {
        super.onPauseHook();
        // Stops location updates while the screen is in the background; onResumeHook restarts
        // them.
        requestLocationUpdates(false);
    }

    @Override
    public void onResumeHook() throws AppException {
        super.onResumeHook();
        requestLocationUpdates(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.waypoint_back_img:
                finish();
                break;
            case R.id.waypoint_add_img:
                //add a non-resolve poi
                boolean added = adapter.addWaypoint("");
                // A successful add hides and disables the button; a failed add leaves it shown and
                // enabled.
                addButton.setVisibility(added? View.INVISIBLE:View.VISIBLE);
                addButton.setEnabled(addButton.isShown());
                break;
            case R.id.waypoint_send2car_txt:
                // Duplicate places block sending and show an OK-only error dialog. Otherwise the
                // end, start and second POIs are sent, so all three points must exist.
                if(adapter.hasDuplicatePlace()) {
                    DialogUtil.showConfirm(this, null,
                            getResources().getString(R.string.poi_send_error),
                            getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                else {
                    sendPoisToCar(adapter.getEndPoint().getPoiDetailResult(),
                            adapter.getStartPoint().getPoiDetailResult(), adapter.getSecondPoint().getPoiDetailResult());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Same root check as the inbox screens: OK finishes this activity and those below it
            // with the same affinity, and exceptions are only logged.
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this, null,
                        getResources().getString(R.string.app_root_check),
                        getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                finishAffinity();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }
        catch (Exception e){
            logException(e);
        }
    }
}
