/*
 * Builds each account and notification request from EUAccountAPI or EUNotificationAPI, maps the
 * raw body to a response type and subscribes the caller's observer. Every call goes through
 * subscribe, which runs the request and the mapping on an IO thread and delivers the result to the
 * callback on the main thread. Mapper parses the JSON with Gson, and its subclasses TokenMapper
 * and MsgIdMapper, like the car-list mapper, also write results into the EUUserInfo singleton
 * before the callback runs. Most requests read the access token, device id or car id from that
 * singleton, so they use whatever a token request last stored.
 */
package com.teltara.eubluelink.network.api2;

import com.google.gson.Gson;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import teltara.euapi.api.EUAccountAPI;
import teltara.euapi.api.EUNotificationAPI;
import teltara.euapi.model.EUBaseResponse;
import teltara.euapi.model.auth.EUCheckAgreeTermsResponse;
import teltara.euapi.model.auth.EUGetTokenRequest;
import teltara.euapi.model.auth.EUPushCar;
import teltara.euapi.model.auth.EUPushRegisterRequest;
import teltara.euapi.model.auth.EUPushRegisterResponse;
import teltara.euapi.model.auth.EURefreshTokenRequest;
import teltara.euapi.model.auth.EURefreshTokenResponse;
import teltara.euapi.model.auth.EUStoreVersionRequest;
import teltara.euapi.model.auth.EUStoreVersionResponse;
import teltara.euapi.model.auth.EUVehicleProfileResponse;
import teltara.euapi.model.auth.GAGetTokenRequest;
import teltara.euapi.model.vehicle.EUCar;
import teltara.euapi.model.vehicle.EUCarResponse;

/**
 * Auth and account requests of the session: tokens, car list, push and device registration,
 * vehicle profile, terms and store version. What the session needs later (tokens, car list,
 * msgId) is stored in EUUserInfo here, because the callers do not store it.
 */
public class ApiClient extends BaseApiClient {

    public ApiClient() {
    }

    public ApiClient(String baseUrl) {
        super(baseUrl);
    }

    /**
     * Both login variants store the new refresh token along with the access token, because
     * TokenMapper is built with true.
     */
    public Subscription requestToken(EUGetTokenRequest request, ErrorHandlingObserver<EURefreshTokenResponse> callback) {
        return subscribe(createService(EUAccountAPI.class).doToken(toRequestBody(request))
                .map(new TokenMapper(true)), callback);
    }

    /**
     * Same endpoint and mapping as requestToken; only the request body type differs.
     */
    public Subscription requestGaToken(GAGetTokenRequest request, ErrorHandlingObserver<EURefreshTokenResponse> callback) {
        return subscribe(createService(EUAccountAPI.class).doToken(toRequestBody(request))
                .map(new TokenMapper(true)), callback);
    }

    /**
     * As in the demo parser, the stored refresh token is kept; only the access token, expiry and
     * refresh time change.
     */
    public Subscription refreshToken(EURefreshTokenRequest request, ErrorHandlingObserver<EURefreshTokenResponse> callback) {
        return subscribe(createService(EUAccountAPI.class).doToken(toRequestBody(request))
                .map(new TokenMapper(false)), callback);
    }

    /**
     * Delegates to refreshToken, so a GA refresh also keeps the stored refresh token.
     */
    public Subscription refreshGaToken(EURefreshTokenRequest request, ErrorHandlingObserver<EURefreshTokenResponse> callback) {
        return refreshToken(request, callback);
    }

    public Subscription loadCarList(ErrorHandlingObserver<EUCarResponse> callback) {
        // The access token is read from EUUserInfo when this method runs, not when the request is
        // sent, so a refresh that finishes afterwards is not picked up by this call.
        return subscribe(createService(EUAccountAPI.class).doGetCarList(EUUserInfo.getInstance().getAccessToken())
                .map(new Mapper<EUCarResponse>(EUCarResponse.class) {
                    @Override
                    void store(EUCarResponse response) {
                        // Replaces the stored car list on the IO thread; if getResMsg() returns
                        // null the call throws, the Mapper turns that into an error for the
                        // callback, and the stored list stays as it was.
                        EUUserInfo.getInstance().setCarList(response.getResMsg().getCarList());
                    }
                }), callback);
    }

