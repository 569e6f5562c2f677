/*
 * Fetches and updates the ECO, trip, monthly report, profile and inbox data the screens show, and
 * routes each call one of two ways. In demo mode it reads one section of the bundled "newDemo"
 * JSON through AssetLoader; otherwise it sends a request through its own RemoteService. Before a
 * network request the session is checked. An expired session first runs the inherited
 * refreshAccessToken, and the request is built and sent only inside that refresh's success
 * callback. Results reach the caller through the observer it passes in. Each request sent
 * overwrites the inherited subscription field, and some demo parsers also write to the shared
 * EUUserInfo singleton.
 */
package com.teltara.eubluelink.viewmodels;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.models.account.SDMTripInfoResponse;
import com.teltara.eubluelink.models.data.DemoModel;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.network.api2.RemoteService;
import com.teltara.eubluelink.network.asset.AssetLoader;
import com.teltara.eubluelink.network.asset.JsonParser;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.ResponseConverter;

import teltara.euapi.model.EUBaseResponse;
import teltara.euapi.model.auth.EURefreshTokenResponse;
import teltara.euapi.model.eco.EUECORequest;
import teltara.euapi.model.eco.EUECOResponse;
import teltara.euapi.model.inbox.EURecordInboxCountResponse;
import teltara.euapi.model.inbox.EURecordInboxItem;
import teltara.euapi.model.inbox.EURecordInboxResponse;
import teltara.euapi.model.profile.EUProfileChange;
import teltara.euapi.model.profile.EUUserProfileResponse;
import teltara.euapi.model.profile.EUUserProfileUpdateRequest;
import teltara.euapi.model.vehicle.EUMVRListResponse;
import teltara.euapi.model.vehicle.EUMVRRequest;
import teltara.euapi.model.vehicle.EUMVRResponse;
import teltara.euapi.model.vehicle.EUTripInfoRequest;
import teltara.euapi.model.vehicle.EUTripInfoResponse;
import teltara.euapi.model.vehicle.EUVersionResponse;

/**
 * Relies on inherited members for refreshAccessToken, isCarIdPresent and the subscription field
 * that the request methods write.
 */
public class SDMInfoViewModel extends SDMBaseViewModel {

    /**
     * Used by every non-demo request. Each constructor creates a fresh one, so a new constructor
     * must do the same or the live paths fail on a null client.
     */
    private RemoteService requestClient;

    public SDMInfoViewModel() {
        this.requestClient = new RemoteService();
    }

    /**
     * Gives the fragment to the base class; otherwise it sets up the same client as the other two
     * constructors.
     */
    public SDMInfoViewModel(Fragment fragment) {
        super(fragment);
        this.requestClient = new RemoteService();
    }

    public SDMInfoViewModel(FragmentActivity activity) {
        super(activity);
        this.requestClient = new RemoteService();
    }

