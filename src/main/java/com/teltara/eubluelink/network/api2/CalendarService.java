/*
 * Wraps the calendar endpoints of SPACalendarAPI as RxJava requests whose results go to an
 * ErrorHandlingObserver. Every public method follows the same steps. It reads the current access
 * token from the EUUserInfo singleton and builds a fresh service with createServiceWithClient and
 * newStampClientBuilder(20). It reads the raw ResponseBody as a string and parses it into the
 * matching response type with parseResponse. Three of the methods also pass the parsed result to
 * SDMAppDataUtil.setCalendarListResponse before the observer sees it. Each Subscription is both
 * added to the inherited subscriptions container and returned to the caller.
 */
package com.teltara.eubluelink.network.api2;

import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.util.LanguageUtils;

import okhttp3.ResponseBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import teltara.euapi.api.SPACalendarAPI;
import teltara.euapi.model.calendar.SPAGetCalendarListResponse;
import teltara.euapi.model.calendar.SPAGetDriverIndexResponse;
import teltara.euapi.model.calendar.SPAGetTermsResponse;
import teltara.euapi.model.calendar.SPASendOAuthInfoRequest;
import teltara.euapi.model.calendar.SPASendOAuthInfoResponse;
import teltara.euapi.model.calendar.SPASetCalendarListRequest;
import teltara.euapi.model.calendar.SPASetCalendarListResponse;
import teltara.euapi.model.calendar.SPASetTermsRequest;
import teltara.euapi.model.calendar.SPASetTermsResponse;

/**
 * createServiceWithClient, newStampClientBuilder, toRequestBody, parseResponse and subscriptions
 * are not declared here, so they come from BaseApiClient.
 */
public class CalendarService extends BaseApiClient {
    /**
     * Created once when the class loads, and getInstance always returns this object, so the
     * requests of all callers end up in the same inherited subscriptions container.
     */
    private static final CalendarService INSTANCE = new CalendarService();

    public static CalendarService getInstance() {
        return INSTANCE;
    }

