/*
 * Issues car-location calls to the EU location API and turns each raw response body into an app
 * model for an ErrorHandlingObserver. getCarFinderLatest sends the stored access token directly,
 * while requestCarFinder and sendToCar first request a control token from a PIN and the device id
 * and send that token in its place. Each call reads the car id and credentials from the shared
 * EUUserInfo singleton when it is made, so those values must already be set. Request and mapping
 * run on the RxJava io scheduler, results reach the listener on the Android main thread, and each
 * Subscription is added to the inherited subscriptions.
 */
package com.teltara.eubluelink.network.api2;

import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.map.SDMMapResponse;
import com.teltara.eubluelink.models.map.SDMPollCoordiOptionResponse;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.util.ResponseConverter;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import teltara.euapi.api.EULocationAPI;
import teltara.euapi.model.EUBaseResponse;
import teltara.euapi.model.location.EUSend2CarRequest;
import teltara.euapi.model.vehicle.EUFMCResponse;

public class LocationService extends BaseApiClient {
    private static final LocationService instance = new LocationService(false);

    /**
     * Only stores the flag in the field inherited from BaseApiClient; what it changes is decided
     * there.
     */
    public LocationService(boolean skipTokenRequest) {
        this.skipTokenRequest = skipTokenRequest;
    }

    /**
     * Asks for the latest car-finder result with the plain access token, so unlike
     * requestCarFinder it needs no PIN and no control-token round trip.
     */
    public Subscription getCarFinderLatest(ErrorHandlingObserver<SDMPollCoordiOptionResponse> listener) {
        // Passes 20 to createServiceWithTimeout, whereas requestCarFinder builds its client with
        // plain createService.
        Observable<SDMPollCoordiOptionResponse> observable = createServiceWithTimeout(EULocationAPI.class, 20)
                .doCarFinderLatestRequest(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getCarId())
                .map(new Func1<ResponseBody, SDMPollCoordiOptionResponse>() {
                    @Override
                    public SDMPollCoordiOptionResponse call(ResponseBody responseBody) {
                        SDMPollCoordiOptionResponse resultResponse = new SDMPollCoordiOptionResponse();
                        try {
                            // OkHttp's string() reads the whole body into memory and closes it, so
                            // the body can be read only this once.
                            String response = responseBody.string();
                            EUFMCResponse euFMCResponse = parseResponse(response, EUFMCResponse.class);
                            // A body that cannot be read, parsed or converted reaches the listener
                            // as an error; a reply without a body (204) gives the empty response.
                            copyResultCodes(resultResponse, euFMCResponse);
                            // Fills the remaining fields of the same resultResponse that
                            // copyResultCodes has just written to.
                            ResponseConverter.parseFmc(euFMCResponse, resultResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Func1.call cannot throw checked exceptions such as the IOException
                            // from string(), so the failure is wrapped in a RuntimeException,
                            // which RxJava delivers as onError.
                            if (responseBody != null) throw new RuntimeException(e);
                        }
                        return resultResponse;
                    }
                });
        // unsubscribeOn(io) keeps the teardown of an in-flight network call off the main thread
        // when the caller unsubscribes.
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
        // Recorded in the inherited subscriptions before being returned, so it can be cancelled by
        // the caller or through that collection.
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * The PIN and device id build the control-token request; subscribeWithControlToken hands the
     * resulting token to requestWithControlToken, which sends it where getCarFinderLatest sends
     * the access token.
     */
    public Subscription requestCarFinder(String pin, ErrorHandlingObserver<SDMPollCoordiOptionResponse> listener) {
        Subscription subscription = subscribeWithControlToken(
                requestControlToken(pin, EUUserInfo.getInstance().getDeviceId()),
                new ControlTokenAction<SDMPollCoordiOptionResponse>() {
                    @Override
                    public Observable<SDMPollCoordiOptionResponse> requestWithControlToken(String controlToken) {
                        // The car id is read here, when the token is already known, not when
                        // requestCarFinder is called.
                        Observable<SDMPollCoordiOptionResponse> observable = createService(EULocationAPI.class)
                                .doCarFinderRequest(controlToken, EUUserInfo.getInstance().getCarId())
                                .map(new Func1<ResponseBody, SDMPollCoordiOptionResponse>() {
                                    @Override
                                    public SDMPollCoordiOptionResponse call(ResponseBody responseBody) {
                                        SDMPollCoordiOptionResponse resultResponse = new SDMPollCoordiOptionResponse();
                                        try {
                                            String response = responseBody.string();
                                            EUFMCResponse euFMCResponse = parseResponse(response, EUFMCResponse.class);
                                            copyResultCodes(resultResponse, euFMCResponse);
                                            ResponseConverter.parseFmc(euFMCResponse, resultResponse);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // Same rule as getCarFinderLatest: a failure with a
                                            // body becomes onError, a null body yields the empty
                                            // result.
                                            if (responseBody != null) throw new RuntimeException(e);
                                        }
                                        return resultResponse;
                                    }
                                });
                        return observable;
                    }
                },
                listener);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * The PIN comes from the request itself, and the same request object is serialized with
     * toRequestBody inside the control-token action.
     */
    public Subscription sendToCar(EUSend2CarRequest request, ErrorHandlingObserver<SDMMapResponse> listener) {
        Subscription subscription = subscribeWithControlToken(
                requestControlToken(request.getPin(), EUUserInfo.getInstance().getDeviceId()),
                new ControlTokenAction<SDMMapResponse>() {
                    @Override
                    public Observable<SDMMapResponse> requestWithControlToken(String controlToken) {
                        Observable<SDMMapResponse> observable = createServiceWithTimeout(EULocationAPI.class, 20)
                                .doSend2CarRequest(controlToken, EUUserInfo.getInstance().getCarId(), toRequestBody(request))
                                .map(new Func1<ResponseBody, SDMMapResponse>() {
                                    @Override
                                    public SDMMapResponse call(ResponseBody responseBody) {
                                        // Only the result codes from the response are copied into
                                        // SDMMapResponse. If reading or parsing throws, the
                                        // listener gets an error; a reply without a body (204)
                                        // gives this empty instance.
                                        SDMMapResponse resultResponse = new SDMMapResponse();
                                        try {
                                            String response = responseBody.string();
                                            // Parsed only as EUBaseResponse, since nothing beyond
                                            // the result codes is read from it.
                                            EUBaseResponse euFMCResponse = parseResponse(response, EUBaseResponse.class);
                                            copyResultCodes(resultResponse, euFMCResponse);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            if (responseBody != null) throw new RuntimeException(e);
                                        }
                                        return resultResponse;
                                    }
                                });
                        return observable;
                    }
                },
                listener);

        subscriptions.add(subscription);
        return subscription;
    }
}
