/*
 * Wraps the app's authentication and account API calls and chooses between live requests and
 * canned demo data. Each public method first checks the demo flag in SDMAppDataUtil. Outside demo
 * mode it calls ApiClient, often after refreshing the access token through the base class when
 * SDMBaseActivity reports an expired session. In demo mode some methods read the "newDemo" asset,
 * take one section of DemoModel and copy values into EUUserInfo. Every live call stores its handle
 * in the inherited subscription field, and results reach the caller only through the
 * ErrorHandlingObserver it passes in.
 */
package com.teltara.eubluelink.viewmodels;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.teltara.eubluelink.AppConfig;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.models.data.DemoModel;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.network.api2.ApiClient;
import com.teltara.eubluelink.network.asset.AssetLoader;
import com.teltara.eubluelink.network.asset.JsonParser;
import com.teltara.eubluelink.util.AppUtil;

import teltara.euapi.model.EUBaseResponse;
import teltara.euapi.model.auth.EUCheckAgreeTermsResponse;
import teltara.euapi.model.auth.EUGetTokenRequest;
import teltara.euapi.model.auth.EUPushRegisterRequest;
import teltara.euapi.model.auth.EUPushRegisterResponse;
import teltara.euapi.model.auth.EURefreshTokenRequest;
import teltara.euapi.model.auth.EURefreshTokenResponse;
import teltara.euapi.model.auth.EUStoreVersionRequest;
import teltara.euapi.model.auth.EUStoreVersionResponse;
import teltara.euapi.model.auth.EUVehicleProfileResponse;
import teltara.euapi.model.auth.GAGetTokenRequest;
import teltara.euapi.model.vehicle.EUCarResponse;

/**
 * Several methods have no demo branch, or skip the request when a required id is missing. In those
 * cases the callback is never invoked, so callers must not rely on hearing back.
 */
public class SDMAuthViewModel extends SDMBaseViewModel
{

    /**
     * Client used for every live request; its base configuration depends on which constructor was
     * used.
     */
    private ApiClient apiClient;

    private String authType = "AUTH";

    private String loginType = "LGIN";

    private String autoLoginType = "ATLGIN";

    /**
     * Leaves the inherited context null and registers no lifecycle observer, so requests are not
     * cancelled on destroy. The token refresh paths rely on a context to redirect to login.
     */
    public SDMAuthViewModel()
    {
        apiClient = new ApiClient();
    }

    /**
     * Registers with the activity's lifecycle so onDestroy cancels the current request. The
     * activity is kept as the context for login redirects.
     */
    public SDMAuthViewModel(FragmentActivity activity)
    {
        super(activity);

        apiClient = new ApiClient();
    }

    /**
     * Same as the activity constructor, but passes country to ApiClient where the other
     * constructors use ApiClient's default.
     */
    public SDMAuthViewModel(FragmentActivity activity, String country)
    {
        super(activity);

        apiClient = new ApiClient(country);
    }

