/*
 * Sends notification, language, push, guide, agreement and service-setting requests to the remote
 * notification API and passes each decoded reply to an observer supplied by the caller. Every
 * public method follows one pattern. It builds an EUNotificationAPI client from the inherited
 * factory and passes the access token plus the device id, the car id or both, read from the
 * EUUserInfo singleton at call time. It then maps the raw ResponseBody to a model, runs the
 * request on the RxJava io scheduler and delivers results on the Android main thread. Each
 * Subscription is stored in the inherited subscriptions field and also returned, so the caller can
 * cancel it. EUUserInfo should hold the token and ids before any call; only getLanguage,
 * changeLanguage and setDeviceVersion check for null and skip the request.
 */
package com.teltara.eubluelink.network.api2;

import com.google.gson.Gson;
import com.teltara.eubluelink.models.base.SDMBaseResponse;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.guide.SDMGuidesResponse;
import com.teltara.eubluelink.models.settings.SDMLanguageResponse;
import com.teltara.eubluelink.models.settings.SDMServiceAgreementsResponse;
import com.teltara.eubluelink.models.settings.SDMServiceSetting;
import com.teltara.eubluelink.models.settings.SDMServiceSettingResponse;
import com.teltara.eubluelink.models.settings.SDMServiceUpdateAgreeResponse;
import com.teltara.eubluelink.models.settings.SDMServiceUserAgreementsResponse;
import com.teltara.eubluelink.network.api.CallbackObserver;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;

import okhttp3.ResponseBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import teltara.euapi.api.EUNotificationAPI;
import teltara.euapi.model.EUBaseResponse;
import teltara.euapi.model.other.EUChangeLanguageRequest;
import teltara.euapi.model.other.EUDeviceVersionRequest;
import teltara.euapi.model.other.EUPushSettingRequest;
import teltara.euapi.model.other.EUPushSettingResponse;

public class NotificationService extends BaseApiClient {
    /**
     * Created once, eagerly, when the class is loaded. The methods read identity data from
     * EUUserInfo on every call rather than caching it here, so the next request picks up a changed
     * token, device or car.
     */
    private final static NotificationService instance = new NotificationService();

