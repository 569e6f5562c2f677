/*
 * Runs the app's start-up sequence: in initSession it caches the Firebase push token, shows a
 * loading dialog and asks for location and storage permissions, then checks network, root status
 * and app version before starting a chain of server calls. The steps run one after another, each
 * started from the previous step's callback: store version, login state, user profile, languages,
 * service settings, car list, car registration and terms check, vehicle profile, inbox count,
 * recent car status, poll coordinates, and finally the home screen. Optional steps skip ahead on
 * failure, while profile and car-list failures offer retry or logout. The shared progressDialog is
 * re-shown by later steps and dismissed just before home opens. Location updates run between
 * resume and pause, and the first fix is stored on the application.
 */
package com.teltara.eubluelink.activities.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.activities.home.SDMHomeMainActivity;
import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.core.location.LocationCallbacks;
import com.teltara.eubluelink.core.location.LocationTracker;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.components.LoadingDialog;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.helper.SoundManager;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.map.SDMPollCoordiOptionResponse;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;
import com.teltara.eubluelink.models.remote.SDMRemoteResponse;
import com.teltara.eubluelink.models.settings.SDMLanguageResponse;
import com.teltara.eubluelink.models.settings.SDMServiceSettingObject;
import com.teltara.eubluelink.models.settings.SDMServiceSettingResponse;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.LanguageUtils;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.util.PermissionUtils;
import com.teltara.eubluelink.util.ResourceUtils;
import com.teltara.eubluelink.viewmodels.SDMAuthViewModel;
import com.teltara.eubluelink.viewmodels.SDMInfoViewModel;
import com.teltara.eubluelink.viewmodels.SDMMapViewModel;
import com.teltara.eubluelink.viewmodels.SDMOtherViewModel;
import com.teltara.eubluelink.viewmodels.SDMRemoteViewModel;

import java.util.ArrayList;
import java.util.Locale;

import rx.functions.Action1;

import teltara.euapi.model.auth.EUCheckAgreeTermsResponse;
import teltara.euapi.model.auth.EUPushRegisterResponse;
import teltara.euapi.model.auth.EUStoreVersionResponse;
import teltara.euapi.model.auth.EUVehicleProfileResponse;
import teltara.euapi.model.auth.EUVinInfoItem;
import teltara.euapi.model.inbox.EURecordInboxCountResponse;
import teltara.euapi.model.profile.EUUserProfileResponse;
import teltara.euapi.model.vehicle.EUCar;
import teltara.euapi.model.vehicle.EUCarResponse;

public class SDMSplashActivity extends SDMBaseActivity implements LocationCallbacks.LocationCallback {
    private int loadCount = 0;
    /**
     * Created in initSession, started in onResumeHook, and stopped in onPauseHook or as soon as
     * the first non-null location arrives.
     */
    private LocationTracker locationPresenter;
    private int maxRetries = 30;
    /**
     * Compared only in registerPushToken: the loading dialog is re-shown there while this is zero
     * or below.
     */
    private int activeRequests = 0;

    /**
     * Created and shown in initSession; registerPushToken and loadVehicleProfile re-show it, and
     * loadPollAndGoHome dismisses it before opening the home screen.
     */
    private Dialog progressDialog;