    /**
     * Requests driver data for the user and car currently held by EUUserInfo. Token, user id and
     * car id are read when this method runs, so a later change in EUUserInfo does not alter a
     * request already built.
     */
    public Subscription getDriverInfo(ErrorHandlingObserver<SPAGetDriverIndexResponse> observer) {
        String accessToken = EUUserInfo.getInstance().getAccessToken();
        // subscribeOn and unsubscribeOn put the network call, the map step and unsubscription on
        // the io scheduler. observeOn moves only the observer's callbacks to the Android main
        // thread.
        Subscription subscription = createServiceWithClient(
                SPACalendarAPI.class,
                newStampClientBuilder(20)
        )
            .doGetDriverInfo(accessToken,
                    EUUserInfo.getInstance().getUserId(),
                    EUUserInfo.getInstance().getCarId())
            .map(new Func1<ResponseBody, SPAGetDriverIndexResponse>() {
                @Override
                public SPAGetDriverIndexResponse call(ResponseBody responseBody) {
                    // Stays null if reading or parsing throws. The exception is only printed, so
                    // the observer's onNext receives null and onError is not called for this case.
                    SPAGetDriverIndexResponse response = null;
                    try {
                        // string() reads the whole body into memory and closes it, so the body
                        // cannot be read a second time.
                        String respString = responseBody.string();
                        response = parseResponse(respString, SPAGetDriverIndexResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return response;
                }
            })
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);

        // Added after subscribe has started the request, so the container holds a request that is
        // already running.
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Sends request, converted by toRequestBody, together with the caller's oAuthSpace and a fixed
     * app id string. Unlike getDriverInfo it sends no user or car id.
     */
    public Subscription sendOAuthInfo(SPASendOAuthInfoRequest request, String oAuthSpace, ErrorHandlingObserver<SPASendOAuthInfoResponse> observer) {
        String accessToken = EUUserInfo.getInstance().getAccessToken();
        Subscription subscription = createServiceWithClient(
                SPACalendarAPI.class,
                newStampClientBuilder(20)
        )
            .doSendOAuthInfo(
                accessToken,
                "YOUR_SPA_APP_ID",
                oAuthSpace,
                toRequestBody(request))
                .map(new Func1<ResponseBody, SPASendOAuthInfoResponse>() {
                    @Override
                    public SPASendOAuthInfoResponse call(ResponseBody responseBody) {
                        // Same rule as in getDriverInfo: a read or parse failure is printed and
                        // null reaches the observer.
                        SPASendOAuthInfoResponse response = null;
                        try {
                            String respString = responseBody.string();
                            response = parseResponse(respString, SPASendOAuthInfoResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Sends the calendar list request with the fixed app id, and on success also stores the parsed
     * response in SDMAppDataUtil.
     */
    public Subscription setCalendarList(SPASetCalendarListRequest request, ErrorHandlingObserver<SPASetCalendarListResponse> observer) {
        String accessToken = EUUserInfo.getInstance().getAccessToken();
        Subscription subscription = createServiceWithClient(
                SPACalendarAPI.class,
                newStampClientBuilder(20)
        )
            .doSetCalendarList(
                accessToken,
                "YOUR_SPA_APP_ID",
                toRequestBody(request))
                .map(new Func1<ResponseBody, SPASetCalendarListResponse>() {
                    @Override
                    public SPASetCalendarListResponse call(ResponseBody responseBody) {
                        SPASetCalendarListResponse response = null;
                        try {
                            String respString = responseBody.string();
                            response = parseResponse(respString, SPASetCalendarListResponse.class);
                            // Runs on the io thread before observeOn hands the value over, so
                            // SDMAppDataUtil already holds the new response when the observer's
                            // onNext runs. It is skipped if reading or parsing threw.
                            SDMAppDataUtil.getInstance().setCalendarListResponse(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Sends the terms request together with the country code from LanguageUtils, read when this
     * method runs.
     */
    public Subscription setTerms(SPASetTermsRequest request, ErrorHandlingObserver<SPASetTermsResponse> observer) {
        String accessToken = EUUserInfo.getInstance().getAccessToken();
        Subscription subscription = createServiceWithClient(
                SPACalendarAPI.class,
                newStampClientBuilder(20)
        )
            .doSetTerms(
                accessToken,
                LanguageUtils.getCountryCode(),
                toRequestBody(request))
                .map(new Func1<ResponseBody, SPASetTermsResponse>() {
                    @Override
                    public SPASetTermsResponse call(ResponseBody responseBody) {
                        SPASetTermsResponse response = null;
                        try {
                            String respString = responseBody.string();
                            response = parseResponse(respString, SPASetTermsResponse.class);
                            SDMAppDataUtil.getInstance().setCalendarListResponse(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Fetches the calendar list with only the access token and the fixed app id. No user or car id
     * is sent.
     */
    public Subscription getCalendarList(ErrorHandlingObserver<SPAGetCalendarListResponse> observer) {
        String accessToken = EUUserInfo.getInstance().getAccessToken();
        Subscription subscription = createServiceWithClient(
                SPACalendarAPI.class,
                newStampClientBuilder(20)
        )
            .doGetCalendarList(accessToken, "YOUR_SPA_APP_ID")
            .map(new Func1<ResponseBody, SPAGetCalendarListResponse>() {
                @Override
                public SPAGetCalendarListResponse call(ResponseBody responseBody) {
                    SPAGetCalendarListResponse response = null;
                    try {
                        String respString = responseBody.string();
                        response = parseResponse(respString, SPAGetCalendarListResponse.class);
                        // Stores the result before the observer is called, as in setCalendarList.
                        // A failure before this line leaves the stored value unchanged.
                        SDMAppDataUtil.getInstance().setCalendarListResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return response;
                }
            })
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);

        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * doGetTerms takes the country code first and then the app id. doSetTerms takes the country
     * code and then a request body.
     */
    public Subscription getTerms(ErrorHandlingObserver<SPAGetTermsResponse> observer) {
        String accessToken = EUUserInfo.getInstance().getAccessToken();
        Subscription subscription = createServiceWithClient(
                SPACalendarAPI.class,
                newStampClientBuilder(20)
        )
            .doGetTerms(
                accessToken,
                LanguageUtils.getCountryCode(),
                "YOUR_SPA_APP_ID"
            )
            .map(new Func1<ResponseBody, SPAGetTermsResponse>() {
                @Override
                public SPAGetTermsResponse call(ResponseBody responseBody) {
                    SPAGetTermsResponse response = null;
                    // A failed read or parse leaves response null, and the observer receives that
                    // null.
                    try {
                        String respString = responseBody.string();
                        response = parseResponse(respString, SPAGetTermsResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return response;
                }
            })
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);

        subscriptions.add(subscription);
        return subscription;
    }

}
