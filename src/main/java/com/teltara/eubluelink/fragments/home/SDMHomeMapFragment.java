/*
 * Extends the HERE SDK MapFragment to show a home map with the user's position, a car pin with an
 * optional range circle, a valet pin, two FD pins and a layer of POI markers, and turns map
 * gestures into MapCallbacks events. initMap must finish engine initialisation before anything
 * appears: until then map is null, and the drawing and clearing methods draw nothing. Location
 * fixes reach onLocation from a LocationTracker that is started in onResume and stopped in
 * onPause. POI lists are kept in poiItems and drawn by showPois, which rebuilds every POI marker
 * and the poiById table; onMapObjectsSelected uses that table to turn a tapped marker, known by
 * its title and description, back into its item. onTapEvent and onMapObjectsSelected share the
 * objectSelected flag, so a tap on a marker does not also clear the selection it has just made.
 */
package com.teltara.eubluelink.fragments.home;

import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.here.android.mpa.common.CopyrightLogoPosition;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.MapSettings;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapCircle;
import com.here.android.mpa.mapping.MapFragment;
import com.here.android.mpa.mapping.MapGesture;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapObject;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.core.location.LocationCallbacks;
import com.teltara.eubluelink.core.location.LocationTracker;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DensityUtil;
import com.teltara.eubluelink.util.DistanceHelper;
import com.teltara.eubluelink.util.GeoUtil;
import com.teltara.eubluelink.util.LanguageUtils;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUCommonPOIItem;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.map.SDMPollCoordiOptionResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import teltara.euapi.model.location.EUPOICoord;

