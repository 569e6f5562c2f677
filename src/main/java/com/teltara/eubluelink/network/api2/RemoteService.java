/*
 * Wraps vehicle, account and notification calls of the EU API; each sends the access token from
 * the shared EUUserInfo singleton and, for the vehicle and inbox calls, its current car id. Every
 * method has the same shape: build a client with createService or createServiceWithTimeout, map
 * the raw ResponseBody to a model with parseResponse, run on the io scheduler, deliver to the
 * listener on the Android main thread, and add the Subscription to the inherited subscriptions.
 * The mappers catch every exception, so a read or parse failure inside a mapper reaches the
 * listener through onNext as an empty or null model, not through onError. Some mappers also write
 * to EUUserInfo: the profile call stores the user id and profile, and the three inbox calls set
 * the unread-message flag.
 */
package com.teltara.eubluelink.network.api2;

import com.teltara.eubluelink.models.account.SDMTripInfoResponse;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.util.ResponseConverter;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import teltara.euapi.api.EUAccountAPI;
import teltara.euapi.api.EUNotificationAPI;
import teltara.euapi.api.EUVehicleAPI;
import teltara.euapi.model.EUBaseResponse;
import teltara.euapi.model.eco.EUECORequest;
import teltara.euapi.model.eco.EUECOResponse;
import teltara.euapi.model.inbox.EURecordInboxCountResponse;
import teltara.euapi.model.inbox.EURecordInboxItem;
import teltara.euapi.model.inbox.EURecordInboxResponse;
import teltara.euapi.model.other.EUMessageConfirmRequest;
import teltara.euapi.model.profile.EUUserProfileResponse;
import teltara.euapi.model.profile.EUUserProfileUpdateRequest;
import teltara.euapi.model.vehicle.EUMVRListResponse;
import teltara.euapi.model.vehicle.EUMVRRequest;
import teltara.euapi.model.vehicle.EUMVRResponse;
import teltara.euapi.model.vehicle.EUTripInfoRequest;
import teltara.euapi.model.vehicle.EUTripInfoResponse;
import teltara.euapi.model.vehicle.EUVersionResponse;

public class RemoteService extends BaseApiClient {
    private static final RemoteService instance = new RemoteService();

    /**
     * Leaves skipTokenRequest at whatever BaseApiClient gives it, unlike LocationService, which
     * sets it explicitly.
     */
    public RemoteService() {
    }