    /**
     * Loads the user's vehicles. Live, it refreshes the token first if the session has expired,
     * and only the refresh callback starts the car list request; a failed refresh redirects to
     * login and this callback never hears back. In demo mode it reads the vehicles section and
     * also copies its car list into EUUserInfo.
     */
    public void loadCarList(final ErrorHandlingObserver<EUCarResponse> callback)
    {
        if (!SDMAppDataUtil.getInstance().isAppDemoMode())
        {
            if (SDMBaseActivity.isSessionExpired())
            {
                super.refreshAccessToken(new ErrorHandlingObserver() {
                    @Override
                    public void onCallbackSuccess(Object object)
                    {
                        onRefreshed((EURefreshTokenResponse)object);
                    }

                    public void onRefreshed(EURefreshTokenResponse data) {
                        // Runs the base observer's success handling for the refresh result first,
                        // then starts the deferred request.
                        super.onCallbackSuccess(data);
                        // refresh then run CarList
                        subscription = apiClient.loadCarList(callback);
                    }

                });
            }
            else {
                // The returned subscription replaces the stored one, so onDestroy cancels only the
                // most recent request.
                subscription = apiClient.loadCarList(callback);
            }
        }
        else
        {
            AssetLoader<EUCarResponse> loader = new AssetLoader<>();
            loader.loadJson("newDemo", callback, new JsonParser() {
                @Override
                public Object parse(String jsonString) {
                    // Default result. If parsing throws, this empty response is returned. If only
                    // the EUUserInfo step throws, for example because the parsed response has no
                    // resMsg, the already parsed response is returned unchanged.
                    EUCarResponse mResponse = new EUCarResponse();
                    try {
                        mResponse = AppUtil.parseResponse(jsonString, DemoModel.class).getVehicles();
                        EUUserInfo.getInstance().setCarList(mResponse.getResMsg().getCarList());
                        return mResponse;
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                    return mResponse;
                }
            });
        }
    }

    /**
     * Registers a push token for this device. Live, it sends the device UUID from AppUtil together
     * with the token and makes no session-expiry check. In demo mode it ignores pushId and takes
     * the device id from the notifications_register section.
     */
    public void registerPush(String pushId, ErrorHandlingObserver<EUPushRegisterResponse> callback)
    {
        if (!SDMAppDataUtil.getInstance().isAppDemoMode()) {
            EUPushRegisterRequest request = new EUPushRegisterRequest();
            request.setUuid(AppUtil.getDeviceUuid());
            request.setPushRegId(pushId);
            subscription = apiClient.registerPush(request, callback);
        }
        else
        {
            AssetLoader<EUPushRegisterResponse> loader = new AssetLoader<>();
            //in demoMode, need set correct deviceId when sendMessage
            loader.loadJson("newDemo", callback, new JsonParser() {
                @Override
                public Object parse(String jsonString) {
                    EUPushRegisterResponse mResponse = new EUPushRegisterResponse();
                    try {
                        mResponse = AppUtil.parseResponse(jsonString, DemoModel.class).getNotifications_register();
                        EUUserInfo.getInstance().setDeviceId(mResponse.getResMsg().getDeviceId());
                        return mResponse;
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                    return mResponse;
                }
            });
        }
    }

    /**
     * Exchanges an authorization code and its redirect URI for tokens, with no session check.
     * AppConfig.useGaAuth picks the GA request type and endpoint over the default one. In demo
     * mode the token section is stored in EUUserInfo, with the access token prefixed by "Bearer "
     * and the current time recorded as the refresh time.
     */
    public void requestToken(String tokenCode, String uriRedirect, ErrorHandlingObserver<EURefreshTokenResponse> callback)
    {
        if (!SDMAppDataUtil.getInstance().isAppDemoMode())
        {
            if (AppConfig.useGaAuth)
            {
                GAGetTokenRequest tokenRequest = new GAGetTokenRequest();
                tokenRequest.setToeknCode(tokenCode);
                tokenRequest.setRedirect_uri(uriRedirect);
                subscription = apiClient.requestGaToken(tokenRequest, callback);
            }
            else {
                EUGetTokenRequest tokenRequest = new EUGetTokenRequest();
                tokenRequest.setCode(tokenCode);
                tokenRequest.setRedirect_uri(uriRedirect);
                subscription = apiClient.requestToken(tokenRequest, callback);
            }
        }
        else
        {
            AssetLoader<EURefreshTokenResponse> loader = new AssetLoader<>();
            loader.loadJson("newDemo", callback, new JsonParser() {
                @Override
                public Object parse(String jsonString) {
                    EURefreshTokenResponse mResponse = new EURefreshTokenResponse();
                    try {
                        mResponse = AppUtil.parseResponse(jsonString, DemoModel.class).getToken();
                        EUUserInfo.getInstance().setAccessToken("Bearer " + mResponse.getAccess_token());
                        EUUserInfo.getInstance().setRefreshToken(mResponse.getRefresh_token());
                        EUUserInfo.getInstance().setExpiresIn(mResponse.getExpires_in());
                        EUUserInfo.getInstance().setRefreshTimeMillis(System.currentTimeMillis());
                        return mResponse;
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                    return mResponse;
                }
            });
        }
    }

    /**
     * Sends the user's terms agreement for a car. The parameters are final so a request deferred
     * until after a token refresh sends the same values. With no demo branch, demo mode sends
     * nothing and never calls the callback.
     */
    public void checkAgreeTerms(final String agreeYN, final String carId, final String agreeTermsNo, final ErrorHandlingObserver<EUCheckAgreeTermsResponse> callback)
    {
        if (!SDMAppDataUtil.getInstance().isAppDemoMode())
        {
            if (SDMBaseActivity.isSessionExpired())
            {
                super.refreshAccessToken(new ErrorHandlingObserver() {
                    @Override
                    public void onCallbackSuccess(Object object)
                    {
                        onRefreshed((EURefreshTokenResponse)object);
                    }

                    public void onRefreshed(EURefreshTokenResponse data) {
                        super.onCallbackSuccess(data);
                        subscription = apiClient.checkAgreeTerms(agreeYN, carId, agreeTermsNo, callback);
                    }

                });
            }
            else {
                subscription = apiClient.checkAgreeTerms(agreeYN, carId, agreeTermsNo, callback);
            }
        }
    }

    /**
     * Sends a caller-built refresh request, unlike refreshAccessToken in the base class, which
     * builds one from EUUserInfo. The demo branch updates the access token, expiry and refresh
     * time but leaves the stored refresh token as it was.
     */
    public void refreshToken(EURefreshTokenRequest refreshToken, ErrorHandlingObserver<EURefreshTokenResponse> callback)
    {
        if (!SDMAppDataUtil.getInstance().isAppDemoMode()) {
            subscription = apiClient.refreshToken(refreshToken, callback);
        } else {
            AssetLoader<EURefreshTokenResponse> loader = new AssetLoader<>();
            loader.loadJson("newDemo", callback, new JsonParser() {
                @Override
                public Object parse(String jsonString) {
                    EURefreshTokenResponse mResponse = new EURefreshTokenResponse();
                    try {
                        mResponse = AppUtil.parseResponse(jsonString, DemoModel.class).getToken();
                        EUUserInfo.getInstance().setAccessToken("Bearer "+ mResponse.getAccess_token());
                        EUUserInfo.getInstance().setExpiresIn(mResponse.getExpires_in());
                        EUUserInfo.getInstance().setRefreshTimeMillis(System.currentTimeMillis());
                        return mResponse;
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                    return mResponse;
                }
            });
        }
    }

    /**
     * Reads the current car id from EUUserInfo. When it is null, isCarIdPresent reports error 4101
     * to the callback and neither a refresh nor a request is made. The id is only checked, not
     * passed to ApiClient. Demo mode returns the carId_profile section without touching
     * EUUserInfo.
     */
    public void loadVehicleProfile(final ErrorHandlingObserver<EUVehicleProfileResponse> callback)
    {
        if (!SDMAppDataUtil.getInstance().isAppDemoMode()) {
            final String vehicleId = EUUserInfo.getInstance().getCarId();
            if (isCarIdPresent(vehicleId, callback)) {
                if (SDMBaseActivity.isSessionExpired()) {
                    super.refreshAccessToken(new ErrorHandlingObserver() {
                        @Override
                        public void onCallbackSuccess(Object object) {
                            onRefreshed((EURefreshTokenResponse) object);
                        }

                        public void onRefreshed(EURefreshTokenResponse data) {
                            super.onCallbackSuccess(data);
                            subscription = apiClient.loadVehicleProfile(callback);
                        }

                    });
                } else {
                    subscription = apiClient.loadVehicleProfile(callback);
                }
            }
        }
        else
        {
            AssetLoader<EUVehicleProfileResponse> loader = new AssetLoader<>();
            loader.loadJson("newDemo", callback, new JsonParser() {
                @Override
                public Object parse(String jsonString) {
                    EUVehicleProfileResponse mResponse = new EUVehicleProfileResponse();
                    try {
                        mResponse = AppUtil.parseResponse(jsonString, DemoModel.class).getCarId_profile();
                        return mResponse;
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                    return mResponse;
                }
            });
        }
    }

    /**
     * Requests one message only when a device id is stored and msgId is non-null. Otherwise, and
     * in demo mode, it returns without calling the callback, and it never checks session expiry.
     */
    public void loadMessage(String msgId, ErrorHandlingObserver<EUBaseResponse> callback)
    {
        if (!SDMAppDataUtil.getInstance().isAppDemoMode()) {
            if (EUUserInfo.getInstance().getDeviceId() != null && msgId != null) {
                subscription = apiClient.loadMessage(msgId, callback);
            }
        }
    }

    /**
     * Forwards the given access token and car id unchanged; a null carId yields error 4101 through
     * the callback. Runs only outside demo mode.
     */
    public void updateVehicle(final String accessToken, final String carId, final ErrorHandlingObserver<EUBaseResponse> callback)
    {
        if (!SDMAppDataUtil.getInstance().isAppDemoMode())
        {
            if (isCarIdPresent(carId, callback)) {
                if (SDMBaseActivity.isSessionExpired()) {
                    super.refreshAccessToken(new ErrorHandlingObserver() {
                        @Override
                        public void onCallbackSuccess(Object object) {
                            onRefreshed((EURefreshTokenResponse) object);
                        }

                        public void onRefreshed(EURefreshTokenResponse data) {
                            super.onCallbackSuccess(data);
                            subscription = apiClient.updateVehicle(accessToken, carId, callback);
                        }
                    });
                }
                else {
                    subscription = apiClient.updateVehicle(accessToken, carId, callback);
                }
            }
        }
    }

    /**
     * Live registration needs a stored device id, such as the one saved after registerPush;
     * without it nothing is sent. Demo mode stores the msgId from the deviceId_register section.
     */
    public void registerDevice(ErrorHandlingObserver<EUBaseResponse> callback)
    {
        if (!SDMAppDataUtil.getInstance().isAppDemoMode()) {
            if (EUUserInfo.getInstance().getDeviceId() != null) {
                subscription = apiClient.registerDevice(callback);
            }
        }
        else
        {
            AssetLoader<EUBaseResponse> loader = new AssetLoader<>();
            loader.loadJson("newDemo", callback, new JsonParser() {
                @Override
                public Object parse(String jsonString) {
                    EUBaseResponse mResponse = new EUBaseResponse();
                    try {
                        mResponse = AppUtil.parseResponse(jsonString, DemoModel.class).getDeviceId_register();
                        EUUserInfo.getInstance().setMsgId(mResponse.getMsgId());
                        return mResponse;
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                    return mResponse;
                }
            });
        }
    }

    /**
     * Same flow as updateVehicle without the access token argument: it checks carId, refreshes an
     * expired session first, and does nothing in demo mode.
     */
    public void updateVehicleInfo(final String carId, final ErrorHandlingObserver<EUBaseResponse> callback)
    {
        if (!SDMAppDataUtil.getInstance().isAppDemoMode())
        {
            if (isCarIdPresent(carId, callback)) {
                if (SDMBaseActivity.isSessionExpired()) {
                    super.refreshAccessToken(new ErrorHandlingObserver() {
                        @Override
                        public void onCallbackSuccess(Object object) {
                            onRefreshed((EURefreshTokenResponse) object);
                        }

                        public void onRefreshed(EURefreshTokenResponse data) {
                            super.onCallbackSuccess(data);
                            subscription = apiClient.updateVehicleInfo(carId, callback);
                        }
                    });
                }
                else {
                    subscription = apiClient.updateVehicleInfo(carId, callback);
                }
            }
        }
    }

    /**
     * The live call needs a car id in EUUserInfo and skips the session check. The demo branch
     * reads the same deviceId_register section as registerDevice and stores its msgId.
     */
    public void registerCar(ErrorHandlingObserver<EUBaseResponse> callback)
    {
        if (!SDMAppDataUtil.getInstance().isAppDemoMode()) {
            if (EUUserInfo.getInstance().getCarId() != null) {
                subscription = apiClient.registerCar(callback);
            }
        }
        else
        {
            AssetLoader<EUBaseResponse> loader = new AssetLoader<>();
            loader.loadJson("newDemo", callback, new JsonParser() {
                @Override
                public Object parse(String jsonString) {
                    EUBaseResponse mResponse = new EUBaseResponse();
                    try {
                        mResponse = AppUtil.parseResponse(jsonString, DemoModel.class).getDeviceId_register();
                        EUUserInfo.getInstance().setMsgId(mResponse.getMsgId());
                        return mResponse;
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                    return mResponse;
                }
            });
        }
    }

    /**
     * Sends only outside demo mode and only when EUUserInfo holds a car id; otherwise the callback
     * is not called.
     */
    public void unregisterCar(ErrorHandlingObserver<EUBaseResponse> callback)
    {
        if (!SDMAppDataUtil.getInstance().isAppDemoMode()) {
           if (EUUserInfo.getInstance().getCarId() != null) {
                subscription = apiClient.unregisterCar(callback);
            }
        }
    }

    /**
     * Fetches the terms, refreshing an expired session first. loadPrivacy and loadNotices below
     * follow the same pattern for their own endpoints, and none of the three has demo data.
     */
    public void loadTerms(ErrorHandlingObserver<EUBaseResponse> callback)
    {
        if (!SDMAppDataUtil.getInstance().isAppDemoMode())
        {
            if (SDMBaseActivity.isSessionExpired())
            {
                super.refreshAccessToken(new ErrorHandlingObserver() {
                    @Override
                    public void onCallbackSuccess(Object object)
                    {
                        onRefreshed((EURefreshTokenResponse)object);
                    }

                    public void onRefreshed(EURefreshTokenResponse data) {
                        super.onCallbackSuccess(data);
                        subscription = apiClient.loadTerms(callback);
                    }

                });
            }
            else {
                subscription = apiClient.loadTerms(callback);
            }
        }
    }

    public void loadPrivacy(ErrorHandlingObserver<EUBaseResponse> callback)
    {
        if (!SDMAppDataUtil.getInstance().isAppDemoMode())
        {
            if (SDMBaseActivity.isSessionExpired())
            {
                super.refreshAccessToken(new ErrorHandlingObserver() {
                    @Override
                    public void onCallbackSuccess(Object object)
                    {
                        onRefreshed((EURefreshTokenResponse)object);
                    }

                    public void onRefreshed(EURefreshTokenResponse data) {
                        super.onCallbackSuccess(data);
                        subscription = apiClient.loadPrivacy(callback);
                    }

                });
            }
            else {
                subscription = apiClient.loadPrivacy(callback);
            }
        }
    }

    public void loadNotices(ErrorHandlingObserver<EUBaseResponse> callback)
    {
        if (!SDMAppDataUtil.getInstance().isAppDemoMode())
        {
            if (SDMBaseActivity.isSessionExpired())
            {
                super.refreshAccessToken(new ErrorHandlingObserver() {
                    @Override
                    public void onCallbackSuccess(Object object)
                    {
                        onRefreshed((EURefreshTokenResponse)object);
                    }

                    public void onRefreshed(EURefreshTokenResponse data) {
                        super.onCallbackSuccess(data);
                        subscription = apiClient.loadNotices(callback);
                    }

                });
            }
            else {
                subscription = apiClient.loadNotices(callback);
            }
        }
    }

    /**
     * Builds the version request before the mode check, so the same final object is sent either at
     * once or after a token refresh. It carries the OS release (also sent as the build version),
     * the app version string, and the carrier name and device model from AppUtil.
     */
    public void checkStoreVersion(ErrorHandlingObserver<EUStoreVersionResponse> callback)
    {
        final EUStoreVersionRequest request = new EUStoreVersionRequest();
        request.setOsType("android");
        request.setOsVer(Build.VERSION.RELEASE);
        request.setAppVer("1.5.12");
        request.setTeleType(AppUtil.getCarrierName());
        request.setPhoneType(AppUtil.getDeviceModel());
        request.setBuildVer(Build.VERSION.RELEASE);

        // In demo mode the request is built but never sent, and the callback is not called.
        if (!SDMAppDataUtil.getInstance().isAppDemoMode())
        {
            if (SDMBaseActivity.isSessionExpired())
            {
                super.refreshAccessToken(new ErrorHandlingObserver() {
                    @Override
                    public void onCallbackSuccess(Object object)
                    {
                        onRefreshed((EURefreshTokenResponse)object);
                    }

                    public void onRefreshed(EURefreshTokenResponse data) {
                        super.onCallbackSuccess(data);
                        subscription = apiClient.checkStoreVersion(request, callback);
                    }

                });
            }
            else {
                subscription = apiClient.checkStoreVersion(request, callback);
            }
        }
    }
}