    /**
     * Posts the given service setting for the current car, with setting serialized by the
     * inherited toRequestBody. Unlike most methods in this class, a failure while decoding the
     * reply reaches observer.onError instead of arriving as a default object.
     */
    public Subscription postServiceSetting(SDMServiceSetting setting ,final ErrorHandlingObserver<EUBaseResponse> observer) {
        Subscription subscription = createService(EUNotificationAPI.class).dePostserviceSetting(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getCarId(), toRequestBody(setting))
                .map(new Func1<ResponseBody, EUBaseResponse>() {
                    @Override
                    public EUBaseResponse call(ResponseBody responseBody) {
                        // If reading or parsing the body throws, the exception is printed and
                        // rethrown, so the observer gets onError rather than onNext with a blank
                        // object.
                        EUBaseResponse response = new EUBaseResponse();
                        try
                        {
                            // string() reads the whole body into memory, and a ResponseBody can
                            // only be consumed this way once, so the text is kept in json for
                            // parsing.
                            String json = responseBody.string();
                            response = parseResponse(json, EUBaseResponse.class);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            // Func1.call cannot throw checked exceptions such as the IOException
                            // from string(), so the cause is wrapped in an unchecked
                            // RuntimeException that RxJava routes to onError.
                            throw new RuntimeException(e);
                        }
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        // Kept in the inherited subscriptions field as well as returned, so both this client and
        // the caller hold a handle to the same request.
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Sends the updated agreement for this device and car. Unlike postServiceSetting it also
     * passes the device id, and it reports to a CallbackObserver rather than an
     * ErrorHandlingObserver.
     */
    public Subscription updateServiceAgreement( SDMServiceUpdateAgreeResponse agreement ,final CallbackObserver<EUBaseResponse> callback) {
        Subscription subscription = createService(EUNotificationAPI.class).doPutserviceAgreement(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getDeviceId(), EUUserInfo.getInstance().getCarId(), toRequestBody(agreement))
                .map(new Func1<ResponseBody, EUBaseResponse>() {
                    @Override
                    public EUBaseResponse call(ResponseBody responseBody) {
                        EUBaseResponse response = new EUBaseResponse();
                        try
                        {
                            String json = responseBody.string();
                            response = parseResponse(json, EUBaseResponse.class);
                        }
                        catch (Exception e) {
                            // The exception is only printed, so a failed read or parse still calls
                            // onNext with the blank EUBaseResponse made above; the assignment is
                            // the last step in the try, so any exception leaves that default in
                            // place.
                            e.printStackTrace();
                        }
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Fetches the agreements recorded for this user on this device and car, sending the token,
     * device id and car id with no request body.
     */
    public Subscription getUserServiceAgreements(final CallbackObserver<SDMServiceUserAgreementsResponse> callback) {
        Subscription subscription = createService(EUNotificationAPI.class).deGetserviceAgreement(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getDeviceId(), EUUserInfo.getInstance().getCarId())
                .map(new Func1<ResponseBody, SDMServiceUserAgreementsResponse>() {
                    @Override
                    public SDMServiceUserAgreementsResponse call(ResponseBody responseBody) {
                        SDMServiceUserAgreementsResponse response = new SDMServiceUserAgreementsResponse();
                        try
                        {
                            String json = responseBody.string();
                            // Decodes with a new Gson instance directly instead of the inherited
                            // parseResponse, so whatever extra handling that helper applies is
                            // skipped for this response type.
                            Gson gson = new Gson();
                            response = gson.fromJson(json, SDMServiceUserAgreementsResponse.class);
                        }
                        catch (Exception e) {
                            // On failure the callback receives the empty
                            // SDMServiceUserAgreementsResponse created above through onNext, not
                            // onError.
                            e.printStackTrace();
                        }
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Reads the language stored for this device. It uses createServiceWithTimeout with the value
     * 20 instead of the default client from createService.
     */
    public Subscription getLanguage(final ErrorHandlingObserver<SDMLanguageResponse> observer) {

        // Without a token or device id no request is made and null is returned. The observer then
        // gets no callback at all, so callers must null-check the result before unsubscribing or
        // storing it.
        if (EUUserInfo.getInstance().getAccessToken() == null || EUUserInfo.getInstance().getDeviceId() == null)
        {
            return null;
        }

        Subscription subscription = createServiceWithTimeout(EUNotificationAPI.class, 20).doLanguage(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getDeviceId())
                .map(new Func1<ResponseBody, SDMLanguageResponse>() {
                    @Override
                    public SDMLanguageResponse call(ResponseBody responseBody) {
                        SDMLanguageResponse response = new SDMLanguageResponse();
                        try
                        {
                            String json = responseBody.string();
                            response = parseResponse(json, SDMLanguageResponse.class);
                        }
                        catch (Exception e) {
                            // A decode failure still reaches onNext, carrying the default
                            // SDMLanguageResponse.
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
     * Fetches a guide by name. Only the access token goes with the name; no device or car id is
     * sent.
     */
    public Subscription getGuide(final String guideName, final CallbackObserver<SDMGuidesResponse> callback) {
        Subscription subscription = createService(EUNotificationAPI.class).doGetGuide(EUUserInfo.getInstance().getAccessToken(), guideName)
                .map(new Func1<ResponseBody, SDMGuidesResponse>() {
                    @Override
                    public SDMGuidesResponse call(ResponseBody responseBody) {
                        SDMGuidesResponse guides = new SDMGuidesResponse();
                        try
                        {
                            String json = responseBody.string();
                            Gson gson = new Gson();
                            guides = gson.fromJson(json, SDMGuidesResponse.class);
                        }
                        catch (Exception e) {
                            // The exception is printed and the callback gets the empty
                            // SDMGuidesResponse built above through onNext.
                            e.printStackTrace();
                        }
                        return guides;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Fetches one agreement by name and version. Both strings go to the API call unchanged, and
     * neither is checked for null here.
     */
    public Subscription getAgreement(final String agreementName, String version, final CallbackObserver<SDMServiceAgreementsResponse> callback) {
        Subscription subscription = createService(EUNotificationAPI.class).doGetAgreement(EUUserInfo.getInstance().getAccessToken(), agreementName, version)
                .map(new Func1<ResponseBody, SDMServiceAgreementsResponse>() {
                    @Override
                    public SDMServiceAgreementsResponse call(ResponseBody responseBody) {
                        SDMServiceAgreementsResponse response = new SDMServiceAgreementsResponse();
                        try
                        {
                            String json = responseBody.string();
                            Gson gson = new Gson();
                            response = gson.fromJson(json, SDMServiceAgreementsResponse.class);
                        }
                        catch (Exception e) {
                            // The callback still gets onNext with the empty
                            // SDMServiceAgreementsResponse created above, so failure cannot be
                            // told apart from an empty reply by the callback path alone.
                            e.printStackTrace();
                        }
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Changes the language for this device. The request body comes from languageRequest through
     * toRequestBody, and the same null guard and timeout client as getLanguage apply.
     */
    public Subscription changeLanguage(EUChangeLanguageRequest languageRequest, final ErrorHandlingObserver<EUBaseResponse> observer) {

        // A null token or device id skips the request and returns null instead of a Subscription,
        // as in getLanguage.
        if (EUUserInfo.getInstance().getAccessToken() == null || EUUserInfo.getInstance().getDeviceId() == null)
        {
            return null;
        }

        Subscription subscription = createServiceWithTimeout(EUNotificationAPI.class, 20).doLanguageChange(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getDeviceId(), toRequestBody(languageRequest))
                .map(new Func1<ResponseBody, EUBaseResponse>() {
                    @Override
                    public EUBaseResponse call(ResponseBody responseBody) {
                        EUBaseResponse response = new EUBaseResponse();
                        try
                        {
                            String json = responseBody.string();
                            response = parseResponse(json, EUBaseResponse.class);
                        }
                        catch (Exception e) {
                            // Decode errors are only printed; the observer receives the default
                            // EUBaseResponse via onNext.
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
     * Sends deviceVersionRequest for this device using the timeout client, with the same guard and
     * swallow-on-failure handling as changeLanguage.
     */
    public Subscription setDeviceVersion(EUDeviceVersionRequest deviceVersionRequest, final ErrorHandlingObserver<EUBaseResponse> observer) {

        // Returns null without contacting the server when either the token or the device id is
        // missing.
        if (EUUserInfo.getInstance().getAccessToken() == null || EUUserInfo.getInstance().getDeviceId() == null)
        {
            return null;
        }

        Subscription subscription = createServiceWithTimeout(EUNotificationAPI.class, 20).doSetDeviceVersion(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getDeviceId(), toRequestBody(deviceVersionRequest))
                .map(new Func1<ResponseBody, EUBaseResponse>() {
                    @Override
                    public EUBaseResponse call(ResponseBody responseBody) {
                        EUBaseResponse response = new EUBaseResponse();
                        try
                        {
                            String json = responseBody.string();
                            response = parseResponse(json, EUBaseResponse.class);
                        }
                        catch (Exception e) {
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
     * Saves push settings for this device. There is no null guard, so a missing token or device id
     * is still handed to the API call as null.
     */
    public Subscription setPushSettings(EUPushSettingRequest settingRequest, final ErrorHandlingObserver<SDMBaseResponse> observer) {
        Subscription subscription = createServiceWithTimeout(EUNotificationAPI.class, 20).doSetPushSettings(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getDeviceId(), toRequestBody(settingRequest))
                .map(new Func1<ResponseBody, SDMBaseResponse>() {
                    @Override
                    public SDMBaseResponse call(ResponseBody responseBody) {
                        SDMBaseResponse response = new SDMBaseResponse();
                        try
                        {
                            String json = responseBody.string();
                            // The body is parsed as EUBaseResponse and only its result codes are
                            // copied into the SDMBaseResponse the observer expects. If parsing
                            // fails, the observer receives onError.
                            EUBaseResponse baseResponse = parseResponse(json, EUBaseResponse.class);
                            copyResultCodes(response, baseResponse);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            // As in postServiceSetting, the checked cause is wrapped so the
                            // observer receives onError rather than a response with no result
                            // codes.
                            throw new RuntimeException(e);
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
     * Reads push settings for this device using the timeout client. Unlike setPushSettings it
     * parses straight into the API's own response model and swallows decode failures.
     */
    public Subscription getPushSettings(final ErrorHandlingObserver<EUPushSettingResponse> observer) {
        Subscription subscription = createServiceWithTimeout(EUNotificationAPI.class, 20).doGetPushSettings(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getDeviceId())
                .map(new Func1<ResponseBody, EUPushSettingResponse>() {
                    @Override
                    public EUPushSettingResponse call(ResponseBody responseBody) {
                        EUPushSettingResponse response = new EUPushSettingResponse();
                        try
                        {
                            String json = responseBody.string();
                            response = parseResponse(json, EUPushSettingResponse.class);
                        }
                        catch (Exception e) {
                            // On failure the observer gets onNext with the default
                            // EUPushSettingResponse rather than onError.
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
     * Reads the service setting for the current car, the counterpart of postServiceSetting. It
     * uses the timeout client and swallows decode failures, where postServiceSetting reports them
     * through onError.
     */
    public Subscription getServiceSetting(final ErrorHandlingObserver<SDMServiceSettingResponse> observer) {
        Subscription subscription = createServiceWithTimeout(EUNotificationAPI.class, 20).deGetserviceSetting(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getCarId())
                .map(new Func1<ResponseBody, SDMServiceSettingResponse>() {
                    @Override
                    public SDMServiceSettingResponse call(ResponseBody responseBody) {
                        SDMServiceSettingResponse response = new SDMServiceSettingResponse();
                        try
                        {
                            String json = responseBody.string();
                            response = parseResponse(json, SDMServiceSettingResponse.class);
                        }
                        catch (Exception e) {
                            // A failed read or parse still calls onNext, carrying the default
                            // SDMServiceSettingResponse created above.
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