    /**
     * Used by the no-network and rooted-device dialogs; confirming closes this activity and every
     * activity below it in the task.
     */
    private ConfirmDialogListener exitCallback = new ConfirmDialogListener() {
        @Override
        public void onConfirm() {
            SDMSplashActivity.this.finishAffinity();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Handed to AppUtil.checkAppVersion; confirming finishes the splash and opens the store
     * listing.
     */
    private ConfirmDialogListener marketCallback = new ConfirmDialogListener() {
        @Override
        public void onConfirm() {
            SDMSplashActivity.this.openMarketPage();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Fetches the minimum and recommended versions from the server and compares them with the
     * installed versionName. Below the minimum, an update prompt is shown and no path here
     * continues the start-up. Below the recommended version, a weekly update/later prompt may
     * appear, and "later" continues. In every other case, on any error and on any exception,
     * finishSplash runs.
     */
    private void checkAppVersion() {
        SDMAuthViewModel checkVerVM = new SDMAuthViewModel(this);
        checkVerVM.checkStoreVersion(new ActivityCallback<EUStoreVersionResponse>(this) {
            @Override
            public void onCallbackCodeError(int code, SDMBaseError error) {
                SDMSplashActivity.this.finishSplash();
            }

            @Override
            public void handleResponseError(SDMBaseError response) {
                SDMSplashActivity.this.finishSplash();
            }

            @Override
            public void handleSuccess(EUStoreVersionResponse response) {
                super.handleSuccess(response);

                // String.split takes a regex, so the dot is escaped; an unescaped "." would match
                // every character. For example, "2.10.3" gives ["2", "10", "3"].
                String[] minVersionString = response.getResMsg().getMinSupportVersion().split("\\.");
                String[] supportVersionString = response.getResMsg().getSupportVersion().split("\\.");

                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    String appVersion = pInfo.versionName;
                    String[] appVersionString = appVersion.split("\\.");

                    // Worked example: app "2.9" against minimum "2.10" compares 2 with 2, then 9
                    // with 10, so the result is true and the forced-update branch runs.
                    final boolean isMinVersionNeedUpdate = SDMSplashActivity.this.isVersionLower(appVersionString, minVersionString);
                    final boolean isVersionNeedUpdate = SDMSplashActivity.this.isVersionLower(appVersionString, supportVersionString);

                    final String downloadUrl = response.getResMsg().getDownloadUrl();
                    if (minVersionString != null && isMinVersionNeedUpdate) {
                        // build flavor check
                        if ("uvo".equals("bluelink")) {
                            String message = null;
                            DialogUtil.showUpdateDialog(SDMSplashActivity.this,
                                    message, new ConfirmDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            SDMSplashActivity.this.openDownloadUrl(downloadUrl);
                                            SDMSplashActivity.this.finishAffinity();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        } else {
                            // In this branch only an OK button is offered; its confirm opens the
                            // download URL, and a cancel runs nothing, so the splash stays where
                            // it is.
                            String message = SDMSplashActivity.this.getResources().getString(R.string.splash_center_new_version_msg, response.getResMsg().getMinSupportVersion());
                            DialogUtil.showConfirm(SDMSplashActivity.this,
                                    null, message, SDMSplashActivity.this.getResources().getString(R.string.app_ok),
                                    null, new ConfirmDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            SDMSplashActivity.this.openDownloadUrl(downloadUrl);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        }
                    } else if (supportVersionString != null && isVersionNeedUpdate) {
                        // The recommended update is prompted only once a week has passed since the
                        // stored update time; otherwise start-up proceeds with no dialog.
                        if (SDMSplashActivity.this.isUpdateOverdue()) {

                            String message = SDMSplashActivity.this.getResources().getString(R.string.splash_appstore_new_version_msg, response.getResMsg().getSupportVersion());
                            DialogUtil.showUpgradeDialog(SDMSplashActivity.this,
                                    null, message, SDMSplashActivity.this.getResources().getString(R.string.btn_update),
                                    SDMSplashActivity.this.getResources().getString(R.string.btn_later), new ConfirmDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            SDMSplashActivity.this.openDownloadUrl(downloadUrl);
                                        }

                                        @Override
                                        public void onCancel() {
                                            SDMSplashActivity.this.finishSplash();
                                        }
                                    });
                        } else {
                            SDMSplashActivity.this.finishSplash();
                        }
                    } else {
                        SDMSplashActivity.this.finishSplash();
                    }
                } catch (Exception e) {
                    SDMSplashActivity.this.finishSplash();
                }
            }
        });
    }

    /**
     * Starts the login check and the load chain, and registers for push in parallel when a token
     * is cached but no device id has been saved yet.
     */
    private void finishSplash() {
        // Called only for the side effect of obtaining the singleton; the returned instance is
        // discarded.
        SoundManager.getInstance();
        checkLoginState();
        // Once a successful registration stores the device id, this condition stops holding, so
        // registration is not repeated while that id is set.
        if (EUUserInfo.getInstance().getGcmToken() != null && EUUserInfo.getInstance().getDeviceId().equals("")) {
            registerPushToken();
        }
    }

    private boolean isUpdateOverdue() {
        long currentTimestamp = System.currentTimeMillis();
        long updateTimestamp = SDMAppDataUtil.getInstance().getAppUpdateTime();
        // One week is 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms. With update time T, "now" at T+8
        // days gives true, T+6 days gives false, and exactly T+7 days gives false because the
        // comparison is strict.
        long weeksToMillis = 1000L * 60 * 60 * 24 * 7;
        return currentTimestamp > (updateTimestamp + weeksToMillis);
    }


    /**
     * Runs alongside the load chain rather than as a step in it: its result only stores the device
     * id, and errors go to the observer's default handling. If the loading dialog is showing, it
     * is dismissed and shown again.
     */
    private void registerPushToken() {
        if (progressDialog != null && activeRequests <= 0) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog.show();
        }

        SDMAuthViewModel authViewModel = new SDMAuthViewModel();
        authViewModel.registerPush(EUUserInfo.getInstance().getGcmToken(), new ErrorHandlingObserver<EUPushRegisterResponse>() {
            @Override
            public void onCallbackResponseError(SDMBaseError obj) {
                super.onCallbackResponseError(obj);
            }

            @Override
            public void onCallbackSuccess(EUPushRegisterResponse obj) {
                super.onCallbackSuccess(obj);
                EUUserInfo.getInstance().setDeviceId(obj.getResMsg().getDeviceId());
            }
        });

    }



    /**
     * Without an access token, or without a refresh token to renew it, the user goes to the login
     * web view. Otherwise the load chain starts.
     */
    private void checkLoginState() {
        String refreshToken = EUUserInfo.getInstance().getRefreshToken();
        if (TextUtils.isEmpty(EUUserInfo.getInstance().getAccessToken()) || TextUtils.isEmpty(refreshToken)) {
            Intent mainIntent = new Intent(SDMSplashActivity.this, SDMLoginWebviewActivity.class);
            startActivity(mainIntent);
            finish();
        } else {
            loadUserProfile();
        }
    }

    /**
     * First server step after the login check. A code error, or a response error other than -2,
     * shows a network dialog: confirm calls this method again with a fresh view model, and cancel
     * logs out. Error code -2 goes to showNetworkErrorAndExitApp instead. Success moves on to the
     * language step.
     */
    private void loadUserProfile() {
        SDMInfoViewModel viewModel = new SDMInfoViewModel(this);
        viewModel.getUserProfile(new ActivityCallback<EUUserProfileResponse>(this) {

            @Override
            public void onCallbackCodeError(int code, SDMBaseError error) {
                DialogUtil.showNetworkErrorDialog(SDMSplashActivity.this, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        SDMSplashActivity.this.loadUserProfile();
                    }

                    @Override
                    public void onCancel() {
                        SDMSplashActivity.this.logoutDirectly();
                    }
                });
            }


            @Override
            public void handleResponseError(SDMBaseError response) {
                if (response.getErrorCode() == -2) {
                    SDMSplashActivity.this.showNetworkErrorAndExitApp();
                }else{
                    DialogUtil.showNetworkErrorDialog(SDMSplashActivity.this, new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            SDMSplashActivity.this.loadUserProfile();
                        }

                        @Override
                        public void onCancel() {
                            SDMSplashActivity.this.logoutDirectly();
                        }
                    });
                }
            }

            @Override
            public void handleSuccess(EUUserProfileResponse response) {
                super.handleSuccess(response);
                loadLanguageSettings();
            }
        });
    }

    /**
     * Optional step: any failure other than error code -2 continues to the service settings with
     * the current locale. On success, the server's language code is mapped to a Locale and applied
     * before later screens open.
     */
    private void loadLanguageSettings() {
        SDMOtherViewModel viewModel = new SDMOtherViewModel(this);
        viewModel.getLanguages(new ActivityCallback<SDMLanguageResponse>(this) {

            @Override
            public void onCallbackCodeError(int code, SDMBaseError error) {
                SDMSplashActivity.this.loadServiceSettings();
            }


            @Override
            public void handleResponseError(SDMBaseError response) {
                if (response.getErrorCode() == -2) {
                    SDMSplashActivity.this.showNetworkErrorAndExitApp();
                }else{
                    SDMSplashActivity.this.loadServiceSettings();
                }
            }

            @Override
            public void handleSuccess(SDMLanguageResponse response) {
                super.handleSuccess(response);
                String userLanguageCode = response.getResMsg().getLanguage();
                Locale userLocale = LanguageUtils.getLocaleForCode(userLanguageCode);
                LanguageUtils.setAppLocale(SDMSplashActivity.this, userLocale);
                loadServiceSettings();
            }
        });
    }

    /**
     * Decides where a logged-in user lands. Failures use the same retry/logout dialog as
     * loadUserProfile, except that error code -2 calls showNetworkErrorAndFinish rather than
     * showNetworkErrorAndExitApp.
     */
    private void loadCarList() {
        SDMAuthViewModel vm = new SDMAuthViewModel(SDMSplashActivity.this);
        vm.loadCarList(new ActivityCallback<EUCarResponse>(this) {
            @Override
            public void onCallbackCodeError(int code, SDMBaseError error) {
                DialogUtil.showNetworkErrorDialog(SDMSplashActivity.this, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        SDMSplashActivity.this.loadCarList();
                    }

                    @Override
                    public void onCancel() {
                        SDMSplashActivity.this.logoutDirectly();
                    }
                });
            }


            @Override
            public void handleResponseError(SDMBaseError response) {
                if (response.getErrorCode() == -2) {
                    SDMSplashActivity.this.showNetworkErrorAndFinish();
                }else{
                    DialogUtil.showNetworkErrorDialog(SDMSplashActivity.this, new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            SDMSplashActivity.this.loadCarList();
                        }

                        @Override
                        public void onCancel() {
                            SDMSplashActivity.this.logoutDirectly();
                        }
                    });
                }
            }

            @Override
            public void handleSuccess(EUCarResponse response) {
                super.handleSuccess(response);
                Intent mainIntent;

                // The emptiness test reads the car list held by EUUserInfo, while the id search
                // below walks the vehicles in the response. A null or empty list leads to the
                // empty-vehicle screen.
                if (EUUserInfo.getInstance().getCarList() != null && !EUUserInfo.getInstance().getCarList().isEmpty()) {
                    boolean foundCarId = false;
                    boolean currentCarId = false;
                    // The stored car id is matched against each returned vehicle, and the first
                    // match supplies its master flag. Example: stored "B" with vehicles [A,
                    // B(master=true)] calls continueAfterCarCheck(true). A stored id that is empty
                    // or not in the list leads to the vehicle selection screen.
                    String carIdFromResponse = EUUserInfo.getInstance().getCarId();
                    if (carIdFromResponse != null && !carIdFromResponse.isEmpty()) {
                        for (int i = 0; i < response.getResMsg().getVehicles().size(); i++) {
                            String carId = response.getResMsg().getVehicles().get(i).getCarId();
                            if (carId.equals(carIdFromResponse)) {
                                foundCarId = true;
                                currentCarId = response.getResMsg().getVehicles().get(i).isMaster();
                                break;
                            }
                        }
                    }
                    if (foundCarId) {
                        continueAfterCarCheck(currentCarId);
                        return;
                    }
                    mainIntent = new Intent(SDMSplashActivity.this, SDMVehicleSelectActivity.class);
                } else {
                    mainIntent = new Intent(SDMSplashActivity.this, SDMEmptyVehicleSelectActivity.class);
                }
                startActivity(mainIntent);
                finish();
            }
        });
    }

    /**
     * Re-shows the loading dialog, then loads the vehicle profile. Only handleSuccess is
     * overridden, so this code moves to the inbox step only on success; errors take
     * ActivityCallback's default handling.
     */
    private void loadVehicleProfile() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog.show();
        }
        SDMAuthViewModel vm = new SDMAuthViewModel(this);
        vm.loadVehicleProfile(new ActivityCallback<EUVehicleProfileResponse>(this) {

            @Override
            public void handleSuccess(EUVehicleProfileResponse response) {
                super.handleSuccess(response);
                // Only the first VIN entry is used. A null or empty list leaves the stored VIN,
                // mode and DTC categories unchanged, but the chain still continues.
                if(response !=null && response.getResMsg() !=null && response.getResMsg().getVinInfo() !=null && !response.getResMsg().getVinInfo().isEmpty()){
                    EUVinInfoItem item = response.getResMsg().getVinInfo().get(0);
                    EUUserInfo.getInstance().setVinInfoItem(item);
                    EUUserInfo.getInstance().setAppMode(item.getBasic().getModelType());
                    EUUserInfo.getInstance().setDtcCategoriesList(item.getDtcCategory());
                }
                SDMRemoteViewModel vm = new SDMRemoteViewModel(SDMSplashActivity.this);
                // The wake-up request is not awaited: it uses a plain observer, and the chain
                // moves on at once.
                vm.wakeUpCar(null , new ErrorHandlingObserver<SDMRemoteResponse>());
                loadInboxCount();
            }
        });
    }
    /**
     * The count is not read here; every outcome moves on to the recent car status, so a failure
     * cannot stall start-up.
     */
    private void loadInboxCount() {
        SDMInfoViewModel infoViewModel = new SDMInfoViewModel(this);
        infoViewModel.getUnreadCount(new ActivityCallback<EURecordInboxCountResponse>(this) {
            @Override
            public void onCallbackCodeError(int code, SDMBaseError error) {
                SDMSplashActivity.this.loadRecentCarStatus();
            }

            @Override
            public void handleResponseError(SDMBaseError response) {
                SDMSplashActivity.this.loadRecentCarStatus();
            }

            @Override
            public void handleSuccess(EURecordInboxCountResponse response) {
                super.handleSuccess(response);
                SDMSplashActivity.this.loadRecentCarStatus();
            }
        });
    }

    /**
     * On success, the response is cached in SDMAppDataUtil for later screens; on failure, the last
     * step runs without it.
     */
    private void loadRecentCarStatus(){
        SDMRemoteViewModel remoteViewModel = new SDMRemoteViewModel(SDMSplashActivity.this);
        remoteViewModel.fetchLatestCarStatus(new ActivityCallback<SDMRecentCarStatusResponse>(this) {
            @Override
            public void onCallbackCodeError(int code, SDMBaseError error) {
                SDMSplashActivity.this.loadPollAndGoHome();
            }

            @Override
            public void handleResponseError(SDMBaseError response) {
                SDMSplashActivity.this.loadPollAndGoHome();
            }

            @Override
            public void handleSuccess(SDMRecentCarStatusResponse response) {
                super.handleSuccess(response);
                SDMAppDataUtil.getInstance().setRecentCarStatusResponse(response);
                SDMSplashActivity.this.loadPollAndGoHome();
            }
        });
    }
    /**
     * finish() only schedules the activity's destruction, so the startActivity below still runs
     * from this activity.
     */
    private void openMarketPage() {

        Activity activity = SDMSplashActivity.this;
        activity.finish();
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);

        marketIntent.setData(Uri.parse("market://details?id=com.kia.uvo.eu"));
        startActivity(marketIntent);
    }

    /**
     * Receives the master flag found in loadCarList. Car registration is started without waiting
     * for its result, and the chain then goes on through the flavor-dependent branch below.
     */
    private void continueAfterCarCheck(Boolean objectRemoteState) {
        new SDMAuthViewModel(this).registerCar(new ErrorHandlingObserver<>());
        // build flavor check
        if ("uvo".equals("gcs")) {
            loadVehicleProfile();
        } else {
            checkAgreeTerms(objectRemoteState);
        }
    }

    /**
     * Compares numeric parts left to right, up to the length of newVerion, and the first differing
     * part decides. The comparison is numeric, not textual: "1.9.0" against "1.10" gives true.
     * Equal versions give false, and extra trailing parts in the current version are ignored
     * ("2.1.5" against "2.1" gives false). If the current version runs out of parts first, the
     * result is false ("2" against "2.1"). A non-numeric part throws NumberFormatException, which
     * checkAppVersion catches.
     */
    private boolean isVersionLower(String[] currentVersion, String[] newVerion) {
        for (int i = 0; i < newVerion.length; i++) {
            if (currentVersion.length <= i) {
                return false;
            }
            if (Integer.parseInt(currentVersion[i]) < Integer.parseInt(newVerion[i])) {
                return true;
            }
            if (Integer.parseInt(currentVersion[i]) > Integer.parseInt(newVerion[i])) {
                return false;
            }
        }
        return false;
    }

    private void checkAgreeTerms(Boolean objectRemoteState) {
        String vinItem;
        // The master flag is sent as "1" and any other car as "4".
        if(objectRemoteState){
            vinItem = "1";
        }else{
            vinItem= "4";
        }
        String message = getResources().getString(R.string.common_server_progress);
        showProgressDialogWithText(message, false, null);

        SDMAuthViewModel authViewModel = new SDMAuthViewModel(this);
        // Sends the current language, the stored car id and the flag above. If either the country
        // or the reagree field is "y", the terms web view opens with request code 101, which
        // onActivityResult handles. If any field is missing, or the call fails, the chain goes
        // straight on to the vehicle profile.
        authViewModel.checkAgreeTerms(LanguageUtils.getCurrentLanguage(),
                EUUserInfo.getInstance().getCarId(),
                vinItem,
                new ActivityCallback<EUCheckAgreeTermsResponse>(SDMSplashActivity.this) {
                    @Override
                    public void onCallbackCodeError(int code, SDMBaseError error) {
                        loadVehicleProfile();
                    }

                    @Override
                    public void handleResponseError(SDMBaseError response) {
                        loadVehicleProfile();
                    }

                    @Override
                    public void handleSuccess(EUCheckAgreeTermsResponse response) {
                        super.handleSuccess(response);

                        if (response != null && response.getResBody() != null && response.getResBody().getCountry() != null && response.getResBody().getReagree() != null) {
                            //go to webview

                            if (response.getResBody().getCountry().equals("y") || response.getResBody().getReagree().equals("y")) {
                                Intent intent = new Intent(SDMSplashActivity.this, SDMAgreeTermsWebviewActivity.class);
                                intent.putExtra("response", response);
                                startActivityForResult(intent, 101);

                            } else {
                                loadVehicleProfile();
                            }
                        } else {
                            loadVehicleProfile();
                        }
                    }
                });
    }

    /**
     * A null URL does nothing and the splash stays open. Otherwise the splash finishes and the URL
     * is opened with ACTION_VIEW.
     */
    private void openDownloadUrl(String downloadUrl) {
        if (downloadUrl != null) {
            finish();
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(downloadUrl));
            startActivity(marketIntent);
        }
    }


    /**
     * Continues to the car list in every outcome except error code -2.
     */
    public void loadServiceSettings() {
        SDMOtherViewModel authViewModel = new SDMOtherViewModel(SDMSplashActivity.this);
        authViewModel.getServiceSetting(new ActivityCallback<SDMServiceSettingResponse>(SDMSplashActivity.this) {

            @Override
            public void onCallbackCodeError(int code, SDMBaseError error) {
                SDMSplashActivity.this.loadCarList();
            }


            @Override
            public void handleResponseError(SDMBaseError response) {
                if (response.getErrorCode() == -2) {
                    SDMSplashActivity.this.showNetworkErrorAndExitApp();
                }else{
                    SDMSplashActivity.this.loadCarList();
                }
            }

            @Override
            public void handleSuccess(SDMServiceSettingResponse response) {
                super.handleSuccess(response);
                ArrayList<SDMServiceSettingObject> c = response.getResMsg().getServiceCategorys();
                // The five access flags are reset only when a non-empty list arrives, so a null or
                // empty list keeps the previous flags. Category numbers 1 to 5 each set one flag,
                // and other numbers are ignored. Example: [{2,true},{5,false}] leaves Data true
                // and the other four false.
                if (c != null && c.size() > 0) {
                    //remove exist categorys
                    EUUserInfo.getInstance().setServiceAccessGis(false);
                    EUUserInfo.getInstance().setServiceAccessData(false);
                    EUUserInfo.getInstance().setServiceAccessAlert(false);
                    EUUserInfo.getInstance().setServiceAccessInfo(false);
                    EUUserInfo.getInstance().setServiceAccessRemote(false);

                    //save new categorys
                    for (int i = 0; i < c.size(); i++) {
                        if (c.get(i).getCategoryName() == 1) {
                            EUUserInfo.getInstance().setServiceAccessGis(c.get(i).isCategoryStatus());
                        } else if (c.get(i).getCategoryName() == 2) {
                            EUUserInfo.getInstance().setServiceAccessData(c.get(i).isCategoryStatus());
                        } else if (c.get(i).getCategoryName() == 3) {
                            EUUserInfo.getInstance().setServiceAccessAlert(c.get(i).isCategoryStatus());
                        } else if (c.get(i).getCategoryName() == 4) {
                            EUUserInfo.getInstance().setServiceAccessInfo(c.get(i).isCategoryStatus());
                        } else if (c.get(i).getCategoryName() == 5) {
                            EUUserInfo.getInstance().setServiceAccessRemote(c.get(i).isCategoryStatus());
                        }
                    }
                }
                SDMSplashActivity.this.loadCarList();
            }
        });
    }

    /**
     * Final step: a successful poll result is cached. Every outcome then dismisses the dialog,
     * opens home with the RemoteHome extra taken from isAppHomeStart, and finishes, so the back
     * button does not return to the splash.
     */
    public void loadPollAndGoHome() {
        final SDMMapViewModel viewModel = new SDMMapViewModel(this);
        viewModel.pollCoordinates(new ActivityCallback<SDMPollCoordiOptionResponse>(this) {

            @Override
            public void onCallbackCodeError(int code, SDMBaseError error) {
                SDMSplashActivity.this.progressDialog.dismiss();
                Intent mainIntent = new Intent(SDMSplashActivity.this, SDMHomeMainActivity.class);
                mainIntent.putExtra("RemoteHome", EUUserInfo.getInstance().isAppHomeStart());
                startActivity(mainIntent);
                finish();
            }


            @Override
            public void handleResponseError(SDMBaseError response) {
                SDMSplashActivity.this.progressDialog.dismiss();
                Intent mainIntent = new Intent(SDMSplashActivity.this, SDMHomeMainActivity.class);
                mainIntent.putExtra("RemoteHome", EUUserInfo.getInstance().isAppHomeStart());
                startActivity(mainIntent);
                finish();
            }

            @Override
            public void handleSuccess(SDMPollCoordiOptionResponse response) {
                super.handleSuccess(response);
                SDMAppDataUtil.getInstance().setPollCoordiOptionStatus(response);
                SDMSplashActivity.this.progressDialog.dismiss();
                Intent mainIntent = new Intent(SDMSplashActivity.this, SDMHomeMainActivity.class);
                mainIntent.putExtra("RemoteHome", EUUserInfo.getInstance().isAppHomeStart());
                startActivity(mainIntent);
                finish();
            }
        });
    }

    @Override
    public void onLocation(Location location) {
        // A null location is ignored and updates keep running. The first real fix is stored on the
        // application, and updates stop.
        if (location != null) {
            SDMApplication app = (SDMApplication) getApplication();
            app.lastLocation = location;
            locationPresenter.stopUpdates(this);
        }
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Intent intent = getIntent();
        int flags = intent.getFlags();
        //this code will detect if the activity was brought to the front of an existing task
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Finishing here keeps the existing task's screens and avoids running the start
            // sequence a second time on top of them.
            finish();
            return;
        }

        // The token is cached only when none is stored yet, so an existing token is not
        // overwritten; the step is skipped when Firebase has no token yet.
        if (FirebaseInstanceId.getInstance().getToken() != null) {
            if (EUUserInfo.getInstance().getGcmToken() == null) {
                final String token = FirebaseInstanceId.getInstance().getToken();
                EUUserInfo.getInstance().setGcmToken(token);
            }
        }

        locationPresenter = new LocationTracker(this,this);
        EUUserInfo.getInstance().setRefreshTomkenCheck(true);

        // This dialog stays up through the whole chain until loadPollAndGoHome dismisses it.
        progressDialog = LoadingDialog.createLoadingDialog(this);
        LoadingDialog.showLoadingDialog(this, progressDialog, ResourceUtils.getStringOrNull(this, R.string.common_server_progress), false, null);

        // The grant result is only logged; the checks that follow run whether or not the
        // permissions were granted.
        PermissionUtils.requestLocationAndStoragePermissions(this, new Action1<Boolean>() {
            @Override
            public void call(Boolean permGranted) {
                LogUtil.logDebug("SDMSplashActivity", "checkPermissions:" + permGranted);
                if (!AppUtil.isNetworkConnected(SDMSplashActivity.this))
                    ErrorDialogHelper.showErrorWithButtonAlt(SDMSplashActivity.this, null, "network", null, R.string.app_ok, exitCallback);
                else {
                    if (AppUtil.isRooted(SDMSplashActivity.this)) {
                        DialogUtil.showConfirm(SDMSplashActivity.this, null,
                                SDMSplashActivity.this.getResources().getString(R.string.app_root_check),
                                SDMSplashActivity.this.getResources().getString(R.string.app_ok),
                                null, exitCallback);
                    } else {
                        // Only when AppUtil.checkAppVersion returns false does the server version
                        // check, and with it the load chain, start.
                        if (!AppUtil.checkAppVersion(SDMSplashActivity.this, marketCallback)) {
                            checkAppVersion();
                        }
                    }
                }
            }
        });


    }

    @Override
    public void onPauseHook() throws AppException {
        super.onPauseHook();
        // Paired with onResumeHook, so location updates run only while the activity is in the
        // foreground.
        locationPresenter.stopUpdates(this);
    }

    @Override
    public void onResumeHook() throws AppException {
        super.onResumeHook();
        locationPresenter.startUpdates(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 comes from checkAgreeTerms. RESULT_OK continues the chain; any other result,
        // including a cancel, opens vehicle selection with failToAgreeTerms set to true.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                loadVehicleProfile();
            } else {
                Intent intent = new Intent(SDMSplashActivity.this, SDMVehicleSelectActivity.class);
                intent.putExtra("failToAgreeTerms", true);
                startActivity(intent);
                finish();
            }
        }
    }
    @Override
    protected void onResume() {
        // The rooted-device check repeats on every resume, in addition to the one in the
        // permission callback. Confirm closes the whole task, and any exception is logged so that
        // resuming does not crash.
        super.onResume();
        try {

            if (AppUtil.isRooted(SDMSplashActivity.this)) {
                DialogUtil.showConfirm(SDMSplashActivity.this, null,
                        SDMSplashActivity.this.getResources().getString(R.string.app_root_check),
                        SDMSplashActivity.this.getResources().getString(R.string.app_ok),
                        null, new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                SDMSplashActivity.this.finishAffinity();

                            }

                            @Override
                            public void onCancel() {

                            }

                        });
            }
        } catch (Exception e) {
            logException(e);
        }
    }
}
