/*
 * Lets the signed-in user pick one of their vehicles, then runs a chain of server calls that
 * prepares that vehicle before the home screen opens. The intent's flags decide whether the list
 * comes from the car list already held in EUUserInfo or is reloaded from the server. The adapter
 * reports share, select, rename, delete and settings actions back through VehicleActionListener.
 * Selecting a car runs a fixed sequence: terms check, vehicle profile, inbox count, service
 * settings, recent car status and map options, each callback starting the next. Only the last step
 * starts HomeLaunchThread, and shared state lives in the EUUserInfo singleton plus the selectedCar
 * and flag fields here.
 */
package com.teltara.eubluelink.activities.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.activities.account.SDMAccountActivity;
import com.teltara.eubluelink.activities.home.SDMHomeMainActivity;
import com.teltara.eubluelink.adapters.VehicleListAdapter;
import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.core.location.LocationCallbacks;
import com.teltara.eubluelink.core.location.LocationTracker;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.components.LoadingDialog;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.map.SDMPollCoordiOptionResponse;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;
import com.teltara.eubluelink.models.remote.SDMRemoteResponse;
import com.teltara.eubluelink.models.settings.SDMServiceSettingObject;
import com.teltara.eubluelink.models.settings.SDMServiceSettingResponse;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DensityUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.LanguageUtils;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.util.ResourceUtils;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.viewmodels.SDMAuthViewModel;
import com.teltara.eubluelink.viewmodels.SDMInfoViewModel;
import com.teltara.eubluelink.viewmodels.SDMMapViewModel;
import com.teltara.eubluelink.viewmodels.SDMOtherViewModel;
import com.teltara.eubluelink.viewmodels.SDMRemoteViewModel;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

import teltara.euapi.model.EUBaseResponse;
import teltara.euapi.model.auth.EUCheckAgreeTermsResponse;
import teltara.euapi.model.auth.EURefreshTokenResponse;
import teltara.euapi.model.auth.EUVehicleProfileResponse;
import teltara.euapi.model.auth.EUVinInfoItem;
import teltara.euapi.model.inbox.EURecordInboxCountResponse;
import teltara.euapi.model.profile.EUUserProfileResponse;
import teltara.euapi.model.vehicle.EUCar;
import teltara.euapi.model.vehicle.EUCarResponse;