    /**
     * Fetches the MVR list for the current car; like getVersion it uses createService with no
     * timeout argument.
     */
    public Subscription getMvrInfoList(ErrorHandlingObserver<EUMVRListResponse> listener) {
        Observable<EUMVRListResponse> observable = createService(EUVehicleAPI.class)
                .doGetMVRInfoList(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getCarId())
                .map(new Func1<ResponseBody, EUMVRListResponse>() {
                    @Override
                    public EUMVRListResponse call(ResponseBody responseBody) {
                        // The empty instance is only a fallback: on success parseResponse replaces
                        // it, and after any exception it is what the listener receives.
                        EUMVRListResponse resultResponse = new EUMVRListResponse();
                        try {
                            String response = responseBody.string();
                            resultResponse = parseResponse(response, EUMVRListResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return resultResponse;
                    }
                });
        // subscribeOn(io) runs the request and the mapper off the main thread,
        // observeOn(mainThread) lets listener callbacks touch views, and unsubscribeOn(io) keeps
        // cancellation of the call off the main thread.
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * The body is always an EUMessageConfirmRequest built with true; only the id sent alongside it
     * varies.
     */
    public Subscription confirmNotification(String id, ErrorHandlingObserver<EUBaseResponse> listener) {
        EUMessageConfirmRequest request = new EUMessageConfirmRequest(true);
        Observable<EUBaseResponse> observable = createServiceWithTimeout(EUNotificationAPI.class, 20)
                .doNotificationConfirm(EUUserInfo.getInstance().getAccessToken(), id, toRequestBody(request))
                .map(new Func1<ResponseBody, EUBaseResponse>() {
                    @Override
                    public EUBaseResponse call(ResponseBody responseBody) {
                        // A failed read or parse emits this empty EUBaseResponse, so the listener
                        // cannot tell it from a reply by the codes alone unless it checks them.
                        EUBaseResponse resultResponse = new EUBaseResponse();
                        try {
                            String response = responseBody.string();
                            resultResponse = parseResponse(response, EUBaseResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return resultResponse;
                    }
                });
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Serializes the ECO request with toRequestBody and emits the parsed EUECOResponse for the
     * current car.
     */
    public Subscription postEcoInfo(EUECORequest request, ErrorHandlingObserver<EUECOResponse> listener) {
        Observable<EUECOResponse> observable = createServiceWithTimeout(EUVehicleAPI.class, 20)
                .doPostECOInfo(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getCarId(), toRequestBody(request))
                .map(new Func1<ResponseBody, EUECOResponse>() {
                    @Override
                    public EUECOResponse call(ResponseBody responseBody) {
                        EUECOResponse resultResponse = new EUECOResponse();
                        try {
                            String response = responseBody.string();
                            resultResponse = parseResponse(response, EUECOResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return resultResponse;
                    }
                });
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Sends the profile changes with the access token only; no car id is involved.
     */
    public Subscription updateProfile(EUUserProfileUpdateRequest request, ErrorHandlingObserver<EUBaseResponse> listener) {
        Observable<EUBaseResponse> observable = createServiceWithTimeout(EUAccountAPI.class, 20)
                .doPutUpdateProfile(EUUserInfo.getInstance().getAccessToken(), toRequestBody(request))
                .map(new Func1<ResponseBody, EUBaseResponse>() {
                    @Override
                    public EUBaseResponse call(ResponseBody responseBody) {
                        // Unlike most mappers here the fallback is null, so a failed read or parse
                        // gives the listener onNext(null), which RxJava 1 allows; the listener has
                        // to handle a null item.
                        EUBaseResponse resultResponse = null;
                        try {
                            String response = responseBody.string();
                            resultResponse = parseResponse(response, EUBaseResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return resultResponse;
                    }
                });
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Posts the MVR request for the current car and emits the parsed EUMVRResponse, or an empty
     * one on failure.
     */
    public Subscription postMvrInfo(EUMVRRequest request, ErrorHandlingObserver<EUMVRResponse> listener) {
        Observable<EUMVRResponse> observable = createServiceWithTimeout(EUVehicleAPI.class, 20)
                .doPostMVRInfo(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getCarId(), toRequestBody(request))
                .map(new Func1<ResponseBody, EUMVRResponse>() {
                    @Override
                    public EUMVRResponse call(ResponseBody responseBody) {
                        // Fallback instance, replaced by the parsed reply on success.
                        EUMVRResponse resultResponse = new EUMVRResponse();
                        try {
                            String response = responseBody.string();
                            resultResponse = parseResponse(response, EUMVRResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return resultResponse;
                    }
                });
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Unlike the other posts, the reply is not emitted as parsed but converted into the app-side
     * SDMTripInfoResponse.
     */
    public Subscription postTripInfo(EUTripInfoRequest request, ErrorHandlingObserver<SDMTripInfoResponse> listener) {
        Observable<SDMTripInfoResponse> observable = createServiceWithTimeout(EUVehicleAPI.class, 20)
                .doPostTripInfo(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getCarId(), toRequestBody(request))
                .map(new Func1<ResponseBody, SDMTripInfoResponse>() {
                    @Override
                    public SDMTripInfoResponse call(ResponseBody responseBody) {
                        SDMTripInfoResponse resultResponse = new SDMTripInfoResponse();
                        try {
                            String response = responseBody.string();
                            EUTripInfoResponse euTripInfoResponse = parseResponse(response, EUTripInfoResponse.class);
                            // Codes are copied before conversion, so if parseTripInfo throws, the
                            // listener still gets the result codes with the other fields left at
                            // their defaults.
                            copyResultCodes(resultResponse, euTripInfoResponse);
                            ResponseConverter.parseTripInfo(euTripInfoResponse, resultResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return resultResponse;
                    }
                });
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Besides emitting the profile, caches it in EUUserInfo so other code can read the user id and
     * profile afterwards.
     */
    public Subscription getUserProfile(ErrorHandlingObserver<EUUserProfileResponse> listener) {
        Observable<EUUserProfileResponse> observable = createServiceWithTimeout(EUAccountAPI.class, 20)
                .doGetUserProfile(EUUserInfo.getInstance().getAccessToken())
                .map(new Func1<ResponseBody, EUUserProfileResponse>() {
                    @Override
                    public EUUserProfileResponse call(ResponseBody responseBody) {
                        EUUserProfileResponse userProfileResponse = null;
                        try {
                            String response = responseBody.string();
                            userProfileResponse = parseResponse(response, EUUserProfileResponse.class);
                            // These writes run on the io thread before the result is emitted, so
                            // EUUserInfo is already updated when onNext reaches the listener; if
                            // parsing gives null, getId throws, neither setter runs and the
                            // listener receives null.
                            EUUserInfo.getInstance().setUserId(userProfileResponse.getId());
                            EUUserInfo.getInstance().setProfileResponse(userProfileResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return userProfileResponse;
                    }
                });
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Same as confirmNotification but goes through doMessageConfirm with a message id.
     */
    public Subscription confirmMessage(String messageId, ErrorHandlingObserver<EUBaseResponse> listener) {
        EUMessageConfirmRequest request = new EUMessageConfirmRequest(true);
        Observable<EUBaseResponse> observable = createServiceWithTimeout(EUNotificationAPI.class, 20)
                .doMessageConfirm(EUUserInfo.getInstance().getAccessToken(), messageId, toRequestBody(request))
                .map(new Func1<ResponseBody, EUBaseResponse>() {
                    @Override
                    public EUBaseResponse call(ResponseBody responseBody) {
                        EUBaseResponse resultResponse = new EUBaseResponse();
                        try {
                            String response = responseBody.string();
                            resultResponse = parseResponse(response, EUBaseResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return resultResponse;
                    }
                });
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Besides emitting the inbox list, recomputes the shared unread-message flag from it.
     */
    public Subscription getPushOutBox(ErrorHandlingObserver<EURecordInboxResponse> listener) {
        Observable<EURecordInboxResponse> observable = createServiceWithTimeout(EUNotificationAPI.class, 20)
                .doPushOutBox(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getCarId())
                .map(new Func1<ResponseBody, EURecordInboxResponse>() {
                    @Override
                    public EURecordInboxResponse call(ResponseBody responseBody) {
                        EURecordInboxResponse response = null;
                        try {
                            String rawResponse = responseBody.string();
                            response = parseResponse(rawResponse, EURecordInboxResponse.class);
                            // The flag turns true at the first item whose isConfirmedYn is false;
                            // for items confirmed true then false, the scan stops at the second
                            // and sets true.
                            boolean isUnread = false;
                            if (response != null && response.getResMsg() != null && !response.getResMsg().isEmpty()) {
                                for (EURecordInboxItem item : response.getResMsg()) {
                                    if (!item.isConfirmedYn()) {
                                        isUnread = true;
                                        break;
                                    }
                                }
                            }
                            // Runs even for a null or empty list, which clears the flag; only an
                            // exception skips it and leaves the earlier value in place.
                            EUUserInfo.getInstance().setHasUnreadMessage(isUnread);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }
                });
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Same unread scan as getPushOutBox but against doPushMessageOutBox; both write the same
     * EUUserInfo flag, so whichever finishes last decides it.
     */
    public Subscription getPushMessageOutBox(ErrorHandlingObserver<EURecordInboxResponse> listener) {
        Observable<EURecordInboxResponse> observable = createServiceWithTimeout(EUNotificationAPI.class, 20)
                .doPushMessageOutBox(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getCarId())
                .map(new Func1<ResponseBody, EURecordInboxResponse>() {
                    @Override
                    public EURecordInboxResponse call(ResponseBody responseBody) {
                        EURecordInboxResponse response = null;
                        try {
                            String rawResponse = responseBody.string();
                            response = parseResponse(rawResponse, EURecordInboxResponse.class);
                            boolean isUnread = false;
                            if (response != null && response.getResMsg() != null && !response.getResMsg().isEmpty()) {
                                for (EURecordInboxItem item : response.getResMsg()) {
                                    if (!item.isConfirmedYn()) {
                                        isUnread = true;
                                        break;
                                    }
                                }
                            }
                            // As in getPushOutBox, the flag is cleared for a null or empty list
                            // and left unchanged if anything above throws.
                            EUUserInfo.getInstance().setHasUnreadMessage(isUnread);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }
                });
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Derives the unread flag from counts instead of scanning items, so it needs no item list.
     */
    public Subscription getPushOutBoxCount(ErrorHandlingObserver<EURecordInboxCountResponse> listener) {
        Observable<EURecordInboxCountResponse> observable = createServiceWithTimeout(EUNotificationAPI.class, 20)
                .doPushOutBoxCount(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getCarId())
                .map(new Func1<ResponseBody, EURecordInboxCountResponse>() {
                    @Override
                    public EURecordInboxCountResponse call(ResponseBody responseBody) {
                        EURecordInboxCountResponse response = null;
                        try {
                            String rawResponse = responseBody.string();
                            response = parseResponse(rawResponse, EURecordInboxCountResponse.class);
                            boolean isUnread = false;
                            if (response != null && response.getResMsg() != null) {
                                // Any positive count sets the flag: remoteHistory 0 and message 2
                                // gives true, both 0 gives false, and negative counts also give
                                // false.
                                if (response.getResMsg().getRemoteHistory() > 0 || response.getResMsg().getMessage() > 0)
                                    isUnread = true;
                            }
                            // A null response or null resMsg clears the flag; an exception leaves
                            // it unchanged.
                            EUUserInfo.getInstance().setHasUnreadMessage(isUnread);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }
                });
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Fetches version data for the current car with plain createService, as getMvrInfoList does.
     */
    public Subscription getVersion(ErrorHandlingObserver<EUVersionResponse> listener) {
        Observable<EUVersionResponse> observable = createService(EUVehicleAPI.class)
                .doGetVersion(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getCarId())
                .map(new Func1<ResponseBody, EUVersionResponse>() {
                    @Override
                    public EUVersionResponse call(ResponseBody responseBody) {
                        // Fallback returned when reading or parsing throws; a successful parse
                        // replaces it.
                        EUVersionResponse resultResponse = new EUVersionResponse();
                        try {
                            String response = responseBody.string();
                            resultResponse = parseResponse(response, EUVersionResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return resultResponse;
                    }
                });
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
        subscriptions.add(subscription);
        return subscription;
    }
}