    /**
     * Requests ECO data for periodTarget. Demo mode has no data path here, so the method returns
     * without invoking the callback. Checks run in order: demo, then car id, then session.
     */
    public void requestEcoData(int periodTarget, ErrorHandlingObserver<EUECOResponse> callback) {
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
            return;
        }
        // Checked before the session so that an account without a car id never triggers a token
        // refresh. Whatever isCarIdPresent reports to the callback is decided in the base class.
        if (!isCarIdPresent(EUUserInfo.getInstance().getCarId(), callback)) {
            return;
        }
        if (SDMBaseActivity.isSessionExpired()) {
            // The request is deferred into this refresh observer and sent only after
            // refreshAccessToken reports success. Only onCallbackSuccess is overridden, so a
            // failed refresh gets the observer's default failure handling and the ECO request is
            // never sent.
            super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                @Override
                public void onCallbackSuccess(EURefreshTokenResponse response) {
                    // Calling super keeps the base observer's success handling, which runs before
                    // the deferred request is built; every refresh observer in this class does the
                    // same.
                    super.onCallbackSuccess(response);
                    EUECORequest request = new EUECORequest();
                    request.setPeriodTarget(periodTarget);
                    subscription = requestClient.postEcoInfo(request, callback);
                }
            });
        } else {
            // Same request as the refresh branch; a change to one copy must also go into the
            // other.
            EUECORequest request = new EUECORequest();
            request.setPeriodTarget(periodTarget);
            subscription = requestClient.postEcoInfo(request, callback);
        }
    }

    /**
     * Fetches version info without a car id check. In demo mode it returns without calling the
     * callback.
     */
    public void checkVersion(SDMBaseActivity.ActivityCallback<EUVersionResponse> callback) {
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
            return;
        }
        if (SDMBaseActivity.isSessionExpired()) {
            super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                @Override
                public void onCallbackSuccess(EURefreshTokenResponse response) {
                    super.onCallbackSuccess(response);
                    subscription = requestClient.getVersion(callback);
                }
            });
        } else {
            subscription = requestClient.getVersion(callback);
        }
    }

    public void getMonthlyReportList(ErrorHandlingObserver<EUMVRListResponse> callback) {
        if(SDMAppDataUtil.getInstance().isAppDemoMode()){
            // The loader is given the asset name, the caller's callback and a parser that turns
            // the asset text into the monthly report list.
            AssetLoader loader = new AssetLoader<EUMVRListResponse>();
            loader.loadJson("newDemo", callback, new JsonParser<EUMVRListResponse>() {
                @Override
                public EUMVRListResponse parse(String json) {
                    // Starts as an empty response, so a parse that throws still returns a non-null
                    // object. A successful parse replaces it with the DemoModel's monthly report
                    // list section.
                    EUMVRListResponse response = new EUMVRListResponse();
                    try {
                        response = AppUtil.parseResponse(json , DemoModel.class).getMonthlyreportlist();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return response;
                }
            });
        } else {
            // The car id is checked only on the live path, so demo data is served even without a
            // car.
            if (!isCarIdPresent(EUUserInfo.getInstance().getCarId(), callback)) {
                return;
            }
            if (SDMBaseActivity.isSessionExpired()) {
                super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                    @Override
                    public void onCallbackSuccess(EURefreshTokenResponse response) {
                        super.onCallbackSuccess(response);
                        subscription = requestClient.getMvrInfoList(callback);
                    }
                });
            } else {
                subscription = requestClient.getMvrInfoList(callback);
            }
        }

    }

    public void getTripInfoByMonth(String month, ErrorHandlingObserver<SDMTripInfoResponse> callback) {
        if(SDMAppDataUtil.getInstance().isAppDemoMode()){
            AssetLoader loader = new AssetLoader<SDMTripInfoResponse>();
            // The month argument is not read here; demo mode returns the same tripinfo section
            // whatever month is asked for.
            loader.loadJson("newDemo", callback, new JsonParser<SDMTripInfoResponse>() {
                @Override
                public SDMTripInfoResponse parse(String json) {
                    SDMTripInfoResponse sdmResponse = new SDMTripInfoResponse();
                    try {
                        EUTripInfoResponse response = AppUtil.parseResponse(json , DemoModel.class).getTripinfo();
                        // Result codes are copied first, then ResponseConverter fills the trip
                        // fields from the API response into SDMTripInfoResponse. If either step
                        // throws, the partly filled sdmResponse is still returned.
                        AppUtil.copyResultCodes(sdmResponse, response);
                        ResponseConverter.parseTripInfo(response,sdmResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return sdmResponse;
                }
            });
        } else {
            if (!isCarIdPresent(EUUserInfo.getInstance().getCarId(), callback)) {
                return;
            }
            if (SDMBaseActivity.isSessionExpired()) {
                super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                    @Override
                    public void onCallbackSuccess(EURefreshTokenResponse response) {
                        super.onCallbackSuccess(response);
                        EUTripInfoRequest request = new EUTripInfoRequest();
                        // period type 0: whole month
                        request.setTripPeriodType(0);
                        // The month string goes into the request as given; no format is checked
                        // here.
                        request.setSetTripMonth(month);
                        subscription = requestClient.postTripInfo(request, callback);
                    }
                });
            } else {
                // Whole-month request, the same as the refresh branch; keep both copies in step
                // when the request changes.
                EUTripInfoRequest request = new EUTripInfoRequest();
                request.setTripPeriodType(0);
                request.setSetTripMonth(month);
                subscription = requestClient.postTripInfo(request, callback);
            }
        }

    }

    /**
     * Like getTripInfoByMonth, but it uses period type 1 and sends a day as well as a month. Both
     * strings go into the request unchecked.
     */
    public void getTripInfoByDay(String month, String day, ErrorHandlingObserver<SDMTripInfoResponse> callback) {
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
            AssetLoader loader = new AssetLoader<SDMTripInfoResponse>();
            // Neither month nor day is read in demo mode, so this returns the same tripinfo
            // section as the by-month demo path.
            loader.loadJson("newDemo", callback, new JsonParser<SDMTripInfoResponse>() {
                @Override
                public SDMTripInfoResponse parse(String json) {
                    SDMTripInfoResponse sdmResponse = new SDMTripInfoResponse();
                    try {
                        // Parsed and converted exactly as in the by-month demo parser, so a change
                        // to one should be mirrored in the other.
                        EUTripInfoResponse response = AppUtil.parseResponse(json, DemoModel.class).getTripinfo();
                        AppUtil.copyResultCodes(sdmResponse, response);
                        ResponseConverter.parseTripInfo(response,sdmResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return sdmResponse;
                }
            });
        }else{
            if (!isCarIdPresent(EUUserInfo.getInstance().getCarId(), callback)) {
                return;
            }
            if (SDMBaseActivity.isSessionExpired()) {
                super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                    @Override
                    public void onCallbackSuccess(EURefreshTokenResponse response) {
                        super.onCallbackSuccess(response);
                        EUTripInfoRequest request = new EUTripInfoRequest();
                        // period type 1: single day
                        request.setTripPeriodType(1);
                        request.setSetTripDay(day);
                        request.setSetTripMonth(month);
                        subscription = requestClient.postTripInfo(request, callback);
                    }
                });
            } else {
                EUTripInfoRequest request = new EUTripInfoRequest();
                request.setTripPeriodType(1);
                request.setSetTripDay(day);
                request.setSetTripMonth(month);
                subscription = requestClient.postTripInfo(request, callback);
            }
        }

    }

    /**
     * Fetches the user profile. No car id is needed. In demo mode the parser also stores the
     * profile in EUUserInfo, so code that reads that singleton sees the demo user.
     */
    public void getUserProfile(ErrorHandlingObserver<EUUserProfileResponse> callback) {
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
            AssetLoader loader = new AssetLoader<EUUserProfileResponse>();
            loader.loadJson("newDemo", callback, new JsonParser<EUUserProfileResponse>() {
                @Override
                public EUUserProfileResponse parse(String json) {
                    EUUserProfileResponse response = new EUUserProfileResponse();
                    try {
                        response = AppUtil.parseResponse(json , DemoModel.class).getUser_profile();
                        // The id is stored first, then the whole response. If getId throws,
                        // neither is stored, and the catch returns whatever was parsed.
                        EUUserInfo.getInstance().setUserId(response.getId());
                        EUUserInfo.getInstance().setProfileResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return response;
                }
            });
        } else {
            if (SDMBaseActivity.isSessionExpired()) {
                super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                    @Override
                    public void onCallbackSuccess(EURefreshTokenResponse response) {
                        super.onCallbackSuccess(response);
                        // On this path the callback is handed straight to the client; the
                        // EUUserInfo writes above happen only in demo mode.
                        subscription = requestClient.getUserProfile(callback);
                    }
                });
            } else {
                subscription = requestClient.getUserProfile(callback);
            }
        }
    }

    /**
     * Fetches the monthly report for reportMonth. Demo mode ignores the month and always returns
     * the monthlyreport section.
     */
    public void getMonthlyReport(String reportMonth, ErrorHandlingObserver<EUMVRResponse> callback) {
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
            AssetLoader loader = new AssetLoader<EUMVRResponse>();
            loader.loadJson("newDemo", callback, new JsonParser<EUMVRResponse>() {
                @Override
                public EUMVRResponse parse(String json) {
                    EUMVRResponse response = new EUMVRResponse();
                    try {
                        response = AppUtil.parseResponse(json , DemoModel.class).getMonthlyreport();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return response;
                }
            });
        }else{
            if (SDMBaseActivity.isSessionExpired()) {
                super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                    @Override
                    public void onCallbackSuccess(EURefreshTokenResponse response) {
                        super.onCallbackSuccess(response);
                        EUMVRRequest request = new EUMVRRequest();
                        // The report month string is passed through as given, in both branches.
                        request.setSetRptMonth(reportMonth);
                        subscription = requestClient.postMvrInfo(request, callback);
                    }
                });
            } else {
                EUMVRRequest request = new EUMVRRequest();
                request.setSetRptMonth(reportMonth);
                subscription = requestClient.postMvrInfo(request, callback);
            }
        }
    }

    /**
     * Sends the old and new PIN together as one EUProfileChange in a profile update request, with
     * only the pin part set. Demo mode returns without calling back.
     */
    public void changePin(String oldPin, String newPin, ErrorHandlingObserver<EUBaseResponse> callback) {
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
            return;
        }
        if (SDMBaseActivity.isSessionExpired()) {
            super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                @Override
                public void onCallbackSuccess(EURefreshTokenResponse response) {
                    super.onCallbackSuccess(response);
                    EUUserProfileUpdateRequest request = new EUUserProfileUpdateRequest();
                    request.setPin(new EUProfileChange(oldPin, newPin));
                    subscription = requestClient.updateProfile(request, callback);
                }
            });
        } else {
            EUUserProfileUpdateRequest request = new EUUserProfileUpdateRequest();
            request.setPin(new EUProfileChange(oldPin, newPin));
            subscription = requestClient.updateProfile(request, callback);
        }
    }

    /**
     * Fetches inbox records: the records section in demo mode, the push outbox live. Only the demo
     * parser derives the unread flag.
     */
    public void getInboxRecords(ErrorHandlingObserver<EURecordInboxResponse> callback) {
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
            AssetLoader loader = new AssetLoader<EURecordInboxResponse>();
            loader.loadJson("newDemo", callback, new JsonParser<EURecordInboxResponse>() {
                @Override
                public EURecordInboxResponse parse(String json) {
                    EURecordInboxResponse response = new EURecordInboxResponse();
                    try {
                        response = AppUtil.parseResponse(json , DemoModel.class).getRecords();
                        // Starts false, so an empty or missing list writes false. Example: items
                        // with confirmed true and then false make the loop stop at the second item
                        // and set the flag.
                        boolean hasUnread=false;
                        if(response != null && response.getResMsg() != null && !response.getResMsg().isEmpty()){
                            for(EURecordInboxItem item : response.getResMsg()){
                                if(!item.isConfirmedYn()){
                                    hasUnread = true;
                                    break;
                                }
                            }
                        }
                        // Written even when false, so an earlier unread flag is cleared. It is
                        // skipped if parsing threw before this point.
                        EUUserInfo.getInstance().setHasUnreadMessage(hasUnread);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return response;
                }
            });
        }else {
            if (SDMBaseActivity.isSessionExpired()) {
                super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                    @Override
                    public void onCallbackSuccess(EURefreshTokenResponse response) {
                        super.onCallbackSuccess(response);
                        subscription = requestClient.getPushOutBox(callback);
                    }
                });
            } else {
                // The live response goes straight to the callback; EUUserInfo's unread flag is not
                // touched here.
                subscription = requestClient.getPushOutBox(callback);
            }
        }
    }

    /**
     * Same flow as changePin, but only the password part of the update request is set. Demo mode
     * returns without calling back.
     */
    public void changePassword(String oldPass, String newPass, ErrorHandlingObserver<EUBaseResponse> callback) {
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
            return;
        }
        if (SDMBaseActivity.isSessionExpired()) {
            super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                @Override
                public void onCallbackSuccess(EURefreshTokenResponse response) {
                    super.onCallbackSuccess(response);
                    EUUserProfileUpdateRequest request = new EUUserProfileUpdateRequest();
                    request.setPassword(new EUProfileChange(oldPass, newPass));
                    subscription = requestClient.updateProfile(request, callback);
                }
            });
        } else {
            EUUserProfileUpdateRequest request = new EUUserProfileUpdateRequest();
            request.setPassword(new EUProfileChange(oldPass, newPass));
            subscription = requestClient.updateProfile(request, callback);
        }
    }

    /**
     * Same flow as getInboxRecords but reads the messages section, and the push message outbox on
     * the live path. Both demo parsers write the one shared unread flag, so whichever parses last
     * decides it.
     */
    public void getInboxMessages(ErrorHandlingObserver<EURecordInboxResponse> callback) {
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
            AssetLoader loader = new AssetLoader<EURecordInboxResponse>();
            loader.loadJson("newDemo", callback, new JsonParser<EURecordInboxResponse>() {
                @Override
                public EURecordInboxResponse parse(String json) {
                    EURecordInboxResponse response = new EURecordInboxResponse();
                    try {
                        response = AppUtil.parseResponse(json , DemoModel.class).getMessages();
                        boolean hasUnread=false;
                        if(response != null && response.getResMsg() != null && !response.getResMsg().isEmpty()){
                            for(EURecordInboxItem item : response.getResMsg()){
                                if(!item.isConfirmedYn()){
                                    hasUnread = true;
                                    break;
                                }
                            }
                        }
                        // As in getInboxRecords, false is written when every item is confirmed or
                        // the list is empty.
                        EUUserInfo.getInstance().setHasUnreadMessage(hasUnread);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return response;
                }
            });
        }else {
            if (SDMBaseActivity.isSessionExpired()) {
                super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                    @Override
                    public void onCallbackSuccess(EURefreshTokenResponse response) {
                        super.onCallbackSuccess(response);
                        subscription = requestClient.getPushMessageOutBox(callback);
                    }
                });
            } else {
                subscription = requestClient.getPushMessageOutBox(callback);
            }
        }
    }

    /**
     * Fetches unread counts. The demo parser turns the counts into the shared unread flag.
     */
    public void getUnreadCount(ErrorHandlingObserver<EURecordInboxCountResponse> callback) {
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
            AssetLoader loader = new AssetLoader<EURecordInboxCountResponse>();
            loader.loadJson("newDemo", callback, new JsonParser<EURecordInboxCountResponse>() {
                @Override
                public EURecordInboxCountResponse parse(String json) {
                    EURecordInboxCountResponse response = new EURecordInboxCountResponse();
                    try {
                        response = AppUtil.parseResponse(json , DemoModel.class).getCount_new();
                        boolean hasUnread=false;

                        // Unread when either count is positive. Example: remoteHistory 0 and
                        // message 3 give true; both 0 give false, and so does a missing resMsg.
                        if(response != null && response.getResMsg() != null && (response.getResMsg().getRemoteHistory() > 0 || response.getResMsg().getMessage() > 0)){
                            hasUnread = true;
                        }
                        EUUserInfo.getInstance().setHasUnreadMessage(hasUnread);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return response;
                }
            });
        }else {
            // Here a null car id is tested directly instead of through isCarIdPresent. With no car
            // the method returns without a request and without calling back.
            if(EUUserInfo.getInstance().getCarId() != null) {
                if (SDMBaseActivity.isSessionExpired()) {
                    super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                        @Override
                        public void onCallbackSuccess(EURefreshTokenResponse response) {
                            super.onCallbackSuccess(response);
                            subscription = requestClient.getPushOutBoxCount(callback);
                        }
                    });
                } else {
                    subscription = requestClient.getPushOutBoxCount(callback);
                }
            }
        }
    }

    /**
     * Sends notificationId through confirmNotification. Demo mode returns at once, so demo read
     * state never changes here.
     */
    public void confirmMessage(final String notificationId, ErrorHandlingObserver<EUBaseResponse> callback) {
        if (SDMAppDataUtil.getInstance().isAppDemoMode())
            return;
        if (SDMBaseActivity.isSessionExpired()) {
            super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                @Override
                public void onCallbackSuccess(EURefreshTokenResponse response) {
                    super.onCallbackSuccess(response);
                    subscription = requestClient.confirmNotification(notificationId, callback);
                }
            });
        } else {
            subscription = requestClient.confirmNotification(notificationId, callback);
        }
    }

    /**
     * Sends messageId through requestClient.confirmMessage, after the same demo and session checks
     * as confirmMessage above. No car id is required.
     */
    public void deleteMessage(final String messageId, ErrorHandlingObserver<EUBaseResponse> callback) {
        if (SDMAppDataUtil.getInstance().isAppDemoMode())
            return;
        if (SDMBaseActivity.isSessionExpired()) {
            super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                @Override
                public void onCallbackSuccess(EURefreshTokenResponse response) {
                    super.onCallbackSuccess(response);
                    subscription = requestClient.confirmMessage(messageId, callback);
                }
            });
        } else {
            subscription = requestClient.confirmMessage(messageId, callback);
        }
    }
}
