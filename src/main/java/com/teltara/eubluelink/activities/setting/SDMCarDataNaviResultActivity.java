/*
 * Shows one point of interest passed in the intent, both as text and as a single marker on a HERE
 * map. In read-only mode it lists the name, address and phone. In editable mode a detail view
 * offers sending the point to the car or sounding the horn, and each action opens a PIN popup
 * before the matching view model call. The map object only exists after the engine's init
 * callback, so the marker is drawn from that callback. drawPoiMarker shares map and mapObjects
 * with the callback.
 */
package com.teltara.eubluelink.activities.setting;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.jaeger.library.StatusBarUtil;
import com.here.android.mpa.common.CopyrightLogoPosition;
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
import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.callback.ResultListener2;
import com.teltara.eubluelink.components.home.EUPOIDetailView;
import com.teltara.eubluelink.components.PinPopupWindow;
import com.teltara.eubluelink.constants.CarCommand;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.helper.FacebookShareHelper;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.eu.EUCommonPOIItem;
import com.teltara.eubluelink.models.map.SDMMapResponse;
import com.teltara.eubluelink.models.remote.SDMRemoteResponse;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.ResourceUtils;
import com.teltara.eubluelink.viewmodels.SDMMapViewModel;
import com.teltara.eubluelink.viewmodels.SDMRemoteViewModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SDMCarDataNaviResultActivity extends SDMBaseActivity {
    private ConstraintLayout resultView;
    private MapFragment mapFragment;
    /**
     * Null until the map engine reports successful initialization; drawPoiMarker checks it before
     * drawing.
     */
    private Map map;
    /**
     * Markers currently on the map, kept so the next drawPoiMarker call can remove them and leave
     * a single marker.
     */
    private java.util.List<MapObject> mapObjects;

    private EUCommonPOIItem poiItem;
    /**
     * Chooses the layout in bindViews. false, the default when the extra is absent, shows the
     * plain result view; true shows the interactive detail view.
     */
    private boolean editable = false;
    private EUPOIDetailView poiDetailView;
    private FacebookShareHelper helper;

    /**
     * Must run before bindViews and setupToolbar, because both dereference poiItem.
     */
    private void readIntent() {
        helper = new FacebookShareHelper(this);
        Intent intent = getIntent();
        poiItem = (EUCommonPOIItem) intent.getSerializableExtra("intent_extra_select_poi_item");
        editable = intent.getBooleanExtra("isEditable", false);
    }

    private void bindViews() {
        resultView = findViewById(R.id.id_search_result_view);
        poiDetailView = findViewById(R.id.id_map_poidetail_view);
        poiDetailView.showFavorStar();

        TextView textView = findViewById(R.id.id_search_result_name_text);
        TextView addressText = findViewById(R.id.id_search_result_address_text);
        TextView phoneText = findViewById(R.id.id_search_result_phone_text);

        if (!editable) {
            resultView.setVisibility(View.VISIBLE);
            poiDetailView.setVisibility(View.GONE);

            textView.setText(poiItem.getName());

            String address = poiItem.getAddress();
            // Empty or null fields display "-". An item with no phone therefore shows the phone
            // label, a line break, then "-".
            String addressStr = TextUtils.isEmpty(address) ? "-" : address;

            addressText.setText(getResources().getString(R.string.app_address) + "\n" + addressStr);

            String phoneStr = TextUtils.isEmpty(poiItem.getPhone()) ? "-" : poiItem.getPhone();

            phoneText.setText(getResources().getString(R.string.app_phone) + "\n" + phoneStr);
        } else {
            resultView.setVisibility(View.GONE);
            poiDetailView.setVisibility(View.VISIBLE);
            // The send-to-car button first asks for confirmation and then for a PIN; the horn
            // button goes straight to the PIN popup.
            poiDetailView.setEupoiDetailEventListener(new EUPOIDetailView.EUPOIDetailListener() {
                @Override
                public void onSendToCarClick(EUCommonPOIItem item) {
                    showAddWaypointDialog(item);
                }

                @Override
                public void onHornLightsClick() {
                    sendHornCommand();
                }
            });
            // Fills the detail view with the item and the application's last known location.
            poiDetailView.bindData(poiItem, false, ((SDMApplication) getApplication()).lastLocation, null);
        }
    }

    private void sendHornCommand() {
        // Each call opens a fresh PIN popup, and the PIN entered there is forwarded with the horn
        // request.
        PinPopupWindow popupWindow = new PinPopupWindow(SDMCarDataNaviResultActivity.this, CarCommand.HORN);
        popupWindow.show(getWindow().getDecorView(), new PinPopupWindow.PinSubmitListener() {
            @Override
            public void onSubmit(String pin, CarCommand command) {
                showServerProgress();
                SDMRemoteViewModel viewModel = new SDMRemoteViewModel(SDMCarDataNaviResultActivity.this);
                viewModel.controlRemoteCommand(pin, "0", new ActivityCallback<SDMRemoteResponse>(SDMCarDataNaviResultActivity.this) {
                    @Override
                    public void onCallbackCodeError(int code, SDMBaseError callbackError) {
                        super.onCallbackCodeError(code, callbackError);
                        // After the base error handling, reopens the PIN popup so the user can try
                        // again. This repeats for as long as code errors keep coming back.
                        sendHornCommand();
                    }

                    @Override
                    public void handleSuccess(SDMRemoteResponse response) {
                        super.handleSuccess(response);

                        // The success text is derived from the horn command and is shown together
                        // with the R.raw.horn resource.
                        String message = DialogUtil.getApiSuccessMessage(SDMCarDataNaviResultActivity.this, CarCommand.HORN);
                        DialogUtil.showOkDialog(SDMCarDataNaviResultActivity.this, message, R.raw.horn);
                    }
                });
            }
        });
    }

    private void setupToolbar() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(poiItem.getName());
    }

    private void initMap() {
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapfragment);
        mapFragment.setCopyrightLogoPosition(CopyrightLogoPosition.TOP_LEFT);

        // The map disk cache goes to a hidden .here-maps folder under the app's external files
        // directory. If the SDK rejects that path, the fragment is never initialized, map stays
        // null and no marker is drawn.
        String diskCacheRoot = getApplicationContext().getExternalFilesDir(null)
                + File.separator + ".here-maps";
        boolean success = MapSettings.setIsolatedDiskCacheRootPath(diskCacheRoot, "com.teltara.eubluelink.MapService");
        if (success) {
            if (mapFragment != null) {
                mapFragment.init(new OnEngineInitListener() {
                    @Override
                    public void onEngineInitializationCompleted(OnEngineInitListener.Error error) {
                        if (error == OnEngineInitListener.Error.NONE) {
                            // retrieve a reference of the map from the map fragment
                            map = mapFragment.getMap();
                            // Set the zoom level to two thirds of the sum of min and max
                            map.setZoomLevel(
                                    (map.getMaxZoomLevel() + map.getMinZoomLevel()) * 2 / 3);
                            mapFragment.getMapGesture().setFixedMapCenterOnMapRotateZoom(false);
                            mapFragment.getMapGesture().setKineticFlickEnabled(false);
                            mapFragment.getMapGesture().setLongPressEnabled(false);
                            mapFragment.getMapGesture().setRotateEnabled(false);
                            mapFragment.getMapGesture().setTiltEnabled(false);

                            // Draws the marker now that map is set. drawPoiMarker resets the zoom
                            // to 19, which replaces the zoom level applied just above.
                            drawPoiMarker();
                        }
                    }
                });
            }
        }
    }

    private void drawPoiMarker() {
        // Does nothing until the engine callback assigns map. The call at the end of initSession
        // therefore draws nothing unless that callback has already run.
        if (map == null) return;
        if (mapObjects != null) {
            map.removeMapObjects(mapObjects);
        }
        mapObjects = new ArrayList<>();
        List<GeoCoordinate> coordinates = new ArrayList<>();

        double lat = poiItem.getLat();
        double lon = poiItem.getLon();
        GeoCoordinate geoCoordinate = new GeoCoordinate(lat, lon);
        geoCoordinate.setAltitude(0);
        MapMarker mapMarker = new MapMarker();
        mapMarker.setCoordinate(geoCoordinate);

        Image image = new Image();
        try {
            image.setImageResource(R.mipmap.ic_poi_select);
            mapMarker.setIcon(image);
            // Places the icon's bottom centre on the coordinate, so a 40 by 60 pixel icon gets the
            // anchor (20, 60). If loading the icon throws, the marker is still added, but without
            // this icon and anchor.
            mapMarker.setAnchorPoint(new PointF(image.getWidth() / 2f, image.getHeight()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        mapObjects.add(mapMarker);
        coordinates.add(geoCoordinate);

        map.addMapObjects(mapObjects);
        // Zoom level 19 and an unanimated recenter bring the single point into close view.
        map.setZoomLevel(19);
        map.setCenter(geoCoordinate, Map.Animation.NONE);
    }

    /**
     * The parameter shadows the poiItem field, so the item sent is the one the detail view
     * reports.
     */
    private void showAddWaypointDialog(final EUCommonPOIItem poiItem) {
        DialogUtil.showConfirmWithDismiss(this, null, getResources().getString(R.string.app_add_waypoint_dialog), getResources().getString(R.string.app_ok), getResources().getString(R.string.btn_cancel), null, new ResultListener2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(String result1, String result2) {
                // Any result from the confirm dialog moves on to PIN entry for this item.
                sendPoiToCar(poiItem);
            }

            @Override
            public void onStop() {

            }
        });
    }

    private void sendPoiToCar(final EUCommonPOIItem poiItem) {
        PinPopupWindow popupWindow = new PinPopupWindow(SDMCarDataNaviResultActivity.this, CarCommand.SEND2CAR);
        popupWindow.show(getWindow().getDecorView(), new PinPopupWindow.PinSubmitListener() {
            @Override
            public void onSubmit(String pin, CarCommand command) {
                // Shows a sending-request dialog here, unlike the horn request, which uses the
                // generic server progress.
                showDialogWithResId(R.string.app_sendpoi_request_dialog);
                SDMMapViewModel mapViewModel = new SDMMapViewModel(SDMCarDataNaviResultActivity.this);
                mapViewModel.sendPoiToCar(pin, poiItem, new ActivityCallback<SDMMapResponse>(SDMCarDataNaviResultActivity.this) {
                    @Override
                    public void onCallbackCodeError(int code, SDMBaseError callbackError) {
                        super.onCallbackCodeError(code, callbackError);
                        // A code error reopens the PIN popup for the same item, and this repeats
                        // for as long as such errors return.
                        sendPoiToCar(poiItem);
                    }

                    @Override
                    public void handleResponseError(SDMBaseError error) {
                        super.handleResponseError(error);
                    }

                    @Override
                    public void handleSuccess(SDMMapResponse entity) {
                        super.handleSuccess(entity);
                        // Success only shows a confirmation dialog; the screen stays open.
                        ErrorDialogHelper.showDialogWithResId(SDMCarDataNaviResultActivity.this, null,
                                ResourceUtils.getStringOrNull(SDMCarDataNaviResultActivity.this, R.string.poi_send_success),
                                R.string.app_ok, null);
                    }
                });
            }
        });
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_car_data_navi_result);

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));

        readIntent();
        bindViews();

        setupToolbar();

        initMap();
        drawPoiMarker();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
    }
}