    public Subscription registerPush(EUPushRegisterRequest request, ErrorHandlingObserver<EUPushRegisterResponse> callback) {
        return subscribe(createService(EUNotificationAPI.class).doPushRegister(EUUserInfo.getInstance().getAccessToken(), toRequestBody(request))
                .map(new Mapper<EUPushRegisterResponse>(EUPushRegisterResponse.class)), callback);
    }

    public Subscription registerDevice(ErrorHandlingObserver<EUBaseResponse> callback) {
        // MsgIdMapper stores the msgId of the reply, and registerCar's reply overwrites the same
        // field.
        return subscribe(createService(EUNotificationAPI.class).doDeviceRegister(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getDeviceId())
                .map(new MsgIdMapper()), callback);
    }

    public Subscription registerCar(ErrorHandlingObserver<EUBaseResponse> callback) {
        return subscribe(createService(EUNotificationAPI.class).doCarRegister(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getDeviceId(), toRequestBody(currentCar()))
                .map(new MsgIdMapper()), callback);
    }

    public Subscription unregisterCar(ErrorHandlingObserver<EUBaseResponse> callback) {
        // Plain mapper here, so unregistering leaves the stored msgId untouched.
        return subscribe(createService(EUNotificationAPI.class).doCarUnregister(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getDeviceId(), toRequestBody(currentCar()))
                .map(new Mapper<EUBaseResponse>(EUBaseResponse.class)), callback);
    }

    public Subscription loadMessage(String msgId, ErrorHandlingObserver<EUBaseResponse> callback) {
        // The msgId is passed in by the caller rather than read from EUUserInfo.
        return subscribe(createService(EUNotificationAPI.class).doLoadMessage(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getDeviceId(), msgId)
                .map(new Mapper<EUBaseResponse>(EUBaseResponse.class)), callback);
    }

    public Subscription loadVehicleProfile(ErrorHandlingObserver<EUVehicleProfileResponse> callback) {
        return subscribe(createService(EUAccountAPI.class).doGetVehicleProfile(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getCarId())
                .map(new Mapper<EUVehicleProfileResponse>(EUVehicleProfileResponse.class)), callback);
    }

    public Subscription checkAgreeTerms(String lang, String carId, String termsNo, ErrorHandlingObserver<EUCheckAgreeTermsResponse> callback) {
        return subscribe(createService(EUAccountAPI.class).doCheckAgreeTerms(EUUserInfo.getInstance().getAccessToken(), lang, carId, termsNo)
                .map(new Mapper<EUCheckAgreeTermsResponse>(EUCheckAgreeTermsResponse.class)), callback);
    }

    /**
     * Sends the new name of the car as its nickname.
     */
    public Subscription updateVehicle(String name, String carId, ErrorHandlingObserver<EUBaseResponse> callback) {
        // Only the nickname is set on this EUCar; the car itself is named by carId in the call,
        // not in the body.
        EUCar car = new EUCar();
        car.setNickname(name);
        return subscribe(createService(EUAccountAPI.class).doUpdateVehicle(EUUserInfo.getInstance().getAccessToken(), carId, toRequestBody(car))
                .map(new Mapper<EUBaseResponse>(EUBaseResponse.class)), callback);
    }

    /**
     * Removes the car from the user's list (last step of deleting a car).
     */
    public Subscription updateVehicleInfo(String carId, ErrorHandlingObserver<EUBaseResponse> callback) {
        return subscribe(createService(EUAccountAPI.class).doDeleteVehicle(EUUserInfo.getInstance().getAccessToken(), carId)
                .map(new Mapper<EUBaseResponse>(EUBaseResponse.class)), callback);
    }

    public Subscription loadTerms(ErrorHandlingObserver<EUBaseResponse> callback) {
        return subscribe(createService(EUAccountAPI.class).doLoadTerms(EUUserInfo.getInstance().getAccessToken())
                .map(new Mapper<EUBaseResponse>(EUBaseResponse.class)), callback);
    }

    public Subscription loadPrivacy(ErrorHandlingObserver<EUBaseResponse> callback) {
        return subscribe(createService(EUAccountAPI.class).doLoadPrivacy(EUUserInfo.getInstance().getAccessToken())
                .map(new Mapper<EUBaseResponse>(EUBaseResponse.class)), callback);
    }

