/*
 * Wraps the calendar endpoints of the CalendarService singleton for screens: it sends social OAuth
 * tokens, reads the driver index, terms and calendar list, and saves terms and calendar choices.
 * Each request method returns at once in demo mode, without making a request or calling the
 * callback. Every method except the two OAuth senders first checks whether the session has
 * expired. If it has, the method asks the base view model to refresh the access token and sends
 * its request only from that refresh's success handler; otherwise it sends the request directly.
 * Results reach the caller through the ErrorHandlingObserver it passes in.
 */
package com.teltara.eubluelink.viewmodels;

import androidx.fragment.app.FragmentActivity;

import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.network.api2.CalendarService;

import java.util.List;

import teltara.euapi.model.auth.EURefreshTokenResponse;
import teltara.euapi.model.calendar.SPAGetCalendarListResponse;
import teltara.euapi.model.calendar.SPAGetDriverIndexResponse;
import teltara.euapi.model.calendar.SPAGetTermsResponse;
import teltara.euapi.model.calendar.SPASendOAuthInfoRequest;
import teltara.euapi.model.calendar.SPASendOAuthInfoResponse;
import teltara.euapi.model.calendar.SPASetCalendarListRequest;
import teltara.euapi.model.calendar.SPASetCalendarListResponse;
import teltara.euapi.model.calendar.SPASetTermsRequest;
import teltara.euapi.model.calendar.SPASetTermsResponse;
import teltara.euapi.model.calendar.SPAUserCalendarInfo;

public class SDMCalendarViewModel extends SDMBaseViewModel{

    private CalendarService apiClient = new CalendarService();

    public SDMCalendarViewModel(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Only the access token and social id are put into the request, and it is sent without the
     * session-expiry check and token refresh that the other methods use.
     */
    public void sendSocialInfo(int socialType, String socialId, String accessToken, ErrorHandlingObserver<SPASendOAuthInfoResponse> callback){
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) return;
        SPASendOAuthInfoRequest req = new SPASendOAuthInfoRequest();
        req.setAccessToken(accessToken);
        req.setSocialID(socialId);
        CalendarService.getInstance().sendOAuthInfo(req, "<SERVICE_APP_ID_1>", callback);

    }

