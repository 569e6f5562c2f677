/*
 * Runs the control layer drawn over the home map: the find-my-car (FMC) button and its range
 * circle, the vehicle-status refresh card, the calendar card, the POI detail panel, and the valet
 * and AR destination panels, with map drawing handed to a host-supplied MapListener. applyMapMode
 * is the single switch for which panels show, and the valetMode and arMode flags, set by the
 * server callbacks, decide whether the valet and AR panels appear and whether FMC controls may be
 * re-enabled. Each vehicle command first collects a PIN through PinPopupWindow and then calls a
 * view model with a WeakResponseCallback. Car status and polled coordinates are cached in the
 * SDMAppDataUtil singleton, and the FMC result is also saved through AppPrefs under the current
 * car id. Views are bound in createContentView, and appMode is read in setupViews, so both must
 * run before any other method touches views or compares appMode.
 */
package com.teltara.eubluelink.fragments.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.home.SDMARCameraActivity;
import com.teltara.eubluelink.activities.home.SDMHomeMainActivity;
import com.teltara.eubluelink.activities.remote.SDMRemoteHomeActivity;
import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.callback.CalendarCallback;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.callback.EmptyListener;
import com.teltara.eubluelink.callback.ReadyListener;
import com.teltara.eubluelink.callback.ResultListener2;
import com.teltara.eubluelink.callback.poi.PoiListener;
import com.teltara.eubluelink.constants.CarCommand;
import com.teltara.eubluelink.constants.MapMode;
import com.teltara.eubluelink.components.PinPopupWindow;
import com.teltara.eubluelink.components.home.EUARView;
import com.teltara.eubluelink.components.home.EUFlowView;
import com.teltara.eubluelink.components.home.EUPOIDetailView;
import com.teltara.eubluelink.components.home.SDMCalendarCardView;
import com.teltara.eubluelink.components.home.SDMEVSRefreshView;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.fragments.BaseFragment;
import com.teltara.eubluelink.helper.AppPrefs;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.base.SDMBaseResponse;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUCommonPOIItem;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.map.SDMCalendarModel;
import com.teltara.eubluelink.models.map.SDMMapResponse;
import com.teltara.eubluelink.models.map.SDMPollCoordiOptionResponse;
import com.teltara.eubluelink.models.remote.SDMDistanceTypeEV;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;
import com.teltara.eubluelink.models.remote.SDMRemoteResponse;
import com.teltara.eubluelink.models.remote.SDMValetStatusResponse;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.DistanceHelper;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.GeoUtil;
import com.teltara.eubluelink.util.ResourceUtils;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.viewmodels.HereMapViewModel;
import com.teltara.eubluelink.viewmodels.SDMMapViewModel;
import com.teltara.eubluelink.viewmodels.SDMRemoteViewModel;

import java.util.List;

import teltara.euapi.model.EUBaseResponse;
import teltara.euapi.model.location.EUPOICoord;
import teltara.euapi.model.vehicle.EUFinalDestinationPayload;
import teltara.euapi.model.vehicle.EUFinalDestinationResponse;
import teltara.euapi.model.vehicle.EUValetStatus;
import teltara.euapi.model.vehicle.EUVehicleLocation;

/**
 * Besides click handling, the fragment registers itself in bindViews as the listener of the
 * refresh card, calendar card, detail panel, valet flow panel and AR panel, so their events arrive
 * at the override methods below.
 */
public class SDMHomeControlFragment extends BaseFragment implements View.OnClickListener, EUARView.ARViewListener, EUFlowView.FlowViewListener,EUPOIDetailView.EUPOIDetailListener, CalendarCallback, ReadyListener, EmptyListener {
    private ImageView fmcImage, rangeImage, refreshImage, routeImage;
    private EUPOIDetailView poiDetailView;
    private View longPressTips;
    private View decorView;

    private RippleView fmcRippleView;

    /**
     * Set only from server replies in refreshValetStatus and checkArMode; while either is true,
     * loadFmcStatus returns at once, enableControls does nothing and the long-press tips stay
     * hidden.
     */
    public boolean valetMode = false, arMode = false;
    /**
     * appMode is a copy of SDMAppDataUtil's mode string, refreshed in setupViews and
     * updateModeViews, and compared to literal mode names; errorMessage is written only by
     * applyFmcResponse when it runs with isPolled true.
     */
    private String appMode, errorMessage;

    /**
     * Holds the last in-range FMC result; it is set to null when FMC is toggled off, reset, out of
     * range or when no phone location exists, and the range button refuses to work while it is
     * null.
     */
    private SDMPollCoordiOptionResponse fmcResponse;

    private View leftIconLayout;

    private MapListener mapListener;
    /**
     * Both request codes lead to the same handling in handleActivityResult, so a return from the
     * AR camera or from the navigation app restores the normal map mode.
     */
    public final int arCameraRequestCode = 3000;
    public final int mapsRequestCode = 3001;
    private EUFlowView flowView;
    private EUARView arView;

    private TextView fmcErrorText;
    /**
     * Last mode passed to applyMapMode; valet and AR callbacks re-apply this value so panels
     * refresh without changing the mode.
     */
    private MapMode mapMode;
    private SDMCalendarCardView calendarView;
    private SDMEVSRefreshView refreshView;

    /**
     * Implemented by the host that owns the map; setMapListener must be called before valet or AR
     * replies arrive, because those callbacks call it without a null check.
     */
    public interface MapListener {
        void onLocationClicked();

        void onMapRefresh();

        void onValetEnded();

        void onArEnded();

        void resetMapRoute();

        void showFmcLocation(double lat, double lng, SDMPollCoordiOptionResponse pollCoordiOptionResponse);

        void showValetLocation(double lat, double lng, boolean isForceMove);

        /**
         * Called with (0, 0, false, 0) across the fragment to hide the circle; distanceInMeters is
         * the radius taken from the car's driving range.
         */
        void showRangeCircle(double lat, double lng, boolean isShow, double distanceInMeters);

        void onMapModeChanged(MapMode mapMode);

        void showPoiOnMap(EUCommonPOIItem u);