public class SDMHomeMapFragment extends MapFragment implements MapGesture.OnGestureListener,
        LocationCallbacks.LocationCallback {


    /**
     * Screen point of the latest long press, read by the runnable that onLongPressEvent posts.
     */
    private PointF touchPoint;
    /**
     * Created in onCreate with this fragment as its LocationCallback; started in onResume and
     * stopped in onPause, it delivers fixes to onLocation.
     */
    private LocationTracker lifecycleHelper;
    /**
     * Created in onCreate, so it is bound to that thread's looper; onTapEvent posts its delayed
     * deselection through it.
     */
    private Handler handler;
    /**
     * True until the first fix reaches onLocation; that fix is accepted whatever its accuracy.
     */
    private boolean firstFix = true;
    /**
     * Set by onLongPressEvent and cleared by onLongPressRelease, by onPinchZoomEvent or after the
     * long-press callback runs; the posted runnable reports the press only while the flag is still
     * set.
     */
    private boolean longPressPending;
    private boolean panning;
    /**
     * Last accepted fix, also copied into the application's lastLocation so that later map setups
     * can start from it.
     */
    private Location currentLocation;
    private MapMarker currentLocationMarker;
    private MapCircle rangeCircle;
    /**
     * Marker titled "Car Location"; its description holds the JSON from showDelayedPollMarker,
     * which is decoded again when the car is tapped.
     */
    private MapMarker carMarker;
    private MapMarker valetMarker;
    private MapMarker fdMarker;
    private MapMarker fdCarMarker;
    /**
     * Marker the user has selected. It is compared with carMarker to toggle the car selection, and
     * showPois sets it to the extra selectedPoi marker when that marker matches.
     */
    private MapMarker selectedMarker;
    /**
     * Null until engine initialisation in initMap succeeds; the drawing and clearing methods check
     * it and return early while it is null.
     */
    private Map map = null;
    private MapCallbacks callbacks;
    /**
     * Items of the last list passed to showPoiList or showPoiListWithSelection; the gesture
     * handlers redraw from it to change the selection.
     */
    private ArrayList<EUCommonPOIItem> poiItems = new ArrayList<>();
    /**
     * Maps each drawn POI marker's description, which is its place id, to its item. showPois
     * rebuilds it and onMapObjectsSelected reads it.
     */
    private androidx.collection.ArrayMap<String, EUCommonPOIItem> poiById = new androidx.collection.ArrayMap<>();
    /**
     * Off by default, so showRangeCircle draws nothing until setCircleEnabled(true) is called.
     */
    private boolean circleEnabled = false;
    /**
     * POI markers added by the last showPois call. They are removed as a group before the next
     * redraw or by clearPois, and the field is null when none are on the map.
     */
    private List<MapObject> mapObjects;
    /**
     * POI chosen through selectPoi; showPois draws it as one extra plain marker on top of the
     * list. showPoiList sets it back to null.
     */
    private EUCommonPOIItem selectedPoi;
    /**
     * Type of the current list; it picks the icon set in applyPoiIconByType and is passed back in
     * onPoiSelected.
     */
    private SDMHomePOIControlFragment.PoiType poiType;
    /**
     * Set when the map reports a selected object; the delayed tap handler reads it to tell a
     * marker tap from a tap on empty map, then resets it.
     */
    private boolean objectSelected = false;
    private long lastTimestamp = System.currentTimeMillis();

    /**
     * Sets the generic POI icon on a marker and returns the image. A selected pin is anchored at
     * its bottom centre so the tip sits on the coordinate; an unselected one is anchored at its
     * centre. If the resource fails to load, the exception is printed and the empty image is still
     * applied.
     */
    private Image applyPoiIcon(MapMarker mapMarker, boolean isSelected) {

        Image image = new Image();
        int seletectedResource = isSelected ? R.mipmap.ic_poi_select : R.mipmap.ic_poi_pin;
        try {
            image.setImageResource(seletectedResource);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mapMarker.setIcon(image);
        mapMarker.setAnchorPoint(new PointF(image.getWidth() / 2.0f,
                isSelected ? image.getHeight() : image.getHeight() / 2.0f));
        return image;
    }

    /**
     * Chooses the icon by checking isFMC first and then the poiType field, falling back to the
     * generic pins. The event icon is the same whether the item is selected or not. A selected or
     * FMC icon is anchored at its bottom centre and any other at its centre: a 40×60 pixel
     * selected icon gets anchor (20, 60), an unselected one (20, 30).
     */
    private Image applyPoiIconByType(MapMarker mapMarker, boolean isSelected, boolean isFMC) {

        Image image = new Image();
        int seletectedResource;
        try {
            if (isFMC) {
                seletectedResource = isSelected ? R.mipmap.ic_fmc_select : R.mipmap.ic_fmc_pin;
                image.setImageResource(seletectedResource);
            } else if (poiType == SDMHomePOIControlFragment.PoiType.PARKING_POI) {
                seletectedResource = isSelected ? R.mipmap.ic_pin_parking_selected : R.mipmap.ic_parking;
                image.setImageResource(seletectedResource);
            } else if (poiType == SDMHomePOIControlFragment.PoiType.EVENT_POI) {
                seletectedResource = R.mipmap.ic_event_poi;
                image.setImageResource(seletectedResource);
            } else if (poiType == SDMHomePOIControlFragment.PoiType.GAS_POI) {
                seletectedResource = isSelected ? R.mipmap.ic_pin_gas_selected : R.mipmap.ic_gas_station;
                image.setImageResource(seletectedResource);
            } else if (poiType == SDMHomePOIControlFragment.PoiType.FOOD_POI) {
                seletectedResource = isSelected ? R.mipmap.ic_pin_eat_drink : R.mipmap.ic_eat_drink;
                image.setImageResource(seletectedResource);
            } else if (poiType == SDMHomePOIControlFragment.PoiType.SHOPPING_POI) {
                seletectedResource = isSelected ? R.mipmap.ic_pin_shopping_selected : R.mipmap.ic_pin_shopping;
                image.setImageResource(seletectedResource);
            } else if (poiType == SDMHomePOIControlFragment.PoiType.FAVORITE_POI) {
                seletectedResource = isSelected ? R.mipmap.ic_favorite_selected : R.mipmap.ic_favorite;
                image.setImageResource(seletectedResource);
            } else {
                seletectedResource = isSelected ? R.mipmap.ic_poi_select : R.mipmap.ic_poi_pin;
                image.setImageResource(seletectedResource);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mapMarker.setIcon(image);
        mapMarker.setAnchorPoint(new PointF(image.getWidth() / 2.0f,
                isSelected || isFMC ? image.getHeight() : image.getHeight() / 2.0f));
        return image;
    }

    /**
     * Draws the range circle around the car, then places or moves the car marker, then frames the
     * car together with the user when a fix is known, or else just centres on the car. The
     * response string is kept as the marker's description so that a later tap can hand it back.
     */
    private void showCarLocation(double latitude, double longitude, int iconResourceId, String optionResponse) {

        if (map == null) {
            return;
        }
        // The radius comes from the latest stored car status. showRangeCircle ignores it unless
        // the circle is enabled and the value is positive.
        double distance = DistanceHelper.getDistanceMeters(SDMAppDataUtil.getInstance().getRecentCarStatusResponse());
        showRangeCircle(latitude, longitude, distance, false);

        Image image = new Image();
        try {
            image.setImageResource(iconResourceId);
        } catch (IOException e) {
            e.printStackTrace();
        }
        GeoCoordinate geoCoordinate = new GeoCoordinate(latitude, longitude);
        geoCoordinate.setAltitude(0.0);
        // The marker is created and added once; later calls move and restyle the same object, and
        // setVisible(true) shows it again if it was hidden.
        if (carMarker == null) {
            carMarker = new MapMarker(geoCoordinate, image);
            carMarker.setTitle("Car Location");
            carMarker.setDescription(optionResponse);
            map.addMapObject(carMarker);
        } else {
            carMarker.setCoordinate(geoCoordinate);
            carMarker.setIcon(image);
            carMarker.setDescription(optionResponse);
            carMarker.setVisible(true);
        }
        // Z-index 100 puts the car above POI markers, which start at 10, and below the
        // current-location marker at 10000.
        carMarker.setZIndex(100);
        PointF pointF = new PointF(image.getWidth() / 2.0f, image.getHeight());
        carMarker.setAnchorPoint(pointF);

        List<GeoCoordinate> mGeoCoordinateArrayList = new ArrayList<>();
        mGeoCoordinateArrayList.add(geoCoordinate);
        if (currentLocation != null) {
            GeoCoordinate myLocationCoordinate = new GeoCoordinate(currentLocation.getLatitude(),
                    currentLocation.getLongitude());
            mGeoCoordinateArrayList.add(myLocationCoordinate);
        }

        // With two points the view is fitted to both. Example: a car at (48.0, 11.0) and a user at
        // (48.01, 11.02) give the corners (48.01, 11.0) and (48.0, 11.02).
        if (mGeoCoordinateArrayList.size() > 1){
            /* Calculate larget and smallet coordinate */
            Double mLargestLatitude = null;
            Double mSmallestLatitude = null;
            Double mLargestLongitude = null;
            Double mSmallestLongitude = null;
            for(GeoCoordinate coordinate : mGeoCoordinateArrayList)
            {
                if(mSmallestLongitude == null || coordinate.getLongitude() < mSmallestLongitude)
                    mSmallestLongitude = coordinate.getLongitude();

                if(mLargestLatitude == null || coordinate.getLatitude() > mLargestLatitude)
                    mLargestLatitude = coordinate.getLatitude();

                if(mLargestLongitude == null || coordinate.getLongitude() > mLargestLongitude)
                    mLargestLongitude = coordinate.getLongitude();

                if(mSmallestLatitude == null || coordinate.getLatitude() < mSmallestLatitude)
                    mSmallestLatitude = coordinate.getLatitude();
            }

            // The corners of the extreme latitudes and longitudes are added to the list before the
            // box is built from it.
            GeoCoordinate upperLeftCoord = new GeoCoordinate(mLargestLatitude, mSmallestLongitude, 0);
            GeoCoordinate lowerRightCoord = new GeoCoordinate(mSmallestLatitude, mLargestLongitude, 0);

            mGeoCoordinateArrayList.add(upperLeftCoord);
            mGeoCoordinateArrayList.add(lowerRightCoord);

            GeoBoundingBox bbox = GeoBoundingBox.getBoundingBoxContainingGeoCoordinates(mGeoCoordinateArrayList);

            /* Fetch the center position of EDGE */
            GeoCoordinate topCenterOfBoundingBoxCoord = new GeoCoordinate(mLargestLatitude, bbox.getCenter().getLongitude(), 0);
            GeoCoordinate bottomCenterOfBoundingBoxCoord = new GeoCoordinate(mSmallestLatitude, bbox.getCenter().getLongitude(), 0);
            GeoCoordinate leftCenterOfBoundingBoxCoord = new GeoCoordinate(bbox.getCenter().getLatitude(), mSmallestLongitude, 0);
            GeoCoordinate rightCenterOfBoundingBoxCoord = new GeoCoordinate(bbox.getCenter().getLatitude(), mLargestLongitude, 0);

            /* Find the larget edge of vertical and horizontal */
            double maxLengthVertical = topCenterOfBoundingBoxCoord.distanceTo(bottomCenterOfBoundingBoxCoord);
            double maxLengthHorizontal = leftCenterOfBoundingBoxCoord.distanceTo(rightCenterOfBoundingBoxCoord);

            double maxLength = maxLengthVertical > maxLengthHorizontal ? maxLengthVertical : maxLengthHorizontal;
            // The margin is clamped to the range 30 to 5,000,000, so two almost equal points still
            // get a visible margin and points far apart do not grow it without limit.
            if (maxLength < 30) {
                maxLength = 30;
            } else if (maxLength > 5000000) {
                maxLength = 5000000;
            }
            // The box grows by twice the longer edge in the first argument and by the longer edge
            // in the second; for the example that is about 2,980 and 1,490.
            bbox.expand(2 * (float) maxLength, (float) maxLength);

            if (bbox != null) {
                // A box with neither width nor height is handled by centring on it at zoom level
                // 15; any other box is reached with a linear zoom animation.
                if (bbox.getWidth() == 0 && bbox.getHeight() == 0)
                {
                    map.setCenter(bbox.getCenter(), Map.Animation.NONE);
                    map.setZoomLevel(15);
                }

                else
                    map.zoomTo(bbox, Map.Animation.LINEAR, -1.0f);
            }
        }
        else if (!mGeoCoordinateArrayList.isEmpty()){
            map.setCenter(mGeoCoordinateArrayList.get(0),
                    Map.Animation.NONE);
        }
    }

    /**
     * Replaces every POI marker with a new set built from the given items, highlights the one
     * whose place id matches the selectedPoi parameter, and can move the camera. When the
     * selectedPoi field is set, it adds one more plain marker. The car marker goes back to its
     * unselected pin first, since drawing a POI list ends any car selection.
     */
    private void showPois(ArrayList<EUCommonPOIItem> poiItems, SDMHomePOIControlFragment.PoiType poiType, EUCommonPOIItem selectedPoi, boolean shouldZoomTo) {
        if (map == null || poiItems == null) {
            return;
        }
        if (carMarker != null) {
            applyPoiIconByType(carMarker, false, true);
        }
        // Markers from the previous call are removed before the list is rebuilt, so repeated calls
        // do not stack markers.
        if (mapObjects != null) {
            map.removeMapObjects(mapObjects);
        }
        mapObjects = new ArrayList<>();

        // Z-indexes rise from 10 in list order, so later items draw over earlier ones; three items
        // get 10, 11 and 12.
        int zIndex = 10;
        List<GeoCoordinate> mGeoCoordinateArrayList = new ArrayList<>();
        poiById.clear();
        MapMarker selectedOne = null;

        for (EUCommonPOIItem item : poiItems) {
            GeoCoordinate markCoord = new GeoCoordinate(item.getLat(), item.getLon());
            markCoord.setAltitude(0.0);
            MapMarker mark = new MapMarker();
            mark.setCoordinate(markCoord);
            // The title carries the POI type code and the description carries the place id;
            // onMapObjectsSelected uses the description as the poiById key.
            mark.setTitle(poiType.getCode());
            mark.setDescription(item.getPlaceId());

            // TextUtils.equals counts two null place ids as equal, so a selection without a place
            // id matches every item that also lacks one.
            if (selectedPoi != null && TextUtils.equals(item.getPlaceId(), selectedPoi.getPlaceId())) {
                applyPoiIconByType(mark, true, false);
                // The item's own selected flag is updated as well; onMapObjectsSelected reads it
                // to decide whether a tap deselects.
                item.setSelected(true);
                selectedOne = mark;
            } else {
                applyPoiIconByType(mark, false, false);
                item.setSelected(false);
            }
            // Items with the same place id share one key, so the later item replaces the earlier
            // one in poiById.
            poiById.put(mark.getDescription(), item);
            mark.setZIndex(zIndex);
            mapObjects.add(mark);
            mGeoCoordinateArrayList.add(markCoord);
            zIndex++;
        }

        // The selectedPoi field, not the parameter, adds this marker. It uses the NORMAL_POI code
        // and the generic icon, and it shows as selected only when the parameter names the same
        // place. If that place is also in the list, two markers stand there and poiById keeps the
        // field's item. The marker takes the next z-index after the list.
        if (this.selectedPoi != null && this.selectedPoi.getPlaceId() != null) {
            GeoCoordinate markCoord = new GeoCoordinate(this.selectedPoi.getLat(), this.selectedPoi.getLon());
            markCoord.setAltitude(0.0);
            MapMarker mark = new MapMarker();
            mark.setCoordinate(markCoord);
            mark.setTitle(SDMHomePOIControlFragment.PoiType.NORMAL_POI.getCode());
            mark.setDescription(this.selectedPoi.getPlaceId());
            poiById.put(mark.getDescription(), this.selectedPoi);

            if (selectedPoi != null && TextUtils.equals(this.selectedPoi.getPlaceId(), selectedPoi.getPlaceId())) {
                selectedMarker = mark;
                applyPoiIcon(mark, true);
                selectedOne = mark;
            } else {
                applyPoiIcon(mark, false);
            }
            mark.setZIndex(zIndex);
            mapObjects.add(mark);
            mGeoCoordinateArrayList.add(markCoord);
        }
        map.addMapObjects(mapObjects);

        // Camera rules: a selection that was found is centred on and raised to z-index 101;
        // otherwise several markers are framed, a single marker is centred, and an empty set
        // leaves the camera alone. Zoom level 15 is applied only when control reaches the end of
        // this block.
        if (shouldZoomTo) {
            // selectedOne is set only if the parameter matched a list item or the extra marker;
            // otherwise the framing branches below run even though a selection was requested.
            if (selectedPoi != null && selectedOne != null) {
                selectedOne.setZIndex(101);
                map.setCenter(selectedOne.getCoordinate(), Map.Animation.NONE);
                // only a single normal POI also gets the default zoom level
                if (poiType == null || poiType != SDMHomePOIControlFragment.PoiType.NORMAL_POI || mGeoCoordinateArrayList.size() != 1) {
                    return;
                }
            } else if (mGeoCoordinateArrayList.size() > 1) {
                /* Calculate larget and smallet coordinate */
                Double mLargestLatitude = null;
                Double mSmallestLatitude = null;
                Double mLargestLongitude = null;
                Double mSmallestLongitude = null;
                // Same bounds, margin and clamp as in showCarLocation; only the final camera step
                // differs.
                for (GeoCoordinate coordinate : mGeoCoordinateArrayList) {
                    if (mSmallestLongitude == null || coordinate.getLongitude() < mSmallestLongitude)
                        mSmallestLongitude = coordinate.getLongitude();

                    if (mLargestLatitude == null || coordinate.getLatitude() > mLargestLatitude)
                        mLargestLatitude = coordinate.getLatitude();

                    if (mLargestLongitude == null || coordinate.getLongitude() > mLargestLongitude)
                        mLargestLongitude = coordinate.getLongitude();

                    if (mSmallestLatitude == null || coordinate.getLatitude() < mSmallestLatitude)
                        mSmallestLatitude = coordinate.getLatitude();
                }

                GeoCoordinate upperLeftCoord = new GeoCoordinate(mLargestLatitude, mSmallestLongitude, 0);
                GeoCoordinate lowerRightCoord = new GeoCoordinate(mSmallestLatitude, mLargestLongitude, 0);

                mGeoCoordinateArrayList.add(upperLeftCoord);
                mGeoCoordinateArrayList.add(lowerRightCoord);

                GeoBoundingBox bbox = GeoBoundingBox.getBoundingBoxContainingGeoCoordinates(mGeoCoordinateArrayList);

                /* Fetch the center position of EDGE */
                GeoCoordinate topCenterOfBoundingBoxCoord = new GeoCoordinate(mLargestLatitude, bbox.getCenter().getLongitude(), 0);
                GeoCoordinate bottomCenterOfBoundingBoxCoord = new GeoCoordinate(mSmallestLatitude, bbox.getCenter().getLongitude(), 0);
                GeoCoordinate leftCenterOfBoundingBoxCoord = new GeoCoordinate(bbox.getCenter().getLatitude(), mSmallestLongitude, 0);
                GeoCoordinate rightCenterOfBoundingBoxCoord = new GeoCoordinate(bbox.getCenter().getLatitude(), mLargestLongitude, 0);

                /* Find the larget edge of vertical and horizontal */
                double maxLengthVertical = topCenterOfBoundingBoxCoord.distanceTo(bottomCenterOfBoundingBoxCoord);
                double maxLengthHorizontal = leftCenterOfBoundingBoxCoord.distanceTo(rightCenterOfBoundingBoxCoord);

                double maxLength = maxLengthVertical > maxLengthHorizontal ? maxLengthVertical : maxLengthHorizontal;
                if (maxLength < 30) {
                    maxLength = 30;
                } else if (maxLength > 5000000) {
                    maxLength = 5000000;
                }
                bbox.expand(2 * (float) maxLength, (float) maxLength);

                if (bbox == null) {
                    return;
                }
                // A box without extent is centred on and falls through to zoom 15; any other box
                // is zoomed to, and the method returns so that zoomTo's level stays.
                if (bbox.getWidth() == 0 && bbox.getHeight() == 0) {
                    map.setCenter(bbox.getCenter(), Map.Animation.NONE);
                } else {
                    map.zoomTo(bbox, Map.Animation.LINEAR, -1.0f);
                    return;
                }
            } else if (!mGeoCoordinateArrayList.isEmpty()) {
                // One marker: centre on it and fall through to zoom 15.
                map.setCenter(mGeoCoordinateArrayList.get(0),
                        Map.Animation.NONE);
            } else {
                // No markers at all: the camera stays where it is.
                return;
            }
            map.setZoomLevel(15);
        }
    }

    /**
     * Redraws the stored list with the given item selected and zooms to it; unlike selectPoi, it
     * does not change the selectedPoi field.
     */
    private void showSelectedPoi(EUCommonPOIItem poiItem) {
        showPois(poiItems, this.poiType, poiItem, true);
    }

    /**
     * Creates the current-location marker on first use and moves it afterwards, centring on it if
     * asked. Returns false only when the map is not ready, and in that case no marker is placed.
     */
    private boolean updateCurrentLocation(double latitude, double longitude, boolean shouldZoomTo) {
        if (map == null) {
            return false;
        }
        Image image = new Image();
        try {
            image.setImageResource(R.mipmap.btn_my_location_normal);
        } catch (IOException e) {
            e.printStackTrace();
        }
        GeoCoordinate geoCoordinate = new GeoCoordinate(latitude, longitude);
        geoCoordinate.setAltitude(0.0);
        if (currentLocationMarker == null) {
            currentLocationMarker = new MapMarker(geoCoordinate, image);
            // Z-index 10000 is the highest used here, so the user's position draws above the car,
            // valet, FD and POI markers.
            currentLocationMarker.setZIndex(10000);
            currentLocationMarker.setTitle("Current Location");
            map.addMapObject(currentLocationMarker);
        } else {
            currentLocationMarker.setCoordinate(geoCoordinate);
            currentLocationMarker.setIcon(image);
        }

        if (shouldZoomTo) {
            map.setCenter(currentLocationMarker.getCoordinate(), Map.Animation.NONE);
        }
        return true;
    }

    /**
     * Uses the application's last stored location when this fragment has none yet. The marker is
     * placed and centred on only when GeoUtil.checkLocationReady accepts the location.
     */
    public void initCurrentLocation() {
        if (currentLocation == null) {
            currentLocation = ((SDMApplication) getActivity().getApplication()).lastLocation;
        }
        if (GeoUtil.checkLocationReady(getActivity(), currentLocation)) {
            LogUtil.logErrorAndRecord("hcsim", "createCurrentLocationMarker 3");
            updateCurrentLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), true);
        }
    }

    public void showRangeCircle(double latitude, double longitude, double radius, boolean shouldZoomTo) {
        // Nothing is drawn when the map is not ready, the circle is disabled or the radius is zero
        // or negative. A circle that already exists is reused: it is moved, resized and restyled.
        if (map != null && radius > 0 && isCircleEnabled()) {
            boolean isAlreadyDrawn = true;

            if(rangeCircle == null)
            {
                isAlreadyDrawn = false;
            }

            GeoCoordinate mCoordinate = new GeoCoordinate(latitude, longitude);
            GeoBoundingBox mBoundingBox;

            if (!isAlreadyDrawn) {
                rangeCircle = new MapCircle(radius, mCoordinate);
            } else {
                rangeCircle.setCenter(mCoordinate);
                rangeCircle.setRadius(radius);
            }

            // Colours and line width are set on every call, so a reused circle picks up the
            // current resources too; the width is 1 dp converted to pixels.
            rangeCircle.setFillColor(ContextCompat.getColor(getActivity(), R.color.color00AAD2_20));
            rangeCircle.setLineWidth(DensityUtil.dipToPx(getActivity(), 1.0f));
            rangeCircle.setLineColor(ContextCompat.getColor(getActivity(), R.color.color00AAD2));

            // Only a newly created circle is added; a reused one is already on the map.
            if (!isAlreadyDrawn) {
                map.addMapObject(rangeCircle);
            }

            // A square with sides of 2 × radius, centred on the point, just holds the circle: a
            // radius of 5,000 gives a 10,000 by 10,000 box. The map zooms to it on every call, and
            // shouldZoomTo only adds a re-centre on the same point.
            mBoundingBox = new GeoBoundingBox(mCoordinate, (float) (radius * 2), (float) (radius * 2));
            map.zoomTo(mBoundingBox, Map.Animation.NONE, -1.0f);
            if(shouldZoomTo) {
                map.setCenter(mCoordinate, Map.Animation.NONE);
            }
        }
    }

    /**
     * Shows the car pin after 200 ms through a Handler bound to the calling thread's looper, so
     * the caller's thread must have one. The valet and AR mode check runs when the runnable fires,
     * so entering either mode during the delay still suppresses the pin. The poll response is
     * stored as JSON in the marker description and decoded again in onMapObjectsSelected.
     */
    public void showDelayedPollMarker(final double latitude, final double longitude, final boolean isSelected, final SDMPollCoordiOptionResponse optionResponse) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (EUUserInfo.getInstance().isValetMode() || EUUserInfo.getInstance().isARMode())
                    return;
                showCarLocation(latitude, longitude, (isSelected ? R.mipmap.ic_fmc_select : R.mipmap.ic_fmc_pin), new Gson().toJson(optionResponse));
            }
        }, 200);
    }

    @Override
    public void onLocation(Location location) {
        // The first fix, and any fix while the application has no last location, is accepted
        // whatever its accuracy. After that, fixes whose accuracy radius is above 10 metres are
        // dropped.
        if (location != null) {
            if (firstFix || ((SDMApplication) getActivity().getApplication()) == null
                    || ((SDMApplication) getActivity().getApplication()).lastLocation == null) {
                firstFix = false;
            } else if (location.getAccuracy() > 10) {
                return;
            }
            // The camera centres on the user only while the current-location marker does not exist
            // yet and no car, valet or FD marker is shown; once the marker is placed, later fixes
            // just move it.
            if (currentLocationMarker == null && carMarker == null && valetMarker == null && fdMarker == null) {
                LogUtil.logErrorAndRecord("hcsim", "createCurrentLocationMarker 4");
                updateCurrentLocation(location.getLatitude(), location.getLongitude(), true);
            } else {
                updateCurrentLocation(location.getLatitude(), location.getLongitude(), false);
            }
            // The accepted fix is stored here and in the application, so initMap and
            // initCurrentLocation can reuse it.
            currentLocation = location;
            ((SDMApplication) getActivity().getApplication()).lastLocation = location;
            LogUtil.logErrorAndRecord("GPS", "----onLocationChanged3----"
                    + location.getLatitude() + "," + location.getLongitude()
                    + " (" + location.getAccuracy() + ")");
        }
    }

    /**
     * Sets up the HERE engine with an isolated disk cache in the app's external files directory.
     * If that setting call returns false, init is not called and no onInitResult is sent. On
     * success the map is stored, its language is set, the user marker is placed, the camera gets
     * its default and gestures are configured before onInitResult(true); on failure
     * onInitResult(false) is sent.
     */
    public void initMap(final MapCallbacks mapCallbacks, final boolean isCenterChanged) {
        callbacks = mapCallbacks;
        if (MapSettings.setIsolatedDiskCacheRootPath(FacebookSdk.getApplicationContext().getExternalFilesDir(null) + File.separator + ".here-maps",
                "com.teltara.eubluelink.MapService")) {
            init(new OnEngineInitListener() {
                @Override
                public void onEngineInitializationCompleted(Error error) {
                    if (error == Error.NONE) {
                        map = getMap();
                        LogUtil.logErrorAndRecord("hcsim", "getMap()");
                        map.setMapDisplayLanguage(LanguageUtils.getLocaleForCode(LanguageUtils.getCurrentLanguage()));
                        // update current location with map ready
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {

                                if (currentLocation != null) {
                                    LogUtil.logErrorAndRecord("hcsim", "createCurrentLocationMarker 1");
                                } else if (((SDMApplication) getActivity().getApplication()).lastLocation != null) {
                                    currentLocation = ((SDMApplication) getActivity().getApplication()).lastLocation;
                                    LogUtil.logErrorAndRecord("hcsim", "createCurrentLocationMarker 2");
                                } else {
                                    return;
                                }

                                updateCurrentLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), true);

                            }
                        });

                        // When the caller has not moved the centre, the map starts at zoom 15 over
                        // the location for the current language, if one is defined.
                        if (!isCenterChanged) {
                            map.setZoomLevel(15);
                            // center on the default location for the current language
                            Location location = LanguageUtils.getCountryLocation(LanguageUtils.getCurrentLanguage());
                            if (location != null) {
                                map.setCenter(new GeoCoordinate(location.getLatitude(), location.getLongitude()), Map.Animation.NONE);
                            }
                        }
                        // The listener is registered with Integer.MIN_VALUE as its priority.
                        // Kinetic flick, rotation and tilt are turned off, and long press is
                        // turned on so that onLongPressEvent is called.
                        getMapGesture().addOnGestureListener(SDMHomeMapFragment.this, Integer.MIN_VALUE, true);
                        getMapGesture().setFixedMapCenterOnMapRotateZoom(false);
                        getMapGesture().setKineticFlickEnabled(false);
                        getMapGesture().setLongPressEnabled(true);
                        getMapGesture().setRotateEnabled(false);
                        getMapGesture().setTiltEnabled(false);

                        if (callbacks != null) {
                            callbacks.onInitResult(true);
                        }
                    } else {
                        if (callbacks != null) {
                            callbacks.onInitResult(false);
                        }
                    }
                    LogUtil.logErrorAndRecord("HereMap", "Cannot initialize MapFragment (" + error + ")");
                }
            });
        }
    }

    /**
     * Shows one item as a one-element list with that item selected and zoomed to.
     */
    public void showPoi(SDMHomePOIControlFragment.PoiType poiType, EUCommonPOIItem poiItem) {

        ArrayList<EUCommonPOIItem> poiItems = new ArrayList<>();
        poiItems.add(poiItem);
        showPoiListWithSelection(poiItems, poiType, poiItem);
    }

    /**
     * Keeps the item in the selectedPoi field, redraws the stored list with it selected and zoomed
     * to, and hides the soft keyboard. Because the field is now set, showPois also draws the item
     * as the extra marker even if it is not in the list.
     */
    public void selectPoi(EUCommonPOIItem poiItem) {

        selectedPoi = new EUCommonPOIItem();
        selectedPoi = poiItem;
        showPois(poiItems, poiType, poiItem, true);
        AppUtil.hideKeyboard(getActivity());
    }

    /**
     * Clears any selection, replaces the stored list and type, and draws the caller's list. The
     * camera moves for every type except RECENT_POI.
     */
    public void showPoiList(ArrayList<EUCommonPOIItem> poiItems, SDMHomePOIControlFragment.PoiType poiType) {

        selectedPoi = null;
        this.poiItems.clear();
        this.poiItems.addAll(poiItems);
        this.poiType = poiType;
        showPois(poiItems, poiType, null,
                (poiType != SDMHomePOIControlFragment.PoiType.RECENT_POI));
    }

    /**
     * Replaces the stored list and type, draws them with selectedPoiItem highlighted and zoomed
     * to, and hides the keyboard. The selectedPoi field is left as it was.
     */
    public void showPoiListWithSelection(ArrayList<EUCommonPOIItem> poiItems, SDMHomePOIControlFragment.PoiType poiType, EUCommonPOIItem selectedPoiItem) {

        this.poiItems.clear();
        this.poiItems.addAll(poiItems);
        this.poiType = poiType;
        showPois(poiItems, poiType, selectedPoiItem, true);
        AppUtil.hideKeyboard(getActivity());
    }

    /**
     * Takes effect on the next showRangeCircle call; a circle already drawn stays until
     * clearRangeCircle or clearCarMarker removes it.
     */
    public void setCircleEnabled(boolean isCircleEnabled) {
        this.circleEnabled = isCircleEnabled;
    }

    /**
     * Frames the user, valet and FD markers; the car marker and POIs are not included. The camera
     * moves only when at least two of these positions exist, and shouldIncludeMyPos decides
     * whether the user's marker counts.
     */
    public void fitMapToMarkers(boolean shouldAdjustPosition, boolean shouldIncludeMyPos) {
        if (map == null) {
            return;
        }
        ArrayList<GeoCoordinate> mGeoCoordinateArrayList = new ArrayList<>();
        if (currentLocationMarker != null && currentLocationMarker.getCoordinate() != null && shouldIncludeMyPos) {
            mGeoCoordinateArrayList.add(currentLocationMarker.getCoordinate());
        }
        if (valetMarker != null && valetMarker.getCoordinate() != null) {
            mGeoCoordinateArrayList.add(valetMarker.getCoordinate());
        }
        if (fdCarMarker != null && fdCarMarker.getCoordinate() != null) {
            mGeoCoordinateArrayList.add(fdCarMarker.getCoordinate());
        }
        if (fdMarker != null && fdMarker.getCoordinate() != null) {
            mGeoCoordinateArrayList.add(fdMarker.getCoordinate());
        }
        if (mGeoCoordinateArrayList.size() > 1) {
            /* Calculate larget and smallet coordinate */
            Double mLargestLatitude = null;
            Double mSmallestLatitude = null;
            Double mLargestLongitude = null;
            Double mSmallestLongitude = null;
            for (GeoCoordinate coordinate : mGeoCoordinateArrayList) {
                if (mSmallestLongitude == null || coordinate.getLongitude() < mSmallestLongitude)
                    mSmallestLongitude = coordinate.getLongitude();

                if (mLargestLatitude == null || coordinate.getLatitude() > mLargestLatitude)
                    mLargestLatitude = coordinate.getLatitude();

                if (mLargestLongitude == null || coordinate.getLongitude() > mLargestLongitude)
                    mLargestLongitude = coordinate.getLongitude();

                if (mSmallestLatitude == null || coordinate.getLatitude() < mSmallestLatitude)
                    mSmallestLatitude = coordinate.getLatitude();
            }

            GeoCoordinate upperLeftCoord = new GeoCoordinate(mLargestLatitude, mSmallestLongitude, 0);
            GeoCoordinate lowerRightCoord = new GeoCoordinate(mSmallestLatitude, mLargestLongitude, 0);

            mGeoCoordinateArrayList.add(upperLeftCoord);
            mGeoCoordinateArrayList.add(lowerRightCoord);

            GeoBoundingBox bbox = GeoBoundingBox.getBoundingBoxContainingGeoCoordinates(mGeoCoordinateArrayList);

            /* Fetch the center position of EDGE */
            GeoCoordinate topCenterOfBoundingBoxCoord = new GeoCoordinate(mLargestLatitude, bbox.getCenter().getLongitude(), 0);
            GeoCoordinate bottomCenterOfBoundingBoxCoord = new GeoCoordinate(mSmallestLatitude, bbox.getCenter().getLongitude(), 0);
            GeoCoordinate leftCenterOfBoundingBoxCoord = new GeoCoordinate(bbox.getCenter().getLatitude(), mSmallestLongitude, 0);
            GeoCoordinate rightCenterOfBoundingBoxCoord = new GeoCoordinate(bbox.getCenter().getLatitude(), mLargestLongitude, 0);

            /* Find the larget edge of vertical and horizontal */
            double maxLengthVertical = topCenterOfBoundingBoxCoord.distanceTo(bottomCenterOfBoundingBoxCoord);
            double maxLengthHorizontal = leftCenterOfBoundingBoxCoord.distanceTo(rightCenterOfBoundingBoxCoord);

            double maxLength = maxLengthVertical > maxLengthHorizontal ? maxLengthVertical : maxLengthHorizontal;
            if (maxLength < 30) {
                maxLength = 30;
            } else if (maxLength > 5000000) {
                maxLength = 5000000;
            }
            bbox.expand(2 * (float) maxLength, (float) maxLength);

            // Moves the box centre south by half the distance from the centre to the bottom edge,
            // which is a quarter of the box height, and keeps the size, so the markers sit in the
            // upper part of the view. Example: a box from 47.99 to 48.02 has its centre at 48.005
            // and its bottom at 47.99, so the centre moves to 47.9975.
            if (shouldAdjustPosition) {
                GeoCoordinate mBottomRightAngle = new GeoCoordinate(bbox.getBottomRight().getLatitude(), bbox.getCenter().getLongitude(), 0);
                double mDistanceFromCenterToEdge = bbox.getCenter().getLatitude() - mBottomRightAngle.getLatitude();
                GeoCoordinate mCenter = bbox.getCenter();
                mCenter.setLatitude(bbox.getCenter().getLatitude() - mDistanceFromCenterToEdge / 2);
                bbox.resizeToCenter(mCenter);
            }

            if (bbox != null) {
                if (bbox.getWidth() == 0 && bbox.getHeight() == 0) {
                    map.setCenter(bbox.getCenter(), Map.Animation.NONE);
                    map.setZoomLevel(15);
                } else
                    map.zoomTo(bbox, Map.Animation.LINEAR, -1.0f);
            }
        }
    }

    /**
     * Places or moves the valet pin at z-index 102, above the car and FD markers, reloads its icon
     * and anchors it at its bottom centre. With shouldZoomTo it centres there at zoom 15. Returns
     * false only when the map is not ready.
     */
    public boolean showValetMarker(double latitude, double longitude, boolean shouldZoomTo) {
        if (map == null) {
            return false;
        }
        GeoCoordinate geoCoordinate = new GeoCoordinate(latitude, longitude);
        geoCoordinate.setAltitude(0.0);
        if (valetMarker == null) {
            valetMarker = new MapMarker(geoCoordinate);
            valetMarker.setZIndex(102);
            valetMarker.setTitle("Valet Location");
            map.addMapObject(valetMarker);
        } else {
            valetMarker.setCoordinate(geoCoordinate);
        }

        Image image = new Image();
        try {
            image.setImageResource(R.mipmap.ic_valet_pin);
        } catch (IOException e) {
            e.printStackTrace();
        }
        valetMarker.setIcon(image);
        PointF pointF = new PointF(image.getWidth() / 2.0f, image.getHeight());
        valetMarker.setAnchorPoint(pointF);

        if (shouldZoomTo) {
            map.setZoomLevel(15);
            map.setCenter(geoCoordinate, Map.Animation.NONE);
        }
        return true;
    }

    /**
     * Each coordinate is optional, and a null one leaves its marker untouched. Markers are created
     * on first use at z-index 101 and moved on later calls, and their icons are reloaded each
     * time. Returns false only when the map is not ready.
     */
    public boolean showFdMarkers(EUPOICoord poiCoord, EUPOICoord fdCarPOICoord) {
        if (map == null) {
            return false;
        }
        if (poiCoord != null) {
            GeoCoordinate geoCoordinate = new GeoCoordinate(poiCoord.getLat(), poiCoord.getLon());
            geoCoordinate.setAltitude(0.0);
            if (fdMarker == null) {
                fdMarker = new MapMarker(geoCoordinate);
                fdMarker.setZIndex(101);
                fdMarker.setTitle("FD Location");
                map.addMapObject(fdMarker);
            } else {
                fdMarker.setCoordinate(geoCoordinate);
            }

            Image image = new Image();
            try {
                image.setImageResource(R.mipmap.ic_destination_ar);
            } catch (IOException e) {
                e.printStackTrace();
            }
            fdMarker.setIcon(image);
            PointF pointF = new PointF(image.getWidth() / 2.0f, image.getHeight());
            fdMarker.setAnchorPoint(pointF);
        }
        if (fdCarPOICoord != null) {
            GeoCoordinate geoCoordinate = new GeoCoordinate(fdCarPOICoord.getLat(), fdCarPOICoord.getLon());
            geoCoordinate.setAltitude(0.0);
            if (fdCarMarker == null) {
                fdCarMarker = new MapMarker(geoCoordinate);
                fdCarMarker.setZIndex(101);
                fdCarMarker.setTitle("FDCar Location");
                map.addMapObject(fdCarMarker);
            } else {
                fdCarMarker.setCoordinate(geoCoordinate);
            }

            Image image = new Image();
            try {
                image.setImageResource(R.mipmap.ic_fmc_pin);
            } catch (IOException e) {
                e.printStackTrace();
            }
            fdCarMarker.setIcon(image);
            PointF pointF = new PointF(image.getWidth() / 2.0f, image.getHeight());
            fdCarMarker.setAnchorPoint(pointF);
        }
        return true;
    }

    /**
     * Removes the POI markers, empties the stored list and puts the car back on its unselected
     * pin.
     */
    public void clearPois() {
        if (map == null) {
            return;
        }
        poiItems.clear();
        if (mapObjects != null) {
            map.removeMapObjects(mapObjects);
            mapObjects = null;
        }
        if (carMarker != null) {
            applyPoiIconByType(carMarker, false, true);
        }
    }

    /**
     * Removes the car marker together with its range circle. Both fields become null, so the next
     * showCarLocation or showRangeCircle creates new objects.
     */
    public void clearCarMarker() {
        if (map == null) {
            return;
        }
        if (carMarker != null) {
            map.removeMapObject(carMarker);
            carMarker = null;
        }
        if (rangeCircle != null) {
            map.removeMapObject(rangeCircle);
            rangeCircle = null;
        }
    }

    public void clearValetMarker() {
        if (map == null) {
            return;
        }
        if (valetMarker != null) {
            map.removeMapObject(valetMarker);
            valetMarker = null;
        }
    }

    /**
     * Removes both FD markers; each one is created again on the next showFdMarkers call that
     * passes its coordinate.
     */
    public void clearFdMarkers() {
        if (map == null) {
            return;
        }
        if (fdMarker != null) {
            map.removeMapObject(fdMarker);
            fdMarker = null;
        }
        if (fdCarMarker != null) {
            map.removeMapObject(fdCarMarker);
            fdCarMarker = null;
        }
    }

    public void clearRangeCircle() {
        if (map == null) {
            return;
        }
        if (rangeCircle != null) {
            map.removeMapObject(rangeCircle);
            rangeCircle = null;
        }
    }

    public boolean isCircleEnabled() {
        return circleEnabled;
    }

    /**
     * The LocationTracker and the tap handler are created here, before onResume starts location
     * updates and before any tap can arrive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper = new LocationTracker(getActivity(), this);
        handler = new Handler();
    }

    @Override
    public boolean onDoubleTapEvent(PointF pointF) {
        LogUtil.logVerbose("HEREMAP", "----onDoubleTapEvent---- " + pointF);
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.logErrorAndRecord("HereMap", "onHiddenChanged: " + hidden);
    }

    /**
     * Records the press and reports its geographic position from a runnable on the UI thread. If
     * onLongPressRelease or onPinchZoomEvent clears the flag before the runnable runs, nothing is
     * reported, and a point that cannot be converted is reported as (0, 0). Returning true
     * consumes the gesture.
     */
    @Override
    public boolean onLongPressEvent(PointF pointF) {
        longPressPending = true;
        touchPoint = pointF;
        LogUtil.logVerbose("HEREMAP", "----onLongPressEvent---- pointF: " + pointF.toString());
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (longPressPending && touchPoint != null) {
                    GeoCoordinate mGeoCoordinate = map.pixelToGeo(touchPoint);
                    if (mGeoCoordinate == null) {
                        callbacks.onMapLongPress(0, 0);
                    } else {
                        callbacks.onMapLongPress(mGeoCoordinate.getLatitude(), mGeoCoordinate.getLongitude());
                    }
                    longPressPending = false;
                }
            }
        });
        return true;
    }

    @Override
    public void onLongPressRelease() {
        LogUtil.logVerbose("HEREMAP", "----onLongPressRelease---- ");
        // The flag is cleared on the UI thread, the same thread that reads it in the posted
        // long-press runnable.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                longPressPending = false;
            }
        });
    }

    @Override
    public boolean onMapObjectsSelected(List<ViewObject> list) {
        objectSelected = true;
        LogUtil.logVerbose("HEREMAP", "----onMapObjectsSelected---- ");
        for (ViewObject viewObject : list) {
            if (viewObject instanceof MapMarker) {
                final MapMarker marker = (MapMarker) viewObject;
                if ("Car Location".equalsIgnoreCase(marker.getTitle())) {
                    if (carMarker != null) {

                        // Tapping the selected car again turns the selection off: its pin is
                        // restored, POIs are redrawn with nothing selected and the listener is
                        // told.
                        if (carMarker.equals(selectedMarker)) {
                            selectedMarker = null;
                            applyPoiIconByType(carMarker, false, true);
                            showPois(poiItems, poiType, null, false);
                            if (callbacks != null) {
                                callbacks.onPoiDeselected();
                            }
                            AppUtil.hideKeyboard(getActivity());
                        } else {
                            // The POIs are redrawn unselected before the selected car pin is set;
                            // in the reverse order, showPois would put the car back on its
                            // unselected pin.
                            selectedMarker = carMarker;
                            showPois(poiItems, poiType, null, false);
                            applyPoiIconByType(carMarker, true, true);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    map.setCenter(carMarker.getCoordinate(), Map.Animation.NONE);
                                }
                            });
                            if (callbacks != null) {
                                // The description is the JSON written in showDelayedPollMarker; a
                                // car marker without one is selected without a callback.
                                if (marker.getDescription() != null)
                                    callbacks.onCarSelected(new Gson().fromJson(marker.getDescription(), SDMPollCoordiOptionResponse.class));
                            }
                        }
                    }
                    return true;
                } else if ("Current Location".equalsIgnoreCase(marker.getTitle())) {
                    continue;
                } else if ("Valet Location".equalsIgnoreCase(marker.getTitle())) {

                    // Centring and the valet callback run together on the UI thread.
                    if (map != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                map.setCenter(marker.getCoordinate(), Map.Animation.NONE);
                                callbacks.onValetSelected();
                            }
                        });
                    }
                    return true;
                } else {
                    String placeId = marker.getDescription();
                    EUCommonPOIItem poiItem = poiById.get(placeId);

                    // markers without a POI entry (e.g. FD markers) are ignored
                    if (poiItem == null) {
                        return true;
                    }

                    // A tap on the POI that is already selected deselects it; redrawing with no
                    // selection also clears each item's selected flag.
                    if (poiItem.isSelected()) {
                        callbacks.onPoiDeselected();
                        showPois(poiItems, poiType, null, false);
                        return true;
                    }

                    // Selecting resets the car pin, redraws with this item highlighted and zoomed
                    // to, then reports the item with the current list type.
                    if (!poiById.isEmpty()) {
                        if (carMarker != null) {
                            applyPoiIconByType(carMarker, false, true);
                        }
                        showSelectedPoi(poiItem);
                        if (callbacks != null && poiItem != null) {
                            callbacks.onPoiSelected(poiItem, poiType);
                            return true;
                        }
                    }
                }

                return true;
            }
        }
        return true;
    }

    @Override
    public void onMultiFingerManipulationEnd() {
        LogUtil.logVerbose("HEREMAP", "----onMultiFingerManipulationEnd---- ");
    }

    @Override
    public void onMultiFingerManipulationStart() {
        LogUtil.logVerbose("HEREMAP", "----onMultiFingerManipulationStart---- ");
    }

    @Override
    public void onPanEnd() {
        panning = false;
        LogUtil.logVerbose("HEREMAP", "----onPanEnd---- ");
    }

    @Override
    public void onPanStart() {
        panning = true;
        LogUtil.logVerbose("HEREMAP", "----onPanStart---- ");
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.stopUpdates(getActivity());
        setCopyrightLogoPosition(CopyrightLogoPosition.TOP_LEFT);
    }

    @Override
    public void onPinchLocked() {
        LogUtil.logVerbose("HEREMAP", "----onPinchLocked---- ");
    }

    /**
     * A pinch cancels any pending long press; returning false leaves the zoom handling to the map.
     */
    @Override
    public boolean onPinchZoomEvent(float v, PointF pointF) {
        longPressPending = false;
        LogUtil.logVerbose("HEREMAP", "----onPinchZoomEvent---- " + v);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleHelper.startUpdates(getActivity());
        setCopyrightLogoPosition(CopyrightLogoPosition.TOP_LEFT);
    }

    @Override
    public boolean onRotateEvent(float v) {
        return false;
    }

    @Override
    public void onRotateLocked() {
    }

    /**
     * Waits 500 ms so that the map can report a selected object first. If none was reported, every
     * POI is redrawn unselected, the selection is cleared, the listener is told and the keyboard
     * is hidden; if one was, only the flag is reset for the next tap. Returning false lets the map
     * go on handling the tap.
     */
    @Override
    public boolean onTapEvent(final PointF pointF) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!objectSelected) {
                    LogUtil.logVerbose("HEREMAP", "----onTapEvent---- pointF: " + pointF.toString());
                    showPois(poiItems, poiType, null, false);
                    selectedMarker = null;
                    if (callbacks != null) {
                        callbacks.onPoiDeselected();
                    }
                    AppUtil.hideKeyboard(getActivity());
                } else {
                    objectSelected = false;
                }
            }
        }, 500);
        return false;
    }

    @Override
    public boolean onTiltEvent(float v) {
        return false;
    }

    @Override
    public boolean onTwoFingerTapEvent(PointF pointF) {
        LogUtil.logVerbose("HEREMAP", "----onTwoFingerTapEvent---- ");
        return false;
    }


    /**
     * Implemented by the host to receive map events. onInitResult reports the outcome of engine
     * initialisation; the other methods come from gesture handling, and onMapLongPress receives
     * (0, 0) when the press point cannot be converted.
     */
    public interface MapCallbacks {

        void onCarSelected(SDMPollCoordiOptionResponse pollCoordiResponse);

        void onMapLongPress(double latitude, double longitude);

        void onPoiSelected(EUCommonPOIItem poiItem, SDMHomePOIControlFragment.PoiType poiType);

        void onPoiDeselected();

        void onInitResult(boolean isSuccess);

        void onValetSelected();
    }
}