    /**
     * Works like sendSocialInfo, but also sets the refresh token and sends under a different app
     * id string; of the extra arguments, only refreshToken reaches the request.
     */
    public void sendSocialInfoWithRefresh(int socialType, String socialId, String name, String accessToken, String refreshToken, String email, String country, ErrorHandlingObserver<SPASendOAuthInfoResponse> callback){
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) return;
        SPASendOAuthInfoRequest req = new SPASendOAuthInfoRequest();
        req.setAccessToken(accessToken);
        req.setSocialID(socialId);
        req.setRefreshToken(refreshToken);
        CalendarService.getInstance().sendOAuthInfo(req, "<SERVICE_APP_ID_2>", callback);
    }

    public void fetchDriverIndex(ErrorHandlingObserver<SPAGetDriverIndexResponse> callback){
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) return;
        // The caller's callback is not passed to the refresh, so if the refresh fails, only the
        // anonymous observer below handles it and the caller's request is never sent.
        if(SDMBaseActivity.isSessionExpired()){
            //session token expired
            super.refreshAccessToken(new ErrorHandlingObserver() {
                @Override
                public void onCallbackSuccess(Object result) {
                    // Casts the refresh result, so a successful refresh is expected to deliver an
                    // EURefreshTokenResponse; any other type would throw ClassCastException here.
                    onTokenRefreshed((EURefreshTokenResponse)result);
                }

                public void onTokenRefreshed(EURefreshTokenResponse result){
                    // Here super is ErrorHandlingObserver, not the view model, so the observer's
                    // own default success handling runs for the refresh result before the real
                    // request is sent.
                    super.onCallbackSuccess(result);
                    // The data request starts only after a successful refresh, so it goes out with
                    // the refreshed session.
                    CalendarService.getInstance().getDriverInfo(callback);
                }
            });
        } else {
            CalendarService.getInstance().getDriverInfo(callback);
        }
    }

    public void setTerms(String region, String agreement, int serviceCode, ErrorHandlingObserver<SPASetTermsResponse> callback){
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) return;
        if(SDMBaseActivity.isSessionExpired()){
            //session token expired
            super.refreshAccessToken(new ErrorHandlingObserver() {
                @Override
                public void onCallbackSuccess(Object result) {
                    onTokenRefreshed((EURefreshTokenResponse)result);
                }

                public void onTokenRefreshed(EURefreshTokenResponse result){
                    super.onCallbackSuccess(result);
                    // The arguments map onto the request as region to service category id,
                    // agreement to version and serviceCode to agreement flag; this mapping is
                    // repeated in the non-expired branch, so both must be changed together.
                    SPASetTermsRequest req = new SPASetTermsRequest();
                    req.setServiceCategoryId(region);
                    req.setVersion(agreement);
                    req.setAgreementFlag(serviceCode);
                    CalendarService.getInstance().setTerms(req, callback);
                }
            });
        } else {
            // Builds the same request as the refresh branch, but at once, because the session is
            // still valid.
            SPASetTermsRequest req = new SPASetTermsRequest();
            req.setServiceCategoryId(region);
            req.setVersion(agreement);
            req.setAgreementFlag(serviceCode);
            CalendarService.getInstance().setTerms(req, callback);
        }
    }

    public void setCalendarList(List<SPAUserCalendarInfo> services, ErrorHandlingObserver<SPASetCalendarListResponse> callback){
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) return;
        if(SDMBaseActivity.isSessionExpired()){
            //session token expired
            super.refreshAccessToken(new ErrorHandlingObserver() {
                @Override
                public void onCallbackSuccess(Object result) {
                    onTokenRefreshed((EURefreshTokenResponse)result);
                }

                public void onTokenRefreshed(EURefreshTokenResponse result){
                    super.onCallbackSuccess(result);
                    SPASetCalendarListRequest req = new SPASetCalendarListRequest();
                    // The caller's list is set on the request as given; nothing here filters it,
                    // checks it for null or checks it for emptiness.
                    req.setServices(services);
                    CalendarService.getInstance().setCalendarList(req, callback);
                }
            });
        } else {
            SPASetCalendarListRequest req = new SPASetCalendarListRequest();
            req.setServices(services);
            CalendarService.getInstance().setCalendarList(req, callback);
        }
    }

    public void fetchCalendarList(ErrorHandlingObserver<SPAGetCalendarListResponse> callback){
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) return;
        if(SDMBaseActivity.isSessionExpired()){
            //session token expired
            super.refreshAccessToken(new ErrorHandlingObserver() {
                @Override
                public void onCallbackSuccess(Object result) {
                    onTokenRefreshed((EURefreshTokenResponse)result);
                }

                public void onTokenRefreshed(EURefreshTokenResponse result){
                    super.onCallbackSuccess(result);
                    CalendarService.getInstance().getCalendarList(callback);
                }
            });
        } else {
            CalendarService.getInstance().getCalendarList(callback);
        }
    }

    public void fetchTerms(ErrorHandlingObserver<SPAGetTermsResponse> callback){
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) return;
        if(SDMBaseActivity.isSessionExpired()){
            //session token expired
            super.refreshAccessToken(new ErrorHandlingObserver() {
                @Override
                public void onCallbackSuccess(Object result) {
                    onTokenRefreshed((EURefreshTokenResponse)result);
                }

                public void onTokenRefreshed(EURefreshTokenResponse result){
                    super.onCallbackSuccess(result);
                    CalendarService.getInstance().getTerms(callback);
                }
            });
        } else {
            CalendarService.getInstance().getTerms(callback);
        }
    }
}