        void showCalendarOnMap(SDMCalendarModel calendarModel);

        void drawRoute(EUPOICoord destination, EUPOICoord vehicleLocation);

        void setMapLayers(boolean showPoiLayer, boolean overlapAR);

        void setFmcEnabled(boolean enabled);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) throws AppException {
        // bindViews must come before setupViews, since setupViews changes rangeImage visibility
        // and fails if it is not yet bound.
        View rootView = inflater.inflate(R.layout.fragment_home_control, container, false);
        bindViews(rootView);
        setupViews();
        return rootView;
    }

    @Override
    public void onLoaded() {
        // fromVehicle true means the fresh status is asked from the car itself, which opens the
        // PIN popup; openRemote false keeps the user on this screen afterwards.
        refreshVehicleStatus(true, false);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) throws AppException {
        // Lets the base class handle its own codes first; any code other than the two below is
        // ignored here.
        super.handleActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case arCameraRequestCode:
            case mapsRequestCode:
                // overlapFmc true so the host map also learns of the return to normal mode.
                applyMapMode(MapMode.SDM_MAP_NORMAL, true);
                break;
            default:
                break;
        }
    }

    /**
     * Records the mode without touching any view; the change becomes visible the next time a
     * callback re-applies mapMode.
     */
    public void setMapMode(MapMode mode) {
        mapMode = mode;
    }

    /**
     * Detail mode hides every card except the detail panel; search, list and nearby show the
     * refresh card and tips; any other mode also hides the calendar unless the detail panel is on
     * screen. The valet and AR panels follow afterwards. Example: valetMode true and mode
     * SDM_MAP_SEARCH leaves the flow panel visible and the tips hidden. overlapFmc false, as used
     * by valet and AR callbacks, updates panels without telling the map.
     */
    public void applyMapMode(MapMode mode, boolean overlapFmc) {
        if (mode == MapMode.SDM_MAP_DETAIL) {
            calendarView.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
            poiDetailView.setVisibility(View.VISIBLE);
            poiDetailView.bringToFront();
            longPressTips.setVisibility(View.GONE);
            leftIconLayout.setVisibility(View.GONE);
        } else if (mode == MapMode.SDM_MAP_SEARCH || mode == MapMode.SDM_MAP_LIST || mode == MapMode.SDM_MAP_NEARBY) {
            showRefreshView();
            calendarView.setVisibility(View.GONE);
            poiDetailView.setVisibility(View.GONE);
            longPressTips.setVisibility(View.VISIBLE);
            updateModeViews();
        } else {
            clearModeState();
            showRefreshView();
            refreshCalendar();
            updateModeViews();
            poiDetailView.setVisibility(View.GONE);
            longPressTips.setVisibility(View.VISIBLE);
        }

        // The flow and AR panels are shown outside detail mode only, each driven by its own flag,
        // so both may appear at once.
        if (mode != MapMode.SDM_MAP_DETAIL && valetMode) {
            flowView.setVisibility(View.VISIBLE);
        } else {
            flowView.setVisibility(View.GONE);
        }

        if (mode != MapMode.SDM_MAP_DETAIL && arMode) {
            arView.setVisibility(View.VISIBLE);
        } else {
            arView.setVisibility(View.GONE);
        }

        // Hide the long press tips while valet or AR mode is shown
        if (mode != MapMode.SDM_MAP_DETAIL && (valetMode || arMode)) {
            longPressTips.setVisibility(View.GONE);
        }

        // The listener learns the new mode before the field below is written, so a getMapMode call
        // made from inside onMapModeChanged still returns the previous mode.
        if (mapListener != null && overlapFmc) {
            mapListener.onMapModeChanged(mode);
        }
        // Long press tips are never shown for D2V vehicles
        if(EUUserInfo.getInstance().getVinInfoItem() != null && EUUserInfo.getInstance().getVinInfoItem().getDevice() != null &&
                EUUserInfo.getInstance().getVinInfoItem().getDevice().hasD2VVehicle()) {
            // Runs after every other branch so no earlier step can show the tips again for such a
            // vehicle.
            longPressTips.setVisibility(View.GONE);
        }
        // Stored last, after all visibility changes, so later re-applies by callbacks use this
        // value.
        mapMode = mode;
    }

    private void clearModeState() {
    }

    /**
     * Only ever makes the card visible and never hides it; modes GEN1 and GEN2 and a missing
     * cached status leave it as it is. appMode must already be set.
     */
    private void showRefreshView() {
        SDMRecentCarStatusResponse recentCarStatusResponse = SDMAppDataUtil.getInstance().getRecentCarStatusResponse();
        if (!appMode.equals("GEN1") && !appMode.equals("GEN2") && recentCarStatusResponse != null) {
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    private void refreshCalendar() {
        hideCalendarIfPoiHidden();
    }

    /**
     * isShown is false when the panel or any parent is not visible, so the calendar is hidden
     * whenever the detail panel cannot be seen.
     */
    private void hideCalendarIfPoiHidden() {
        if (poiDetailView != null && !poiDetailView.isShown()) {
            calendarView.setVisibility(View.GONE);
        }
    }

    private void updateModeViews() {
        // Re-reads the mode so that later string checks use the mode the app holds now rather than
        // the one read at setup.
        appMode = SDMAppDataUtil.getInstance().getAppMode();
        leftIconLayout.setVisibility(View.VISIBLE);
        fmcImage.setVisibility(View.VISIBLE);
        appMode.equals("EV4");
    }

    private void setupViews() {

        appMode = SDMAppDataUtil.getInstance().getAppMode();
        // Each call re-reads the mode from the singleton; for other modes the range icon keeps the
        // visibility set in the layout.
        if(TextUtils.equals("EV4", SDMAppDataUtil.getInstance().getAppMode())
                || TextUtils.equals("PHEV", SDMAppDataUtil.getInstance().getAppMode())
                || TextUtils.equals("PHEV2", SDMAppDataUtil.getInstance().getAppMode())) {
            rangeImage.setVisibility(View.VISIBLE);
        }
        // Load the vehicle status after a short delay
        if(SDMHomeMainActivity.isFcmSelect) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SDMHomeControlFragment.this.refreshVehicleStatus(false, false);
                }
            }, 1500);
        }

    }


    private void bindViews(View rootView) {
        // Anchor for every PIN popup except the FMC one, which is anchored at fmcImage.
        decorView = getActivity().getWindow().getDecorView();
        // Consumes touches so they don't reach the map underneath
        View.OnTouchListener touchBlocker = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks each event as consumed, so panels with this listener never
                // let a touch through to the map below.
                return true;
            }
        };
        // Vehicle status refresh view
        refreshView = (SDMEVSRefreshView) rootView.findViewById(R.id.id_ev_refresh_view);
        refreshView.setOnRefreshVehicleInterface(this);
        refreshView.setOnTouchListener(touchBlocker);

        leftIconLayout = rootView.findViewById(R.id.id_left_icon_layout);
        leftIconLayout.setOnTouchListener(touchBlocker);
        fmcImage = (ImageView) rootView.findViewById(R.id.id_map_fmc_image);
        fmcRippleView = (RippleView) rootView.findViewById(R.id.id_map_fmc_image_rv);
        // Ripple clicks arrive at onClick, where they are told apart by the ripple view id, not
        // the image id.
        RippleClickHelper.setOnRippleClickListener(fmcRippleView, this);
        fmcErrorText = (TextView) rootView.findViewById(R.id.id_fmc_error_txt);

        // FMC range image
        rangeImage = (ImageView) rootView.findViewById(R.id.id_map_range_image);
        RippleView rippleView = (RippleView) rootView.findViewById(R.id.id_map_range_image_rv);
        RippleClickHelper.setOnRippleClickListener(rippleView, this);
        // current gps location
        rippleView = (RippleView) rootView.findViewById(R.id.id_current_location_image);
        RippleClickHelper.setOnRippleClickListener(rippleView, this);
        longPressTips = rootView.findViewById(R.id.id_long_press_tips_txt);

        routeImage = (ImageView) rootView.findViewById(R.id.id_map_route_image);
        routeImage.setOnClickListener(this);

        // Calendar View
        calendarView = (SDMCalendarCardView) rootView.findViewById(R.id.id_map_calendar_view);
        calendarView.setOnCalendarPOIInterface(this);
        calendarView.setOnTouchListener(touchBlocker);

        // Detail View
        poiDetailView = (EUPOIDetailView) rootView.findViewById(R.id.id_map_poidetail_view);
        poiDetailView.setEupoiDetailEventListener(this);
        poiDetailView.setOnTouchListener(touchBlocker);
        refreshImage = (ImageView) rootView.findViewById(R.id.id_map_refresh_image);
        refreshImage.setOnClickListener(this);

        // FlowView for valet
        flowView = (EUFlowView) rootView.findViewById(R.id.id_map_flow_view);
        flowView.setListener(this);

        // AR detail view
        arView = (EUARView) rootView.findViewById(R.id.id_map_ardetail_view);
        arView.setOnListenerInterface(this);
        // Long press tips are never shown for D2V vehicles
        if(EUUserInfo.getInstance().getVinInfoItem() != null && EUUserInfo.getInstance().getVinInfoItem().getDevice() != null &&
                EUUserInfo.getInstance().getVinInfoItem().getDevice().hasD2VVehicle()) {
            longPressTips.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier listener; passing null silences every call guarded by a null check.
     */
    public void setMapListener(MapListener mapListener) {
        this.mapListener = mapListener;
    }

    @Override
    public void onSendToCarClick(EUCommonPOIItem u) {
        // Sending to the car passes through a confirmation dialog and then the PIN popup in
        // sendPoiToCar.
        confirmAddWaypoint(u);
    }

    @Override
    public void onCalendarSelected(SDMCalendarModel calendarModel) {
        if (mapListener != null) {
            mapListener.showCalendarOnMap(calendarModel);
        }
    }

    public void showFmcDetail(SDMPollCoordiOptionResponse pollCoordiOptionResponse) {
        applyMapMode(MapMode.SDM_MAP_DETAIL, true);
        // A null POI with the true flag makes the panel show the FMC result; the app's last known
        // location is passed for distance display.
        poiDetailView.bindData(null, true, ((SDMApplication) getActivity().getApplication()).lastLocation, pollCoordiOptionResponse);
    }

    @Override
    public void onArGuidance(String guideFrom, String guideToLatitude, String guideToLongitude) {
        // The target coordinates stay strings as received; when the camera activity closes,
        // handleActivityResult sees arCameraRequestCode.
        Intent intent = new Intent(getContext(), SDMARCameraActivity.class);
        intent.putExtra("address", guideFrom);
        intent.putExtra("lat", guideToLatitude);
        intent.putExtra("lon", guideToLongitude);
        startActivityForResult(intent, arCameraRequestCode);
    }

    /**
     * AR counts as active only when the final-destination reply holds a destination and a vehicle
     * location. Any error, or a reply missing either, turns AR off: the flag is cleared, FMC
     * controls re-enabled if valet is also off, the listener told the route ended, the mode
     * re-applied and the flag stored in EUUserInfo. isLoading is passed through to the view model.
     */
    public void checkArMode(boolean isLoading) {
        new SDMRemoteViewModel(this).fetchFinalDestination(new WeakResponseCallback<EUFinalDestinationResponse>(this) {
            @Override
            public void onCallbackCodeError(int callbackCode, SDMBaseError error) {
                arMode = false;
                enableControls();
                mapListener.onArEnded();
                applyMapMode(mapMode, false);
                EUUserInfo.getInstance().setARMode(false);
            }

            @Override
            public void handleResponseError(SDMBaseError error) {
                arMode = false;
                enableControls();
                mapListener.onArEnded();
                applyMapMode(mapMode, false);
                EUUserInfo.getInstance().setARMode(false);
            }

            @Override
            public void onSuccess(EUFinalDestinationResponse response) {
                super.onSuccess(response);
                EUFinalDestinationPayload payload = response.getResMsg();
                if (payload != null && payload.getDestination() != null && payload.getVehicleLocation() != null) {
                    arMode = true;
                    EUPOICoord destination = payload.getDestination().getCoord();
                    EUPOICoord vehicleLocation = payload.getVehicleLocation().getCoord();
                    mapListener.drawRoute(destination, vehicleLocation);
                    // The panel is GONE only on the first successful reply, so the FMC reset,
                    // layer change and mode re-apply happen once; later replies just redraw the
                    // route and update the destination.
                    if (arView.getVisibility() == View.GONE) {
                        resetFmc();
                        mapListener.setMapLayers(true, false);
                        applyMapMode(mapMode, false);
                    }
                    arView.showDestination(response);
                    EUUserInfo.getInstance().setARMode(true);
                } else {
                    arMode = false;
                    enableControls();
                    mapListener.onArEnded();
                    applyMapMode(mapMode, false);
                    EUUserInfo.getInstance().setARMode(false);
                }
            }
        }, isLoading);
    }

    /**
     * fromVehicle true asks the car via PIN; false uses the cached status or the latest server
     * status and then continues to loadFmcStatus.
     */
    public void refreshVehicleStatus(boolean fromVehicle, boolean openRemote) {
        if (fromVehicle) {
            requestCarStatus(openRemote);
        } else {
            loadCarStatus();
        }
    }

    private void confirmAddWaypoint(final EUCommonPOIItem poiItem) {
        // onResult starts the PIN flow and ignores its two string arguments; onStop puts the POI
        // on the map through the listener.
        DialogUtil.showThreeButtonDialog(getActivity(), null,
                getResources().getString(R.string.app_add_waypoint_dialog),
                getResources().getString(R.string.app_ok),
                getResources().getString(R.string.btn_cancel),
                getResources().getString(R.string.app_add_waypoint), new com.teltara.eubluelink.callback.ResultListener2() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResult(String positive, String negative) {
                        sendPoiToCar(poiItem);
                    }

                    @Override
                    public void onStop() {
                        if (mapListener != null) {
                            mapListener.showPoiOnMap(poiItem);
                        }
                    }
                });

    }

    /**
     * Shows the given POI in the detail view.
     *
     * @param poiItem
     */
    public void selectPoi(EUCommonPOIItem poiItem) {
        // Same as showPoi; kept as a separate public entry point.
        showPoi(poiItem);
    }

    public void showPoi(EUCommonPOIItem poiItem) {
        // The POI goes into history before the panel is bound; PoiCallback adds the detailed item
        // again once place details arrive.
        EUUserInfo.getInstance().addHistoryPOI(poiItem);
        applyMapMode(MapMode.SDM_MAP_DETAIL, true);
        poiDetailView.bindData(poiItem, false, ((SDMApplication) getActivity().getApplication()).lastLocation, null);
        // The detail request is asynchronous, so the panel first shows the item as passed in and
        // may be rebound later.
        savePoiHistory(poiItem);
    }

    private void sendPoiToCar(final EUCommonPOIItem poiItem) {
        // SEND2CAR tells the popup which command the PIN is for and is handed back in onSubmit.
        final PinPopupWindow popupWindow = new PinPopupWindow(getActivity(), CarCommand.SEND2CAR);
        popupWindow.show(decorView, new PinPopupWindow.PinSubmitListener() {
            @Override
            public void onSubmit(String pinNumber, CarCommand carCommand) {
                showMessage(R.string.app_sendpoi_request_dialog);
                new SDMMapViewModel(SDMHomeControlFragment.this).sendPoiToCar(pinNumber, poiItem, new WeakResponseCallback<SDMMapResponse>(SDMHomeControlFragment.this) {
                    @Override
                    public void onCallbackCodeError(int callbackCode, SDMBaseError error) {
                        super.onCallbackCodeError(callbackCode, error);
                        // After the base handling for the error code, the PIN popup is opened
                        // again for the same POI, so the user can retry without leaving the
                        // screen.
                        sendPoiToCar(poiItem);
                    }

                    @Override
                    public void onSuccess(SDMMapResponse response) {
                        super.onSuccess(response);
                        ErrorDialogHelper.showDialogWithResId(getActivity(), null,
                                ResourceUtils.getStringOrNull(getActivity(), R.string.poi_send_success),
                                R.string.app_ok, null);
                    }
                });
            }
        });
    }

    /**
     * Despite its name, it only asks for place details; PoiCallback handles the reply and records
     * the history entry there.
     */
    private void savePoiHistory(EUCommonPOIItem poiItem) {
        HereMapViewModel model = new HereMapViewModel();
        model.fetchPlaceDetails(poiItem, new PoiCallback(poiItem));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_current_location_image:
                if (mapListener != null) {
                    mapListener.onLocationClicked();
                }
                break;
            case R.id.id_map_fmc_image_rv:
                // FMC needs remote service access and a ready phone location; either missing stops
                // the click with a dialog and no state change.
                if(!EUUserInfo.getInstance().isServiceAccessRemote()) {
                    DialogUtil.showServiceAccessDialog(getContext());
                    return;
                }
                Location location = ((SDMApplication) getContext().getApplicationContext()).lastLocation;
                if(!GeoUtil.checkLocationReady(getActivity(), location)) {
                    return;
                }
                // The icon's selected state is the on/off flag: when selected, the click clears
                // the FMC result on screen, in memory and in prefs and hides the range circle;
                // when not, a new poll starts.
                if (fmcImage.isSelected()) {
                    if (mapListener != null) {
                        mapListener.setFmcEnabled(true);
                    }
                    fmcImage.setSelected(false);
                    fmcResponse = null;
                    AppPrefs.createMapPref().setFMCRes(EUUserInfo.getInstance().getCarId(), null);

                    rangeImage.setSelected(false);
                    if (mapListener != null) {
                        mapListener.showRangeCircle(0, 0, false, 0);
                    }
                } else {
                    requestFmc();
                }
                break;
            case R.id.id_map_refresh_image:
                if (mapListener != null) {
                    mapListener.onMapRefresh();
                }
                break;
            case R.id.id_map_range_image_rv:
                // The range needs a valid car position: no FMC result, or latitude and longitude
                // both parsing to 0 (for example "0" and "0.0"), shows a dialog instead.
                boolean dtePositionFailed = (fmcResponse == null || (Double.valueOf(fmcResponse.getLat()) == 0 && (Double.valueOf(fmcResponse.getLon()) == 0)));
                if (dtePositionFailed) {
                    DialogUtil.showConfirm(getActivity(), null, getResources().getString(R.string.app_dte_carlocation_msg),
                            getResources().getString(R.string.app_ok), null, null);
                    return;
                }
                // Radius comes from the cached recent car status; a result of exactly 0 shows a
                // dialog and leaves the circle as it is.
                double distance = DistanceHelper.getDistanceMeters(SDMAppDataUtil.getInstance().getRecentCarStatusResponse());
                if (distance == 0) {
                    DialogUtil.showConfirm(getActivity(), null, getResources().getString(R.string.app_dte_distance_msg),
                            getResources().getString(R.string.app_ok), null, null);
                    return;
                }
                // Toggled before the call so isShow receives the new state; a second click with
                // the same data hides the circle.
                rangeImage.setSelected(!rangeImage.isSelected());
                if (mapListener != null) {
                    mapListener.showRangeCircle(Double.valueOf(fmcResponse.getLat()), Double.valueOf(fmcResponse.getLon()), rangeImage.isSelected(), distance);
                }
                break;
        }
    }

    /**
     * Confirm dialog, then PIN, then a deactivate request; the callbacks only run base handling,
     * and valetMode itself changes only when refreshValetStatus later reads the valet status.
     */
    public void confirmValetQuit() {
        String message = getResources().getString(R.string.app_valetmode_quit);
        String posBtn = getResources().getString(R.string.app_ok);
        String negBtn = getResources().getString(R.string.app_cancel);
        DialogUtil.showConfirm(getActivity(), null, message, posBtn, negBtn, new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                final PinPopupWindow popupWindow = new PinPopupWindow(getActivity(), CarCommand.VALET);
                popupWindow.show(decorView, new PinPopupWindow.PinSubmitListener() {
                    @Override
                    public void onSubmit(String pinNumber, CarCommand carCommand) {
                        SDMRemoteViewModel model = new SDMRemoteViewModel(SDMHomeControlFragment.this);
                        showServerProgress();
                        model.controlValet(pinNumber, "deactivate", new WeakResponseCallback<SDMBaseResponse>(SDMHomeControlFragment.this) {
                            @Override
                            public void onCallbackCodeError(int callbackCode, SDMBaseError error) {
                                super.onCallbackCodeError(callbackCode, error);
                            }

                            @Override
                            public void handleResponseError(SDMBaseError error) {
                                super.handleResponseError(error);
                            }

                            @Override
                            public void onSuccess(SDMBaseResponse response) {
                                super.onSuccess(response);
                            }
                        });
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * After confirmation the vehicle check runs, and on success checkArMode re-reads the
     * destination so the AR panel reflects the server state.
     */
    public void confirmFinalDestinationQuit() {
        String message = getResources().getString(R.string.app_final_destination_quit);
        String posBtn = getResources().getString(R.string.app_ok);
        String negBtn = getResources().getString(R.string.app_cancel);
        DialogUtil.showConfirm(getActivity(), null, message, posBtn, negBtn, new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                SDMRemoteViewModel model = new SDMRemoteViewModel(SDMHomeControlFragment.this);
                model.requestVehicleCheck(new WeakResponseCallback<EUBaseResponse>(SDMHomeControlFragment.this) {
                    // These error overrides have empty bodies and do not call super, so no base
                    // error handling or dialog runs for this request.
                    @Override
                    public void onCallbackCodeError(int callbackCode, SDMBaseError error) {

                    }

                    @Override
                    public void handleResponseError(SDMBaseError error) {

                    }

                    @Override
                    public void onSuccess(EUBaseResponse response) {
                        super.onSuccess(response);
                        checkArMode(false);
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @Override
    public void onHornLightsClick() {
        sendHorn();
    }

    /**
     * Each PIN entry sends a remote command with code "0"; a callback-code error re-opens the
     * popup so the PIN can be entered again.
     */
    private void sendHorn() {
        PinPopupWindow popupWindow = new PinPopupWindow(getActivity(), CarCommand.HORN);
        popupWindow.show(decorView, new PinPopupWindow.PinSubmitListener() {
            @Override
            public void onSubmit(String pinNumber, CarCommand carCommand) {
                showServerProgress();
                SDMRemoteViewModel model = new SDMRemoteViewModel(SDMHomeControlFragment.this);
                model.controlRemoteCommand(pinNumber, "0", new WeakResponseCallback<SDMRemoteResponse>(SDMHomeControlFragment.this) {
                    @Override
                    public void onCallbackCodeError(int callbackCode, SDMBaseError error) {
                        super.onCallbackCodeError(callbackCode, error);
                        sendHorn();
                    }

                    @Override
                    public void onSuccess(SDMRemoteResponse response) {
                        super.onSuccess(response);
                        // The success dialog uses a message built for the HORN command and a raw
                        // resource passed with it.
                        DialogUtil.showOkDialog(getActivity(), DialogUtil.getApiSuccessMessage(getActivity(), CarCommand.HORN), R.raw.horn);
                    }
                });
            }
        });


    }


    public boolean isFmcSelected() {
        // The FMC icon's selected state doubles as the on/off state of the feature.
        return fmcImage.isSelected();
    }

    /**
     * Skipped entirely while valet or AR mode is active, so FMC state is not touched then. A
     * cached poll result is reused; otherwise coordinates are polled, cached in the singleton,
     * applied and saved in prefs. The progress indicator is hidden on the cached path and on
     * errors.
     */
    public void loadFmcStatus() {
        if (valetMode || arMode) {
            return;
        }
        if (SDMAppDataUtil.getInstance().getPollCoordiOptionStatus() == null) {
            new SDMMapViewModel(this).pollCoordinates( new WeakResponseCallback<SDMPollCoordiOptionResponse>(this) {
                @Override
                public void onCallbackCodeError(int callbackCode, SDMBaseError error) {
                    hideProgress();
                }

                @Override
                public void handleResponseError(SDMBaseError error) {
                    hideProgress();
                }

                @Override
                public void onSuccess(SDMPollCoordiOptionResponse response) {
                    super.onSuccess(response);
                    SDMAppDataUtil.getInstance().setPollCoordiOptionStatus(response);
                    fmcResponse = response;
                    applyFmcStatus(response);
                    AppPrefs.createMapPref().setFMCRes(EUUserInfo.getInstance().getCarId(), response);
                }
            });
        } else {
            fmcResponse = SDMAppDataUtil.getInstance().getPollCoordiOptionStatus();
            applyFmcStatus(fmcResponse);
            AppPrefs.createMapPref().setFMCRes(EUUserInfo.getInstance().getCarId(), fmcResponse);
            hideProgress();
        }
    }

    /**
     * Disables the FMC button and ripple and clears the FMC result on screen, in memory and in
     * prefs; only enableControls turns the button back on, and it does so only when neither valet
     * nor AR mode is active.
     */
    private void resetFmc() {
        fmcRippleView.setEnabled(false);
        if (mapListener != null) {
            mapListener.resetMapRoute();
            mapListener.setFmcEnabled(false);
        }
        fmcImage.setSelected(false);
        fmcImage.setEnabled(false);
        fmcResponse = null;
        AppPrefs.createMapPref().setFMCRes(EUUserInfo.getInstance().getCarId(), null);

        rangeImage.setSelected(false);
        if (mapListener != null) {
            mapListener.showRangeCircle(0, 0, false, 0);
        }
    }

    /**
     * With no phone location, only fmcResponse is cleared and no view changes. A null response
     * counts as in range: the error text hides and the icon can be selected, but nothing is drawn
     * on the map.
     */
    private void applyFmcStatus(SDMPollCoordiOptionResponse response) {
        Location location = null;
        if (getContext() != null && getContext().getApplicationContext() != null) {
            location = ((SDMApplication) getContext().getApplicationContext()).lastLocation;
        }
        if (location == null) {
            fmcResponse = null;
            return;
        }
        if (response == null || isFmcInRange(response)) {
            fmcErrorText.setVisibility(View.GONE);
            EUUserInfo userInfo = EUUserInfo.getInstance();
            if (userInfo.isServiceAccessRemote()) {
                // Selected only with remote access, which matches the check onClick makes before
                // allowing FMC.
                fmcImage.setSelected(true);
            }
            if (mapListener != null && response != null) {
                mapListener.showFmcLocation(Double.parseDouble(response.getLat()), Double.parseDouble(response.getLon()), response);
            }
        } else {
            fmcResponse = null;
            fmcErrorText.setVisibility(View.VISIBLE);
            fmcImage.setSelected(false);
        }
    }

    // The car counts as in range when it is closer than 30,000 km to the phone
    private boolean isFmcInRange(SDMPollCoordiOptionResponse response) {
        boolean inRange = false;
        Location myLocation = ((SDMApplication) getContext().getApplicationContext()).lastLocation;
        if (myLocation != null && response != null) {
            // A missing phone location, a null response or a coordinate that fails to parse all
            // give false; the parse exception is swallowed here.
            try {
                Location location = new Location("");
                location.setLatitude(Double.parseDouble(response.getLat()));
                location.setLongitude(Double.parseDouble(response.getLon()));
                float distance = myLocation.distanceTo(location);
                // distanceTo returns meters. Example: phone at 0,0 and car at 0,1 are about 111 km
                // apart, well under the limit, so the result is true.
                inRange = distance < (3000 * 10000);
            } catch (Exception e) {
            }
        }
        return inRange;
    }

    /**
     * The PIN popup is anchored at the FMC icon. Cancelling the progress dialog disposes the model
     * so a late reply is not delivered. A callback-code error re-opens the popup; other errors
     * show a dialog. An in-range result is cached, applied with isPolled false and saved; an
     * out-of-range one only shows a dialog and leaves FMC state as it was.
     */
    private void requestFmc() {
        final PinPopupWindow popupWindow = new PinPopupWindow(getActivity(), CarCommand.VEHICLESTATUS);
        popupWindow.show(fmcImage, new PinPopupWindow.PinSubmitListener() {

            @Override
            public void onSubmit(String pinNumber, CarCommand carCommand) {
                final SDMMapViewModel mapModel = new SDMMapViewModel(SDMHomeControlFragment.this);
                showCancelableMessage(R.string.app_fmc_progress_msg, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mapModel.dispose();
                    }
                });
                mapModel.pollCoordinatesByPin(pinNumber, new WeakResponseCallback<SDMPollCoordiOptionResponse>(SDMHomeControlFragment.this) {

                    @Override
                    public void onCallbackCodeError(int callbackCode, SDMBaseError error) {
                        super.onCallbackCodeError(callbackCode, error);
                        requestFmc();
                    }

                    @Override
                    public void handleResponseError(SDMBaseError error) {
                        hideProgress();
                        ErrorDialogHelper.showErrorDialog(getActivity(), error, null);
                    }

                    @Override
                    public void onSuccess(SDMPollCoordiOptionResponse response) {
                        super.onSuccess(response);
                        if (isFmcInRange(response)) {
                            fmcResponse = response;
                            SDMAppDataUtil.getInstance().setPollCoordiOptionStatus(response);
                            applyFmcResponse(response, false);
                            AppPrefs.createMapPref().setFMCRes(EUUserInfo.getInstance().getCarId(), response);
                        } else {
                            DialogUtil.showConfirm(getActivity(), null, getResources().getString(R.string.app_fmc_outofrange_msg),
                                    getResources().getString(R.string.app_ok), null, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Scans the distance list for entries of type 2; for EV2, EV4 and PHEV2 a value of 0 or less
     * yields an error message, stored when isPolled and shown at once otherwise. The range check
     * below also runs only when isPolled, so with isPolled false the location is always drawn.
     */
    private void applyFmcResponse(SDMPollCoordiOptionResponse response, boolean isPolled) {
        String msg = null;
        String latString = response.getLat();
        String lonString = response.getLon();
        List<SDMDistanceTypeEV> typeEVList = response.getDistanceTypeEV();
        // A local that shadows the field, so the field appMode is not changed here.
        String appMode = "";
        if(typeEVList != null &&  typeEVList.size() > 0) {
            for(SDMDistanceTypeEV distanceTypeEV : typeEVList) {
                if(distanceTypeEV.getType() == 2) {
                    Double evValue = distanceTypeEV.getDistanceValue();
                    appMode = SDMAppDataUtil.getInstance().getAppMode();
                    if(appMode.equals("EV2") || appMode.equals("EV4") || appMode.equals("PHEV2")) {
                        if(evValue <= 0) {
                            msg = getResources().getString(R.string.car_finder_error_distace);
                            if(isPolled) {
                                errorMessage = msg;
                            } else {
                                ErrorDialogHelper.showDialogWithResId(getActivity(), null, msg, R.string.app_ok, null);
                            }

                        }
                    }
                }
            }
        }
        // Show the out-of-range hint when the polled car is too far away
        if (isPolled && !isFmcInRange(response)) {
            fmcErrorText.setVisibility(View.VISIBLE);
        } else {
            fmcErrorText.setVisibility(View.GONE);
            EUUserInfo userInfo = EUUserInfo.getInstance();
            if (userInfo.isServiceAccessRemote()) {
                fmcImage.setSelected(true);
            }
            if (mapListener != null) {
                // Parsed only when a listener is set; the strings were read from the response at
                // the top of the method.
                double lat = Double.parseDouble(latString);
                double lng = Double.parseDouble(lonString);
                mapListener.showFmcLocation(lat, lng, response);
            }
        }
    }

    @Override
    protected void onResumeWork() throws AppException {
        // Hides the calendar and refreshes the status card from cache each time work resumes.
        super.onResumeWork();
        hideCalendarIfPoiHidden();
        refreshFromCache();
        // If remote access was lost while FMC was on, FMC is cleared the same way as a manual
        // toggle off, including the saved result and the range circle.
        if (!EUUserInfo.getInstance().isServiceAccessRemote() && fmcImage.isSelected()) {
            if (mapListener != null) {
                mapListener.setFmcEnabled(true);
            }
            fmcImage.setSelected(false);
            fmcResponse = null;
            AppPrefs.createMapPref().setFMCRes(EUUserInfo.getInstance().getCarId(), null);

            rangeImage.setSelected(false);
            if (mapListener != null) {
                mapListener.showRangeCircle(0, 0, false, 0);
            }
        }
    }

    /**
     * Passes the cached status when there is one; with none, the card is hidden unless the mode is
     * GEN1, in which case it is hidden anyway.
     */
    private void refreshFromCache() {
        SDMRecentCarStatusResponse statusResponse = SDMAppDataUtil.getInstance().getRecentCarStatusResponse();
        if (statusResponse != null) {
            updateRefreshView(true, statusResponse);
        } else {
            updateRefreshView(false, null);
        }
    }

    public MapMode getMapMode() {
        return mapMode;
    }

    /**
     * isRefresh true sends errors to the base handling; otherwise errors only hide the progress,
     * and only if it was shown. Valet status 0 or 1 counts as active; any other value ends valet
     * mode. iscache is passed through to the view model.
     */
    public void refreshValetStatus(final boolean isRefresh, final boolean showProgress, boolean iscache) {
        if (showProgress) {
            showServerProgress();
        }
        new SDMRemoteViewModel(this).fetchValetStatus(new WeakResponseCallback<SDMValetStatusResponse>(this) {
            @Override
            public void onCallbackCodeError(int callbackCode, SDMBaseError error) {
                if (isRefresh) {
                    super.onCallbackCodeError(callbackCode, error);
                } else {
                    if (showProgress) {
                        hideProgress();
                    }
                }
            }

            @Override
            public void handleResponseError(SDMBaseError error) {
                if (isRefresh) {
                    super.handleResponseError(error);
                } else {
                    if (showProgress) {
                        hideProgress();
                    }
                }
            }

            @Override
            public void onSuccess(SDMValetStatusResponse response) {
                super.onSuccess(response);
                EUValetStatus status = response.getResMsg();
                if (status != null) {
                    if (status.getValetMode() == 0 || status.getValetMode() == 1) {
                        valetMode = true;
                        // Read before applyMapMode runs, so it tells whether this reply is the
                        // first to show the panel; only then is FMC reset and the mode re-applied.
                        boolean visible = flowView.getVisibility() == View.VISIBLE ? true : false;
                        // The marker is moved only when the list's first location is present;
                        // otherwise the panel still updates.
                        if(status.getCurrentLocation() != null && !status.getCurrentLocation().isEmpty() && status.getCurrentLocation().get(0) != null) {
                            EUVehicleLocation valetLocation = status.getCurrentLocation().get(0);
                            EUPOICoord coord = valetLocation.getCoord();
                            mapListener.showValetLocation(coord.getLat(), coord.getLon(), true);
                        }
                        if (!visible) {
                            resetFmc();
                            applyMapMode(mapMode, false);
                        }
                        if (isRefresh) {
                            // The countdown starts only on refreshes, not on silent checks.
                            flowView.startRefreshCountdown();
                        }
                        flowView.showStatus(status, isRefresh);
                        EUUserInfo.getInstance().setValetMode(true);
                    } else {
                        valetMode = false;
                        enableControls();
                        mapListener.onValetEnded();
                        applyMapMode(mapMode, false);
                        EUUserInfo.getInstance().setValetMode(false);
                    }
                }
            }
        }, iscache);
    }

    /**
     * Both paths end in loadFmcStatus, including the server error path, so FMC loading does not
     * depend on the status request succeeding.
     */
    private void loadCarStatus() {
        SDMRecentCarStatusResponse recentCarStatusResponse = SDMAppDataUtil.getInstance().getRecentCarStatusResponse();
        if (recentCarStatusResponse == null) {
            showServerProgress();
            new SDMRemoteViewModel(this).fetchLatestCarStatus(new WeakResponseCallback<SDMRecentCarStatusResponse>(this) {
                @Override
                public void handleResponseError(SDMBaseError error) {
                    hideProgress();
                    updateRefreshView(false, null);
                    loadFmcStatus();
                }

                @Override
                public void onSuccess(SDMRecentCarStatusResponse response) {
                    super.onSuccess(response);
                    SDMAppDataUtil.getInstance().setRecentCarStatusResponse(response);
                    if (response != null) {
                        updateRefreshView(true, response);
                    } else {
                        updateRefreshView(false, null);
                    }
                    loadFmcStatus();
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }
            });
        } else {
            boolean lastOnline = false;
            SDMRecentCarStatusResponse statusResponse = null;
            if (SDMAppDataUtil.getInstance().getRecentCarStatusResponse() != null) {
                lastOnline = true;
                statusResponse = SDMAppDataUtil.getInstance().getRecentCarStatusResponse();
            }
            updateRefreshView(lastOnline, statusResponse);
            loadFmcStatus();
        }
    }

    /**
     * PIN first; cancelling the progress dialog cancels the model. A callback-code error re-opens
     * the popup with the same openRemote value. On success the status is cached and the card
     * updated, and with openRemote the remote home activity opens with tab id 1.
     */
    private void requestCarStatus(final boolean openRemote) {
        final PinPopupWindow popupWindow = new PinPopupWindow(getActivity(), CarCommand.VEHICLESTATUS);
        popupWindow.show(decorView, new PinPopupWindow.PinSubmitListener() {
            @Override
            public void onSubmit(String pinNumber, CarCommand carCommand) {
                final SDMRemoteViewModel model = new SDMRemoteViewModel(SDMHomeControlFragment.this);
                showCancelableMessage(R.string.app_carstatus_request_dialog, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        model.cancel();
                    }
                });
                model.fetchVehicleStatus(pinNumber, new WeakResponseCallback<SDMRecentCarStatusResponse>(SDMHomeControlFragment.this) {
                    @Override
                    public void onCallbackCodeError(int callbackCode, SDMBaseError error) {
                        super.onCallbackCodeError(callbackCode, error);
                        requestCarStatus(openRemote);
                    }

                    @Override
                    public void handleResponseError(SDMBaseError error) {
                        super.handleResponseError(error);
                    }

                    @Override
                    public void onSuccess(SDMRecentCarStatusResponse response) {
                        super.onSuccess(response);
                        SDMAppDataUtil.getInstance().setRecentCarStatusResponse(response);
                        if (response != null) {
                            updateRefreshView(true, response);
                            if (openRemote) {
                                Intent intent = new Intent(getActivity(), SDMRemoteHomeActivity.class);
                                intent.putExtra("tabId", 1);
                                getActivity().startActivity(intent);
                            }
                        } else {
                            updateRefreshView(false, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * GEN1 always hides the card. Other modes bind the data when present and show the card only
     * with data, outside GEN2, and while the detail panel is not visible.
     */
    private void updateRefreshView(boolean isLastOnline, SDMRecentCarStatusResponse statusResponse) {
        if (!appMode.equals("GEN1")) {
            if (statusResponse != null) {
                refreshView.showCarStatus(statusResponse);
            }
            if ((statusResponse != null) && (!appMode.equals("GEN2") && poiDetailView.getVisibility() != View.VISIBLE)) {
                refreshView.setVisibility(View.VISIBLE);
            } else {
                refreshView.setVisibility(View.GONE);
            }
        } else {
            refreshView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh with progress shown, the countdown restarted and no cached reply.
        refreshValetStatus(true, true, false);

    }

    @Override
    public void onQuit() {
        confirmValetQuit();
    }

    @Override
    public void onGoogleGuidance(String guideFrom, String guideToLatitude, String guideToLongitude) {
        // Only the address text goes into the query, with each space replaced by '+', so "Main St
        // 5" becomes "Main+St+5".
        String googleLink = "google.navigation:q=" + guideFrom.replace(" ", "+") + "&mode=w";
        Uri gmmIntentUri = Uri.parse(googleLink);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");

        // Started only when an activity resolves the intent; otherwise the tap does nothing.
        if(mapIntent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(mapIntent, mapsRequestCode);
        }
    }

    @Override
    public void onArQuit() {
        confirmFinalDestinationQuit();

    }
    /**
     * Re-enables the FMC button and its ripple only when neither valet nor AR mode holds, so one
     * mode ending does not unlock FMC while the other is still active.
     */
    private void enableControls() {
        if (valetMode || arMode) {
            return;
        }
        fmcRippleView.setEnabled(true);
        fmcImage.setEnabled(true);
    }


    /**
     * Handles place details for one POI. A reply is used only when its place id equals the
     * requested one and the screen is still in detail mode, so late replies for other POIs or
     * after leaving detail are dropped.
     */
    private class PoiCallback implements PoiListener {

        private EUCommonPOIItem poi;

        public PoiCallback(EUCommonPOIItem poi) {
            this.poi = poi;
        }

        @Override
        public void onPoiSelected(EUCommonPOIItem poiItem) {
            if (TextUtils.equals(poi.getPlaceId(), poiItem.getPlaceId())) {
                if (mapMode == MapMode.SDM_MAP_DETAIL) {
                    hideProgress();
                    applyMapMode(MapMode.SDM_MAP_DETAIL, true);
                    // The status of the POI shown at first is copied onto the detailed item before
                    // it is bound and added to history.
                    poiItem.copyStatus(poi);
                    poiDetailView.bindData(poiItem, false, ((SDMApplication) getActivity().getApplication()).lastLocation, null);
                    EUUserInfo.getInstance().addHistoryPOI(poiItem);
                }
            }
        }

        @Override
        public void onEmpty() {
            hideProgress();
        }
    }

    /**
     * Only detail and list modes move to search; any other mode is left as it is.
     */
    public void switchToSearchMode() {
        if (mapMode == MapMode.SDM_MAP_DETAIL || mapMode == MapMode.SDM_MAP_LIST) {
            applyMapMode(MapMode.SDM_MAP_SEARCH, true);
        }
    }


    public void clearMapState() {
    }

}
