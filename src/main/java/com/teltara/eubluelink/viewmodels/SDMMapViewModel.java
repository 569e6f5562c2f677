/*
 * Handles car-location polling and sending destinations to the car through one LocationService
 * requester. Every network call first needs isCarIdPresent to accept the stored car id. When the
 * session has expired, it refreshes the access token and starts the request only from that
 * refresh's success handler; otherwise it starts the request at once. Each started request
 * overwrites the inherited subscription field, and dispose cancels whatever that field holds. In
 * demo mode pollCoordinates answers from a bundled JSON asset and skips the network entirely.
 */
package com.teltara.eubluelink.viewmodels;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.models.data.DemoModel;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUCommonPOIItem;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.map.SDMMapResponse;
import com.teltara.eubluelink.models.map.SDMPollCoordiOptionResponse;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.network.api2.LocationService;
import com.teltara.eubluelink.network.asset.AssetLoader;
import com.teltara.eubluelink.network.asset.JsonParser;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.ResponseConverter;

import java.util.ArrayList;

import teltara.euapi.model.auth.EURefreshTokenResponse;
import teltara.euapi.model.location.EUPOICoord;
import teltara.euapi.model.location.EUPOIInfo;
import teltara.euapi.model.location.EUSend2CarRequest;
import teltara.euapi.model.vehicle.EUFMCResponse;

public class SDMMapViewModel extends SDMBaseViewModel {

    /**
     * Built once when the view model is created, so the flag reflects whether a control token
     * existed at that moment; a token obtained later does not change this requester.
     */
    private LocationService mapRequester = new LocationService(EUUserInfo.getInstance().getControlToken() != null);

    public SDMMapViewModel(Fragment fragment) {
        super(fragment);
    }

    public SDMMapViewModel(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Fetches the latest car location. In demo mode the answer is parsed from the bundled asset
     * and no car-id or session check runs; otherwise nothing is sent unless isCarIdPresent accepts
     * the stored car id.
     */
    public void pollCoordinates(final ErrorHandlingObserver<SDMPollCoordiOptionResponse> callback) {
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
            new AssetLoader<SDMPollCoordiOptionResponse>().loadJson("newDemo", callback,
                new JsonParser() {
                    @Override
                    public Object parse(String jsonString) {
                        SDMPollCoordiOptionResponse response = new SDMPollCoordiOptionResponse();
                        try {
                            // The demo JSON is read as a DemoModel, and only its park section is
                            // used as the source for the reply.
                            EUFMCResponse model = AppUtil.parseResponse(jsonString, DemoModel.class).getPark();

                            // Result codes are copied onto the reply first, then
                            // ResponseConverter.parseFmc fills its remaining fields from the same
                            // model.
                            AppUtil.copyResultCodes(response, model);

                            ResponseConverter.parseFmc(model, response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // If parsing throws, the trace is printed and the reply built above is
                        // returned as far as it got, so the callback still receives an object.
                        return response;
                    }
                });
        } else {
            if (isCarIdPresent(EUUserInfo.getInstance().getCarId(), callback)) {
                // With an expired session the token is refreshed first, and the car-finder request
                // is sent only from the refresh observer's success handler, so a refresh that does
                // not succeed sends nothing from here.
                if (SDMBaseActivity.isSessionExpired()) {
                    super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                        public void handleRefreshResponse(EURefreshTokenResponse refreshResponse) {
                            // Runs the base observer's own success handling for the refresh before
                            // the follow-up request is started.
                            super.onCallbackSuccess(refreshResponse);

                            // The new subscription replaces whatever the field held, so dispose
                            // can cancel only this latest request.
                            subscription = mapRequester.getCarFinderLatest(callback);
                        }

                        @Override
                        public void onCallbackSuccess(EURefreshTokenResponse refreshResponse) {
                            handleRefreshResponse(refreshResponse);
                        }
                    });
                } else {
                    subscription = mapRequester.getCarFinderLatest(callback);
                }
            }
        }
    }