/**
 * Lifecycle work goes through the SDMBaseActivity hooks (initSession, onResumeHook, onPauseHook,
 * onDestroyHook, handleActivityResult), and the three interfaces receive header clicks, adapter
 * actions and location fixes.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class SDMVehicleSelectActivity extends SDMBaseActivity implements View.OnClickListener, VehicleListAdapter.VehicleActionListener,
        LocationCallbacks.LocationCallback {
    /**
     * Created in initViews with this activity as its callback; started in onResumeHook and stopped
     * in onPauseHook, or after the first non-null fix in onLocation.
     */
    private LocationTracker selectPresenter;
    private View topLayout;
    private TextView usernameText;
    private TextView emailText;
    private RecyclerView vehicleList;
    /**
     * Car reported by the adapter through onCarActive; onBackPressed uses it to choose between
     * leaving, saving the selection or warning, and clearSelectedCar resets it to null.
     */
    private EUCar selectedCar;
    /**
     * Read from the FromHome extra; when true, pressing back with a car selected just finishes
     * instead of rebuilding the vehicle session.
     */
    private boolean fromHome;
    /**
     * Set from the FromAddVIN extra and cleared after the first successful list load, so the
     * single-car auto-select in loadCarList runs at most once per intent.
     */
    private boolean fromAddVin;
    /**
     * Loading dialog for the preparation chain, kept apart from the base class progress started by
     * showServerProgress.
     */
    private Dialog progressDialog;
    /**
     * Message dialog shown for notification intents; it is kept so dismissDialogs can cancel it
     * when a new intent arrives or the activity is destroyed.
     */
    private AlertDialog alertDialog;
    private Dialog dialog;
    /**
     * Becomes true only when the user confirms the back warning, so the first back press with no
     * car shows the warning and later presses go to shouldConfirmExit.
     */
    private boolean backWarningShown = false;

    /**
     * Must run after setContentView, since every view lookup here relies on the
     * activity_vehicle_select layout being inflated.
     */
    private void initViews() {
        selectPresenter = new LocationTracker(this, this);

        topLayout = findViewById(R.id.select_vehicle_top_ll);
        usernameText = findViewById(R.id.select_vehicle_username_txt);
        emailText = findViewById(R.id.select_vehicle_email_txt);
        RippleView shareCarTxt = findViewById(R.id.select_vehicle_sharecar_txt);
        // Both header buttons deliver their taps to onClick, which switches on the view id.
        RippleClickHelper.setDebouncedClickListener(shareCarTxt, this);
        RippleView accountTxt = findViewById(R.id.select_vehicle_account_txt);
        RippleClickHelper.setDebouncedClickListener(accountTxt, this);
        vehicleList = findViewById(R.id.select_vehicle_recyclerview);
        vehicleList.setLayoutManager(new LinearLayoutManager(this));

        // Draws a 1 dp black line between rows, converted to pixels for the current screen
        // density.
        vehicleList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(DensityUtil.dipToPx(this, 1.0F))
                .color(Color.BLACK)
                .build());
    }

    /**
     * Called from initSession and again from onNewIntent, so it must cope with being rerun: it
     * resets dialogs and rebuilds the adapter each time.
     */
    private void loadIntentState() {
        // Runs before any reload so the left title button reflects the cached car list and stored
        // car id; loadCarList updates it again once fresh data arrives.
        updateTopBarButtons();
        fromAddVin = getIntent().getBooleanExtra("FromAddVIN", false);
        fromHome = getIntent().getBooleanExtra("FromHome", false);
        boolean fromNotification = getIntent().getBooleanExtra("FromNoti", false);
        boolean fromNavi = getIntent().getBooleanExtra("ListRefresh", false);
        boolean privateMode = getIntent().getBooleanExtra("privateOnFromNoti", false);
        boolean vehicleDeleteFromNotification = getIntent().getBooleanExtra("vehicleDeleteFromNoti", false);
        boolean failToAgreeTerms = getIntent().getBooleanExtra("failToAgreeTerms", false);

        // Clears dialogs left from a previous intent so a rerun does not stack a second message
        // dialog on top.
        dismissDialogs();

        // Plain launch with none of the flags: the cached car list is shown as it is, with no
        // server call.
        if (!fromAddVin && !fromHome && !fromNotification && !vehicleDeleteFromNotification && !fromNavi && !privateMode && !failToAgreeTerms) {
            VehicleListAdapter adapter = new VehicleListAdapter(this, EUUserInfo.getInstance().getCarList());
            adapter.setActionListener(this);
            vehicleList.setAdapter(adapter);
        } else if (fromNotification || vehicleDeleteFromNotification || privateMode || failToAgreeTerms) {
            if (privateMode) {
                requestSessionReset();
            }
            // Passing true also clears the stored VIN info and notifications, so nothing from the
            // previous car is left behind.
            clearSelectedCar(true);

            // With a message attached, the cached list is shown under a dialog and the server
            // reload waits until the user presses OK; without one, the list reloads at once.
            if (getIntent().getStringExtra("content") != null) {
                VehicleListAdapter adapter = new VehicleListAdapter(this, EUUserInfo.getInstance().getCarList());
                adapter.setActionListener(this);
                vehicleList.setAdapter(adapter);
                String title = getIntent().getStringExtra("title");
                String msg = getIntent().getStringExtra("content");
                alertDialog = DialogUtil.showConfirm(this, title, msg, getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        loadCarList();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                loadCarList();
            }
        } else {
            // The remaining cases (add VIN, from home, list refresh) always fetch a fresh list.
            loadCarList();
        }

        // The header shows name and email only when a profile is cached; otherwise the whole block
        // is hidden rather than showing empty fields.
        EUUserProfileResponse userProfile = EUUserInfo.getInstance().getProfileResponse();
        if (userProfile != null) {
            topLayout.setVisibility(View.VISIBLE);
            usernameText.setText(userProfile.getName());
            emailText.setText(userProfile.getEmail());
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels and forgets both tracked dialogs; the null checks make repeated calls harmless.
     */
    private void dismissDialogs() {
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }

        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * Fetches the car list and rebuilds the adapter from EUUserInfo's list; rename, delete, retry
     * dialogs and activity results all come back here to refresh the screen.
     */
    private void loadCarList() {
        // Skipped when a progress dialog is already up, so a reload started inside another
        // progress step does not open a second one.
        if (!isProgressShowing()) {
            showServerProgress();
        }
        SDMAuthViewModel authViewModel = new SDMAuthViewModel(this);
        authViewModel.loadCarList(new ActivityCallback<EUCarResponse>(this) {

            @Override
            public void onCallbackCodeError(int responseCode, SDMBaseError errorBody) {
                // Any failure tries a token refresh; with the argument true, a successful refresh
                // then offers a retry dialog.
                refreshSession(true);
                dismissProgressDialog();
            }

            @Override
            public void handleResponseError(SDMBaseError errorBody) {
                refreshSession(true);
                dismissProgressDialog();
            }

            @Override
            public void handleSuccess(EUCarResponse response) {
                super.handleSuccess(response);
                updateTopBarButtons();

                // A new adapter is built instead of notifying the old one, so the rows always
                // match the singleton's current car list.
                VehicleListAdapter adapter = new VehicleListAdapter(SDMVehicleSelectActivity.this, EUUserInfo.getInstance().getCarList());
                adapter.setActionListener(SDMVehicleSelectActivity.this);
                vehicleList.setAdapter(adapter);
                // With no cars left, the empty-vehicle screen replaces this one, and
                // FLAG_ACTIVITY_CLEAR_TOP keeps it from sitting on top of an old copy.
                if (adapter.getItemCount() == 0) {
                    Intent intent = new Intent(SDMVehicleSelectActivity.this, SDMEmptyVehicleSelectActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("FromAddVIN", false);
                    startActivity(intent);
                    finish();
                } else if (fromAddVin) {
                    fromAddVin = false;
                    // Auto-select only when there is now exactly one car and none is chosen: after
                    // adding a first VIN the list size is 1 and carId is null, so onSelect(0, car,
                    // false) starts the terms-check chain.
                    if (EUUserInfo.getInstance().getCarList().size() == 1 && selectedCar == null && EUUserInfo.getInstance().getCarId() == null) {
                        onSelect(0, adapter.getCar(0), false);
                    }
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * Used from onBackPressed only after selectedCar has been checked for null; it stores the id
     * and goes straight to the profile step, skipping the terms check that onSelect runs.
     */
    private void saveSelectedCar() {
        EUUserInfo.getInstance().setCarId(selectedCar.getCarId());
        loadVehicleProfile();
    }

    /**
     * Second step of the preparation chain, reached from checkAgreeTerms, a terms activity result
     * or saveSelectedCar; each caller sets EUUserInfo's car id before this runs.
     */
    private void loadVehicleProfile() {
        showServerProgress();
        SDMAuthViewModel authViewModel = new SDMAuthViewModel(this);
        authViewModel.loadVehicleProfile(new ActivityCallback<EUVehicleProfileResponse>(this) {

            @Override
            public void onCallbackCodeError(int responseCode, SDMBaseError errorBody) {
                // A failed profile load stops the chain here; the error dialog lets the user clear
                // the selection and reload the list.
                dismissDialog();
                showNetworkError();
            }

            @Override
            public void handleResponseError(SDMBaseError errorBody) {
                dismissDialog();
                showNetworkError();
            }

            @Override
            public void handleSuccess(EUVehicleProfileResponse response) {
                super.handleSuccess(response);
                // An empty or missing VIN list skips both branches, and the chain continues
                // without updating the stored VIN info.
                if (response != null && response.getResMsg() != null && response.getResMsg().getVinInfo() != null && !response.getResMsg().getVinInfo().isEmpty()) {
                    // Only the first VIN entry is checked. A car in private mode is deselected,
                    // but its stored VIN info is kept (false), and the chain stops; OK reloads the
                    // list.
                    if (response.getResMsg().getVinInfo().get(0).getBasic().isPrivateModeInfo()) {
                        clearSelectedCar(false);

                        DialogUtil.showConfirm(SDMVehicleSelectActivity.this, null, SDMVehicleSelectActivity.this.getResources().getString(R.string.app_private_mode_msg), SDMVehicleSelectActivity.this.getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                // Clearing fromAddVin keeps the reload from auto-selecting the
                                // same private car again.
                                fromAddVin = false;
                                loadCarList();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        return;
                    } else {
                        // Stores the profile's VIN info, the app mode taken from its model type,
                        // and its DTC categories for later screens.
                        EUVinInfoItem rawVinInfo = response.getResMsg().getVinInfo().get(0);
                        EUUserInfo.getInstance().setVinInfoItem(rawVinInfo);
                        EUUserInfo.getInstance().setAppMode(rawVinInfo.getBasic().getModelType());
                        EUUserInfo.getInstance().setDtcCategoriesList(rawVinInfo.getDtcCategory());
                    }
                }

                // The cached recent status belongs to the previous car, so it is dropped before
                // the new car's status is fetched later in the chain.
                SDMAppDataUtil.getInstance().clearRecentCarstatus();

                SDMAuthViewModel authViewModel = new SDMAuthViewModel(SDMVehicleSelectActivity.this);
                // The registration result is not awaited; the chain moves on to the inbox count at
                // once.
                authViewModel.registerCar(new ErrorHandlingObserver<>());

                loadInboxCount();
            }
        });
    }

    /**
     * Offers a way out of a failed profile load: OK clears the selection (keeping VIN info) and
     * reloads the list.
     */
    private void showNetworkError() {
        String title = null;
        String message = getBaseContext().getResources().getString(R.string.response_error_code_network2);
        String okTitle = getBaseContext().getResources().getString(R.string.app_ok);

        DialogUtil.showConfirm(this, title, message, okTitle, null, new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                clearSelectedCar(false);
                loadCarList();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * progressDialog is created here and dismissed only in loadMapOptions. Within this class,
     * loadMapOptions is reached only through this method, so it is never null there.
     */
    private void loadInboxCount() {
        progressDialog = LoadingDialog.createLoadingDialog(this);
        String msg = ResourceUtils.getStringOrNull(this, R.string.common_server_progress);
        LoadingDialog.showLoadingDialog(this, progressDialog, msg, false, null);
        progressDialog.show();

        // The unread count itself is not used here; success and both error paths continue to
        // loadServiceSettings, so an inbox failure never blocks the chain.
        SDMInfoViewModel infoViewModel = new SDMInfoViewModel(this);
        infoViewModel.getUnreadCount(new ActivityCallback<EURecordInboxCountResponse>(this) {
            @Override
            public void onCallbackCodeError(int responseCode, SDMBaseError errorBody) {
                loadServiceSettings();
            }

            @Override
            public void handleResponseError(SDMBaseError errorBody) {
                loadServiceSettings();
            }

            @Override
            public void handleSuccess(EURecordInboxCountResponse response) {
                super.handleSuccess(response);
                loadServiceSettings();
            }
        });
    }

    /**
     * Fifth step: stores the latest car status on success; on every outcome it continues to
     * loadMapOptions.
     */
    private void loadRecentCarStatus() {
        SDMRemoteViewModel remoteViewModel = new SDMRemoteViewModel(this);
        remoteViewModel.fetchLatestCarStatus(new ActivityCallback<SDMRecentCarStatusResponse>(this) {
            @Override
            public void onCallbackCodeError(int responseCode, SDMBaseError errorBody) {
                loadMapOptions();
            }

            @Override
            public void handleResponseError(SDMBaseError errorBody) {
                loadMapOptions();
            }

            @Override
            public void handleSuccess(SDMRecentCarStatusResponse response) {
                super.handleSuccess(response);
                SDMAppDataUtil.getInstance().setRecentCarStatusResponse(response);
                loadMapOptions();
            }
        });
    }

    /**
     * Unregister request used only for private-mode notifications; its result is not awaited
     * before the list reload.
     */
    private void requestSessionReset() {
        SDMAuthViewModel authViewModel = new SDMAuthViewModel(this);
        authViewModel.unregisterCar(new ErrorHandlingObserver<>());
    }

    /**
     * Shows the back arrow only when a stored car id exists and matches a car in the current list;
     * otherwise the left slot shows a logout label, which onLeftClick tests by its text.
     */
    private void updateTopBarButtons() {
        boolean currentCarFoundInList = false;
        // The loop keeps scanning after a match, and cars with a null id never match.
        for (EUCar car : EUUserInfo.getInstance().getCarList()) {
            if (car.getCarId() != null && car.getCarId().equals(EUUserInfo.getInstance().getCarId())) {
                currentCarFoundInList = true;
            }
        }

        if (EUUserInfo.getInstance().getCarId() != null && currentCarFoundInList) {
            setLeftIcon(true, R.mipmap.btn_arrow_back);
        } else {
            setLeftText(true, R.string.app_logout);
        }
    }

    /**
     * First step after a selection: checks whether terms must be agreed to before the profile is
     * loaded.
     */
    private void checkAgreeTerms(Boolean isFirst, String CarId) {
        // isFirst comes from car.isMaster(); true sends "1", and false sends "4".
        String masterCheck = "1";
        if (isFirst) {
            masterCheck = "1";
        } else {
            masterCheck = "4";
        }
        showServerProgress();
        SDMAuthViewModel authViewModel = new SDMAuthViewModel(this);
        // Both error paths fall through to loadVehicleProfile, so a failed terms check never
        // blocks the selection.
        authViewModel.checkAgreeTerms(LanguageUtils.getCurrentLanguage(), CarId, masterCheck, new ActivityCallback<EUCheckAgreeTermsResponse>(this) {
            @Override
            public void onCallbackCodeError(int responseCode, SDMBaseError errorBody) {
                loadVehicleProfile();
            }

            @Override
            public void handleResponseError(SDMBaseError errorBody) {
                loadVehicleProfile();
            }

            @Override
            public void handleSuccess(EUCheckAgreeTermsResponse response) {
                super.handleSuccess(response);
                // Only an explicit "y" in the country or reagree field sends the user to the terms
                // page; missing fields or other values go straight on to the profile.
                if (response != null && response.getResBody() != null && response.getResBody().getCountry() != null && response.getResBody().getReagree() != null) {
                    if (response.getResBody().getCountry().equals("y") || response.getResBody().getReagree().equals("y")) {
                        // Terms must be (re)accepted in the webview first
                        dismissDialog();
                        Intent intent = new Intent(SDMVehicleSelectActivity.this, SDMAgreeTermsWebviewActivity.class);
                        intent.putExtra("response", response);
                        // Request code 101 is matched in handleActivityResult, which resumes the
                        // chain with loadVehicleProfile on RESULT_OK.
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
     * Sends the new name returned by the edit screen; success reloads the list, which also
     * dismisses the progress dialog, while errors just dismiss it.
     */
    private void renameCar(String Name, String CarId) {
        showProgressDialogWithText(getResources().getString(R.string.common_server_progress), false, null);
        SDMAuthViewModel authViewModel = new SDMAuthViewModel(this);
        authViewModel.updateVehicle(Name, CarId, new ActivityCallback<EUBaseResponse>(this) {

            @Override
            public void onCallbackCodeError(int responseCode, SDMBaseError errorBody) {
                super.onCallbackCodeError(responseCode, errorBody);
                dismissProgressDialog();
            }

            @Override
            public void handleResponseError(SDMBaseError errorBody) {
                super.handleResponseError(errorBody);
                dismissProgressDialog();
            }

            @Override
            public void handleSuccess(EUBaseResponse response) {
                super.handleSuccess(response);
                loadCarList();
            }
        });
    }

    /**
     * Delete takes two calls: loadMessage must succeed before removeCar runs, and on error nothing
     * is reloaded, so the list stays as it was.
     */
    private void confirmDeleteCar(String carId) {
        showServerProgress();
        SDMAuthViewModel authViewModel = new SDMAuthViewModel(this);
        authViewModel.loadMessage(carId, new ActivityCallback<EUBaseResponse>(this) {

            @Override
            public void onCallbackCodeError(int responseCode, SDMBaseError errorBody) {
                super.onCallbackCodeError(responseCode, errorBody);
            }

            @Override
            public void handleResponseError(SDMBaseError errorBody) {
                super.handleResponseError(errorBody);
            }

            @Override
            public void handleSuccess(EUBaseResponse response) {
                super.handleSuccess(response);
                removeCar(carId);
            }
        });
    }

    /**
     * Reloads the list on every outcome, so the screen shows the server's state after a delete
     * attempt.
     */
    private void removeCar(String carId) {
        showServerProgress();
        SDMAuthViewModel authViewModel = new SDMAuthViewModel(this);
        authViewModel.updateVehicleInfo(carId, new ActivityCallback<EUBaseResponse>(this) {

            @Override
            public void onCallbackCodeError(int responseCode, SDMBaseError errorBody) {
                super.onCallbackCodeError(responseCode, errorBody);
                loadCarList();
            }

            @Override
            public void handleResponseError(SDMBaseError errorBody) {
                super.handleResponseError(errorBody);
                loadCarList();
            }

            @Override
            public void handleSuccess(EUBaseResponse response) {
                super.handleSuccess(response);
                // The full selection, including VIN info and notifications, is cleared only when
                // the removed car is the one currently marked active.
                if (selectedCar != null && selectedCar.getCarId() != null && TextUtils.equals(carId, selectedCar.getCarId())) {
                    clearSelectedCar(true);
                }
                loadCarList();
            }
        });
    }

    /**
     * Does nothing without a refresh token, so the caller's own progress dismissal is the only
     * reaction to the failure.
     */
    private void refreshSession(final boolean dialoggg) {
        if (TextUtils.isEmpty(EUUserInfo.getInstance().getRefreshToken())) {
            return;
        }
        refreshToken(new ActivityCallback<EURefreshTokenResponse>(this) {
            @Override
            public void onCallbackCodeError(int responseCode, SDMBaseError errorBody) {
                // Refresh failed: retry loading or log out
                DialogUtil.showNetworkErrorDialog(SDMVehicleSelectActivity.this, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        loadCarList();
                    }

                    @Override
                    public void onCancel() {
                        logoutDirectly();
                    }
                });
            }

            @Override
            public void handleResponseError(SDMBaseError errorBody) {
                // Refresh failed: retry loading or log out
                DialogUtil.showNetworkErrorDialog(SDMVehicleSelectActivity.this, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        loadCarList();
                    }

                    @Override
                    public void onCancel() {
                        logoutDirectly();
                    }
                });
            }

            @Override
            public void handleSuccess(EURefreshTokenResponse response) {
                super.handleSuccess(response);
                // With the flag set, a successful refresh still shows the network message, and OK
                // retries loadCarList; with false nothing more happens.
                if (dialoggg) {
                    // Load again.
                    String title = null;
                    String message = SDMVehicleSelectActivity.this.getResources().getString(R.string.response_error_code_network2);
                    String okTitle = SDMVehicleSelectActivity.this.getResources().getString(R.string.app_ok);

                    DialogUtil.showConfirm(SDMVehicleSelectActivity.this, title, message, okTitle, null, new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            loadCarList();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
    }

    /**
     * False keeps VIN info and notifications (private mode, network-error retry); true wipes them
     * too (notification entries, deleting the active car).
     */
    private void clearSelectedCar(boolean clearVehicle) {
        EUUserInfo.getInstance().setCarId(null);
        EUUserInfo.getInstance().setCarName(null);
        selectedCar = null;

        if (clearVehicle) {
            EUUserInfo.getInstance().setVinInfoItem(null);

            clearNotifications();
        }
    }

    /**
     * Third step of the chain after the inbox count: copies service category flags into EUUserInfo
     * and wakes the car; errors skip both and go on to loadRecentCarStatus.
     */
    public void loadServiceSettings() {
        final SDMOtherViewModel settingsViewModel = new SDMOtherViewModel(SDMVehicleSelectActivity.this);
        settingsViewModel.getServiceSetting(new ActivityCallback<SDMServiceSettingResponse>(SDMVehicleSelectActivity.this) {
            @Override
            public void onCallbackCodeError(int responseCode, SDMBaseError errorBody) {
                loadRecentCarStatus();
            }

            @Override
            public void handleResponseError(SDMBaseError errorBody) {
                loadRecentCarStatus();
            }

            @Override
            public void handleSuccess(SDMServiceSettingResponse response) {
                super.handleSuccess(response);
                ArrayList<SDMServiceSettingObject> responseData = response.getResMsg().getServiceCategorys();
                // Categories 1 to 5 each set one access flag; any other value is ignored, and a
                // repeated category overwrites the earlier flag.
                if (responseData != null && responseData.size() > 0) {
                    for (int i = 0; i < responseData.size(); i++) {
                        if (responseData.get(i).getCategoryName() == 1) {
                            EUUserInfo.getInstance().setServiceAccessGis(responseData.get(i).isCategoryStatus());
                        } else if (responseData.get(i).getCategoryName() == 2) {
                            EUUserInfo.getInstance().setServiceAccessData(responseData.get(i).isCategoryStatus());
                        } else if (responseData.get(i).getCategoryName() == 3) {
                            EUUserInfo.getInstance().setServiceAccessAlert(responseData.get(i).isCategoryStatus());
                        } else if (responseData.get(i).getCategoryName() == 4) {
                            EUUserInfo.getInstance().setServiceAccessInfo(responseData.get(i).isCategoryStatus());
                        } else if (responseData.get(i).getCategoryName() == 5) {
                            EUUserInfo.getInstance().setServiceAccessRemote(responseData.get(i).isCategoryStatus());
                        }
                    }
                }

                SDMRemoteViewModel remoteViewModel = new SDMRemoteViewModel(SDMVehicleSelectActivity.this);
                // The wake-up request is not awaited; the chain goes straight on to the recent
                // status.
                remoteViewModel.wakeUpCar(null, new ErrorHandlingObserver<SDMRemoteResponse>());

                loadRecentCarStatus();
            }
        });
    }

    /**
     * Last step: on every outcome, the loading dialog from loadInboxCount is dismissed and
     * HomeLaunchThread opens the home screen.
     */
    public void loadMapOptions() {
        SDMMapViewModel mapViewModel = new SDMMapViewModel(SDMVehicleSelectActivity.this);
        mapViewModel.pollCoordinates(new ActivityCallback<SDMPollCoordiOptionResponse>(SDMVehicleSelectActivity.this) {
            @Override
            public void onCallbackCodeError(int responseCode, SDMBaseError errorBody) {
                progressDialog.dismiss();
                (new HomeLaunchThread()).start();
            }

            @Override
            public void handleResponseError(SDMBaseError errorBody) {
                progressDialog.dismiss();
                (new HomeLaunchThread()).start();
            }

            @Override
            public void handleSuccess(SDMPollCoordiOptionResponse response) {
                super.handleSuccess(response);
                SDMAppDataUtil.getInstance().setPollCoordiOptionStatus(response);
                progressDialog.dismiss();
                (new HomeLaunchThread()).start();
            }
        });
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent dataIntent) throws AppException {
        super.handleActivityResult(requestCode, resultCode, dataIntent);
        LogUtil.logErrorAndRecord("hcsim", "SDMVehicleSelectActivity -> onActivityResultEqually");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (dataIntent != null) {
                    String name = dataIntent.getStringExtra("Name");
                    String carId = dataIntent.getStringExtra("CarId");

                    // Both name and id must be present before the rename request is sent.
                    if (name != null && carId != null) {
                        renameCar(name, carId);
                    }
                }
            } else if (requestCode == 101) {
                dataIntent.getStringExtra("CarId");
                loadVehicleProfile();
            } else {
                loadCarList();
            }
        }
    }

    @Override
    public void onShare(int position, final EUCar car) {
        Intent shareWebview = new Intent(this, SDMShareCarWebviewActivity.class);
        shareWebview.putExtra("CarId", car.getCarId());
        // Request code 2 makes handleActivityResult reload the list when this screen returns
        // RESULT_OK.
        startActivityForResult(shareWebview, 2);
    }

    @Override
    public void onSelect(int position, final EUCar car, boolean selected) {

        // True means the car is already chosen and nothing happens; otherwise the id and name are
        // stored before the terms check starts the preparation chain.
        if (!selected) {
            EUUserInfo.getInstance().setCarId(car.getCarId());
            EUUserInfo.getInstance().setCarName(car.getCarName());
            if (!"uvo".equals("gcs")) {
                checkAgreeTerms(car.isMaster(), car.getCarId());
            } else {
                loadVehicleProfile();
            }
        }

    }

    @Override
    public void onLocation(Location location) {
        // Null fixes are ignored; the first real fix is stored app-wide and updates stop until
        // onResumeHook starts them again.
        if (location != null) {
            ((SDMApplication) getApplication()).lastLocation = location;
            selectPresenter.stopUpdates(this);
        }
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        LogUtil.logErrorAndRecord("hcsim", "SDMVehicleSelectActivity -> onCreateEqually");
        // The layout must be set before initViews looks up views, and initViews must run before
        // loadIntentState, which uses vehicleList and topLayout.
        setContentView(R.layout.activity_vehicle_select);
        setTitleText(getResources().getString(R.string.app_select_car_title));
        // The right title button opens the add-car page through onRightClick.
        setRightText(true, getResources().getString(R.string.btn_add));

        initViews();

        loadIntentState();
    }

    @Override
    public void onCarActive(EUCar car) {
        // Only records the car; nothing is saved until back is pressed or onSelect runs.
        selectedCar = car;
    }

    @Override
    public void onDelete(int position, final EUCar car) {
        // Cars without an id cannot be deleted and are ignored.
        if (car == null || car.getCarId() == null) {
            return;
        }
        final String carId = car.getCarId();
        String message = SDMVehicleSelectActivity.this.getResources().getString(R.string.app_delete_car_msg);
        String okTitle = SDMVehicleSelectActivity.this.getResources().getString(R.string.app_ok);
        String cancelTitle = SDMVehicleSelectActivity.this.getResources().getString(R.string.app_cancel);

        // Cancel keeps the car; OK starts the two-call delete in confirmDeleteCar.
        DialogUtil.showConfirm(SDMVehicleSelectActivity.this, null, message, okTitle, cancelTitle, new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // Remove.
                confirmDeleteCar(carId);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onRename(int position, final EUCar car) {
        Intent intent = new Intent(this, SDMVehicleEditNameActivity.class);
        intent.putExtra("Name", car.getCarName());
        intent.putExtra("CarId", car.getCarId());
        // Request code 1 makes handleActivityResult read Name and CarId back and call renameCar.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onSettings(int position, final EUCar car) {
        if (car == null || car.getCarId() == null) {
            return;
        }
        Intent editWeb = new Intent(this, SDMCarSettingWebviewActivity.class);
        editWeb.putExtra("CarId", car.getCarId());
        startActivityForResult(editWeb, 2);
    }

    @Override
    public void onPauseHook() throws AppException {
        super.onPauseHook();
        // Stops location updates so none arrive while the screen is hidden.
        selectPresenter.stopUpdates(this);
    }

    @Override
    public void onDestroyHook() throws AppException {
        super.onDestroyHook();
        // Cancels the tracked dialogs so none outlive the activity window.
        dismissDialogs();
    }

    @Override
    public void onResumeHook() throws AppException {
        super.onResumeHook();
        selectPresenter.startUpdates(this);
    }

    @Override
    public void onBackPressed() {
        // check car is selected..
        if (selectedCar != null) {
            // With a car selected, its name is stored first; coming from home just finishes,
            // otherwise saveSelectedCar rebuilds the vehicle session.
            EUUserInfo.getInstance().setCarName(selectedCar.getCarName());
            if (fromHome) {
                finish();
            } else {
                saveSelectedCar();
            }
        } else if (!backWarningShown) {
            String title = null;
            String message = SDMVehicleSelectActivity.this.getResources().getString(R.string.app_select_car_back_msg);
            String okTitle = SDMVehicleSelectActivity.this.getResources().getString(R.string.app_ok);

            DialogUtil.showConfirm(SDMVehicleSelectActivity.this, title, message, okTitle, null, new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    backWarningShown = true;
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (shouldConfirmExit()) {
            exitApp();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_vehicle_account_txt:
                final Intent accountIntent = new Intent(this, SDMAccountActivity.class);
                // The account screen gets the vehicleSelect extra and slides in; its result code 2
                // reloads the list.
                accountIntent.putExtra("vehicleSelect", true);
                startActivityForResult(accountIntent, 2);
                overridePendingTransition(R.anim.slide_right, R.anim.slide_enter);
                break;
            case R.id.select_vehicle_sharecar_txt:
                final Intent scanQr = new Intent(this, SDMRequestShareWebviewActivity.class);
                startActivityForResult(scanQr, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLeftClick(View view) {
        TextView leftText = view.findViewById(R.id.id_title_left_txt);
        // The left button is told apart by its text: the logout label set by updateTopBarButtons
        // opens the logout dialog, and anything else acts as back.
        if (leftText != null && leftText.getText().equals(getResources().getText(R.string.app_logout))) {
            showLogoutDialog();
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.logErrorAndRecord("hcsim", "SDMVehicleSelectActivity -> onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new extras, which loadIntentState reads.
        setIntent(intent);
        loadIntentState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // On a rooted device, OK closes every activity in the task; exceptions from the check
            // are logged and the screen stays open.
            if (AppUtil.isRooted(this)) {
                String message = getResources().getString(R.string.app_root_check);
                DialogUtil.showConfirm(SDMVehicleSelectActivity.this, null, message, getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        finishAffinity();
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

    @Override
    public void onRightClick(View view) {
        final Intent addCar = new Intent(this, SDMAddCarWebviewActivity.class);
        // Request code 2 makes handleActivityResult reload the list after a car is added.
        startActivityForResult(addCar, 2);
    }

    // Waits until the app is back in the foreground, then opens the home screen.
    public class HomeLaunchThread extends Thread {

        @Override
        public void run() {
            // Polls every 50 ms until the app is no longer in the background, so home is not
            // launched while the user is away; exceptions during the sleep are swallowed and the
            // loop goes on.
            while (AppUtil.isAppInBackground(SDMVehicleSelectActivity.this)) {
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                }
            }
            // RemoteHome passes the stored home-start flag, and finish removes this screen so back
            // from home does not return here.
            Intent home = new Intent(SDMVehicleSelectActivity.this, SDMHomeMainActivity.class);
            home.putExtra("RemoteHome", EUUserInfo.getInstance().isAppHomeStart());
            startActivity(home);
            finish();
        }
    }
}