    public Subscription loadNotices(ErrorHandlingObserver<EUBaseResponse> callback) {
        return subscribe(createService(EUAccountAPI.class).doLoadNotices(EUUserInfo.getInstance().getAccessToken())
                .map(new Mapper<EUBaseResponse>(EUBaseResponse.class)), callback);
    }

    public Subscription checkStoreVersion(EUStoreVersionRequest request, ErrorHandlingObserver<EUStoreVersionResponse> callback) {
        return subscribe(createService(EUAccountAPI.class).doCheckStoreVersion(EUUserInfo.getInstance().getAccessToken(), toRequestBody(request))
                .map(new Mapper<EUStoreVersionResponse>(EUStoreVersionResponse.class)), callback);
    }

    /**
     * Body for car registration and unregistration: a fresh EUPushCar holding only the currently
     * selected car id.
     */
    private EUPushCar currentCar() {
        EUPushCar car = new EUPushCar();
        car.setCarId(EUUserInfo.getInstance().getCarId());
        return car;
    }

    private <T> Subscription subscribe(Observable<T> observable, ErrorHandlingObserver<T> callback) {
        // The request and the mapping, including any store step, run on the IO scheduler; onNext,
        // onError and onCompleted reach the callback on the main thread, so the callback may touch
        // views.
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        // Kept in the inherited subscriptions collection as well as returned, so a single request
        // can be unsubscribed through the returned handle.
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Parses the body into clazz; store runs on the IO thread before the callback sees the result.
     * A read, parse or store failure reaches the callback as an error. An empty body parses to
     * null, which the plain mapper hands on; a reply without a body (204) gives null.
     */
    private class Mapper<T extends EUBaseResponse> implements Func1<ResponseBody, T> {
        /**
         * Needed because T is erased at run time and Gson must be told the concrete class to
         * build.
         */
        private final Class<T> clazz;

        Mapper(Class<T> clazz) {
            this.clazz = clazz;
        }

        /**
         * Hook for subclasses; the base version stores nothing.
         */
        void store(T response) {
        }

        @Override
        public T call(ResponseBody responseBody) {
            T response = null;
            try {
                // A new Gson is made per response, and string() reads the whole body into memory
                // and closes it.
                response = new Gson().fromJson(responseBody.string(), clazz);
                // Runs inside the try, so an exception from a subclass's store is also rethrown as
                // an error; for TokenMapper and MsgIdMapper an empty body gives null here, and the
                // dereference in store fails the same way.
                store(response);
            } catch (Exception e) {
                e.printStackTrace();
                // A null body arrives here as a NullPointerException from string() and is
                // swallowed, so null is returned instead of an error.
                if (responseBody != null) throw new RuntimeException(e);
            }
            return response;
        }
    }

    private class MsgIdMapper extends Mapper<EUBaseResponse> {
        MsgIdMapper() {
            super(EUBaseResponse.class);
        }

        @Override
        void store(EUBaseResponse response) {
            // Reads getMsgId from the parsed reply and overwrites the stored msgId.
            EUUserInfo.getInstance().setMsgId(response.getMsgId());
        }
    }

    private class TokenMapper extends Mapper<EURefreshTokenResponse> {
        /**
         * True for a fresh login, false for a refresh.
         */
        private final boolean withRefreshToken;

        TokenMapper(boolean withRefreshToken) {
            super(EURefreshTokenResponse.class);
            this.withRefreshToken = withRefreshToken;
        }

        @Override
        void store(EURefreshTokenResponse response) {
            // Stored with the Bearer prefix already added, so the request methods pass
            // getAccessToken() unchanged.
            EUUserInfo.getInstance().setAccessToken("Bearer " + response.getAccess_token());
            if (withRefreshToken) {
                EUUserInfo.getInstance().setRefreshToken(response.getRefresh_token());
            }
            EUUserInfo.getInstance().setExpiresIn(response.getExpires_in());
            // Taken when the reply is parsed on the IO thread, and stored next to expiresIn.
            EUUserInfo.getInstance().setRefreshTimeMillis(System.currentTimeMillis());
        }
    }
}