    /**
     * Sends a route of up to three stops to the car. destinationStop is dereferenced without a
     * check and must be non-null; throughStop and startStop are optional. Each stop gets the same
     * coordinate type, language and source constants and differs only in its own fields and
     * waypoint id.
     */
    public void sendRoute(String pin, EUCommonPOIItem destinationStop, EUCommonPOIItem throughStop, EUCommonPOIItem startStop, ErrorHandlingObserver<SDMMapResponse> callback) {
        if (isCarIdPresent(EUUserInfo.getInstance().getCarId(), callback)) {

            EUSend2CarRequest request = new EUSend2CarRequest();

            // Waypoint ids follow list order: the destination gets 0, then each present optional
            // stop takes the next number. With both optional stops: destination 0, through 1,
            // start 2; with only startStop: destination 0, start 1.
            int stopOrder = 0;

            EUPOIInfo mainPoi = new EUPOIInfo();
            mainPoi.setAddr(destinationStop.getAddress());
            EUPOICoord coord = new EUPOICoord();
            coord.setLat(destinationStop.getLat());
            coord.setLon(destinationStop.getLon());
            coord.setType(0);
            mainPoi.setCoord(coord);
            mainPoi.setLang(1);
            mainPoi.setName(destinationStop.getName());
            mainPoi.setPhone(destinationStop.getPhone());
            mainPoi.setPlaceid(destinationStop.getPlaceId());
            mainPoi.setSrc("HERE");
            mainPoi.setWaypointID(stopOrder);
            mainPoi.setZip(destinationStop.getZipCode());

            // List order is destination, then through, then start, matching the waypoint ids, so
            // the destination is always first.
            ArrayList<EUPOIInfo> list = new ArrayList<>();
            list.add(mainPoi);

            if (throughStop != null) {
                stopOrder++;

                EUPOIInfo through = new EUPOIInfo();
                through.setAddr(throughStop.getAddress());
                EUPOICoord throughCoord = new EUPOICoord();
                throughCoord.setLat(throughStop.getLat());
                throughCoord.setLon(throughStop.getLon());
                throughCoord.setType(0);
                through.setCoord(throughCoord);
                through.setLang(1);
                through.setName(throughStop.getName());
                through.setPhone(throughStop.getPhone());
                through.setPlaceid(throughStop.getPlaceId());
                through.setSrc("HERE");
                through.setWaypointID(stopOrder);
                through.setZip(throughStop.getZipCode());

                list.add(through);
            }

            if (startStop != null) {
                stopOrder++;
                EUPOIInfo start = new EUPOIInfo();
                start.setAddr(startStop.getAddress());
                EUPOICoord startCoord = new EUPOICoord();
                startCoord.setLat(startStop.getLat());
                startCoord.setLon(startStop.getLon());
                startCoord.setType(0);
                start.setCoord(startCoord);
                start.setLang(1);
                start.setName(startStop.getName());
                start.setPhone(startStop.getPhone());
                start.setPlaceid(startStop.getPlaceId());
                start.setSrc("HERE");
                start.setWaypointID(stopOrder);
                start.setZip(startStop.getZipCode());

                list.add(start);
            }

            request.setPoiInfoList(list);
            request.setPin(pin);
            // The PIN and the stored device id go with the request alongside the stop list.
            request.setDeviceId(EUUserInfo.getInstance().getDeviceId());

            // Unlike the polling methods, no session-expiry check or token refresh runs before
            // this send.
            subscription = mapRequester.sendToCar(request, callback);
        }
    }

    /**
     * Single-stop form of sendRoute: one POI with waypoint id 0, built with the same constants and
     * sent without a session-expiry check. stop must be non-null.
     */
    public void sendPoiToCar(String pin, EUCommonPOIItem stop, ErrorHandlingObserver<SDMMapResponse> callback) {
        if (isCarIdPresent(EUUserInfo.getInstance().getCarId(), callback)) {
            EUSend2CarRequest request = new EUSend2CarRequest();
            EUPOIInfo poiInfo = new EUPOIInfo();
            poiInfo.setAddr(stop.getAddress());
            EUPOICoord coord = new EUPOICoord();
            coord.setLat(stop.getLat());
            coord.setLon(stop.getLon());
            coord.setType(0);
            poiInfo.setCoord(coord);
            poiInfo.setLang(1);
            poiInfo.setName(stop.getName());
            poiInfo.setPhone(stop.getPhone());
            poiInfo.setPlaceid(stop.getPlaceId());
            poiInfo.setSrc("HERE");
            poiInfo.setWaypointID(0);
            poiInfo.setZip(stop.getZipCode());

            ArrayList<EUPOIInfo> list = new ArrayList<>();
            list.add(poiInfo);

            request.setPoiInfoList(list);
            request.setPin(pin);
            request.setDeviceId(EUUserInfo.getInstance().getDeviceId());

            subscription = mapRequester.sendToCar(request, callback);
        }
    }

    /**
     * Requests the car location with the supplied PIN. This method has no demo-mode branch, so
     * demo mode also goes through the car-id check and the network path.
     */
    public void pollCoordinatesByPin(final String pin, final ErrorHandlingObserver<SDMPollCoordiOptionResponse> callback) {
        if (isCarIdPresent(EUUserInfo.getInstance().getCarId(), callback)) {
            if (SDMBaseActivity.isSessionExpired()) {
                super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                    public void handleRefreshResponse(EURefreshTokenResponse refreshResponse) {
                        super.onCallbackSuccess(refreshResponse);

                        // pin and callback are captured by the observer and used only once the
                        // refresh succeeds.
                        subscription = mapRequester.requestCarFinder(pin, callback);
                    }

                    @Override
                    public void onCallbackSuccess(EURefreshTokenResponse refreshResponse) {
                        handleRefreshResponse(refreshResponse);
                    }
                });
            } else {
                subscription = mapRequester.requestCarFinder(pin, callback);
            }
        }
    }

    /**
     * Sets the destroyed flag and cancels the request held in subscription; earlier requests whose
     * subscriptions were overwritten are not reached here. If no request was ever started, only
     * the flag is set.
     */
    public void dispose() {
        destroyed = true;
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
