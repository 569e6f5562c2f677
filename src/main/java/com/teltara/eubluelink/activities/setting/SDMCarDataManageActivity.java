/*
 * Shows the signed-in user's profile and the list of car data backups held on the server, and lets
 * the user create a backup, send one to the car, rename or delete one, view photos, or open
 * related screens. At start-up initSession builds the view model, views and click handlers, then
 * loadCarVehicle fetches the vehicle nickname and chains into loadBackupList, which fills the
 * adapter and switches between the list and empty layouts. Creating a backup and sending one to
 * the car each fetch the driver index first, and go on only for index 1 or 2. Backup, list,
 * delete, send and vehicle responses count as success only when their result type is "S"; result
 * code "5016" shows its own message whose OK button closes the screen, and other failures show a
 * generic message. Row menus open a bottom sheet that reports the chosen action back through
 * onAction, and child screens for renaming or photos trigger a list reload when they return.
 */
package com.teltara.eubluelink.activities.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.adapters.SDMDataBackUpAdapter;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.fragments.bottomsheet.BottomSheetFragment;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.base.SDMCpwBaseResponse;
import com.teltara.eubluelink.models.cpw.SDMCpwBackupList;
import com.teltara.eubluelink.models.cpw.SDMCpwBackupListResponse;
import com.teltara.eubluelink.models.cpw.SDMCpwBackupRequest;
import com.teltara.eubluelink.models.cpw.SDMCpwBackupSendRequest;
import com.teltara.eubluelink.models.cpw.SDMCpwVehiclesResponse;
import com.teltara.eubluelink.models.cpw.SDMResponseEntity;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.viewmodels.SDMCalendarViewModel;
import com.teltara.eubluelink.viewmodels.SDMCwpViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

import teltara.euapi.model.calendar.SPAGetDriverIndexResponse;

/**
 * Serves as both the adapter's menu listener and the bottom sheet's action listener, so row menu
 * taps and sheet choices all come back into this activity.
 */
public class SDMCarDataManageActivity extends SDMBaseActivity implements SDMDataBackUpAdapter.OnMenuClickListener, BottomSheetFragment.BackupActionListener {

    /**
     * Request codes for child screens. onActivityResult reloads the list only for
     * requestNameChange and requestPhotoChange, so returning from the web view (101) or navi sync
     * (103) leaves the list unchanged. Photo lookup and the user photo change both use 102.
     */
    private static int requestNameChange = 100;
    private static int requestChangeWeb = 101;
    private static int requestPhotoChange = 102;
    private static int requestNaviSync = 103;

    private RecyclerView recyclerView;

    private LinearLayout emptyLayout;
    private LinearLayout listLayout;

    private Button startButton;
    private TextView changeTextView;
    private TextView carNameTextView;
    private TextView userNameTextView;
    private TextView userEmailTextView;
    private TextView userPhoneTextView;
    private TextView backupSizeTextView;
    /**
     * The adapter's backup list is also what makeUniqueTitle checks new titles against, so it
     * holds whatever loadBackupList stored last.
     */
    private SDMDataBackUpAdapter backupAdapter;

    private SDMCwpViewModel viewModel;

    /**
     * Blocks startButton from starting a second backup while one is in flight. It is set false
     * just before sendBackup and set back to true on each error callback and on a non-"S" result.
     * On success it returns to true only after the user confirms the success dialog.
     */
    private boolean backupEnabled = true;

    /**
     * Must run before loadCarVehicle and before any click, because every server call here except
     * the driver index lookup goes through this view model.
     */
    private void initViewModel() {
        viewModel = new SDMCwpViewModel(this);
    }

    /**
     * Looks up each view in the layout that initSession has already set, fills the user fields
     * from the EUUserInfo profile, and starts in the empty state with a count of 0 so that nothing
     * shows before the first list load. The adapter is created here but is attached to the
     * RecyclerView only after a successful fetch.
     */
    private void initViews() {
        setupToolbar();

        listLayout = (LinearLayout) findViewById(R.id.id_car_data_manage_list_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.id_car_data_manage_list_none_layout);

        carNameTextView = (TextView) findViewById(R.id.id_car_data_car_name_driver_index_tv);
        carNameTextView.setText("-");
        changeTextView = (TextView) findViewById(R.id.id_car_data_manage_change_tv);

        userNameTextView = (TextView) findViewById(R.id.id_car_data_username);
        // Name, email and mobile number are read once at start-up. They are not refreshed when a
        // child screen returns, because onActivityResult only reloads the backup list.
        userNameTextView.setText(EUUserInfo.getInstance().getProfileResponse().getName());
        userEmailTextView = (TextView) findViewById(R.id.id_car_data_user_email);
        userEmailTextView.setText(EUUserInfo.getInstance().getProfileResponse().getEmail());
        userPhoneTextView = (TextView) findViewById(R.id.id_car_data_user_phone_num);
        userPhoneTextView.setText(EUUserInfo.getInstance().getProfileResponse().getMobileNumber());
        startButton = (Button) findViewById(R.id.id_car_data_manage_start_btn);

        backupSizeTextView = (TextView)findViewById(R.id.id_car_data_backup_file_size_tv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.id_data_manage_recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        backupAdapter = new SDMDataBackUpAdapter(this);
        backupAdapter.setMenuClickListener(this);

        // The count label is a format resource filled with the number of backups. It reads 0 until
        // a successful loadBackupList replaces it.
        backupSizeTextView.setText(String.format(getString(R.string.car_data_manage_back_up_list_size), 0));
        listLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void bindClicks() {
        // throttleFirst passes the first tap and drops any further taps for one second.
        // backupEnabled then ignores taps for as long as a backup request is outstanding.
        RxView.clicks(startButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (backupEnabled) {
                    startBackup();
                }
            }
        });

        // This link has no throttle. Each tap opens a new bottom sheet in USER_CHECK mode with no
        // backup attached, and its choices come back through onAction.
        RxView.clicks(changeTextView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
                bottomSheetFragment.setViewMode(BottomSheetFragment.ViewMode.USER_CHECK);
                bottomSheetFragment.setActionListener(SDMCarDataManageActivity.this);
                bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
            }
        });
    }

    /**
     * Shows a loading dialog and asks a new SDMCalendarViewModel for the current driver index; the
     * backup request is built only inside that success callback. For any other index the loading
     * dialog is dismissed, an account message is shown, and no request is sent.
     */
    private void startBackup() {

        showDialogWithResId(R.string.app_car_profile_backup_loading_text);
        SDMCalendarViewModel sdmCalendarViewModel = new SDMCalendarViewModel(this);
        sdmCalendarViewModel.fetchDriverIndex(new ActivityCallback<SPAGetDriverIndexResponse>(this) {
            @Override
            public void handleSuccess(SPAGetDriverIndexResponse object) {
                int driverIndex = object.getIndex();
                // Backup is only allowed for driver index 1 or 2
                if(driverIndex == 1 || driverIndex == 2){
                    SDMCpwBackupRequest request = new SDMCpwBackupRequest();
                    // The title is today's date from AppUtil, made unique against the backups
                    // listed now. For example, a second backup on a day that already has a plain
                    // dated backup gets the suffix "-1".
                    request.setBackupTitle(makeUniqueTitle(AppUtil.getTodayDate(Calendar.getInstance().getTime().toString())));

                    // Cleared only after the driver index check has passed, so a rejected index
                    // leaves backups enabled. Each outcome below sets it back to true.
                    backupEnabled = false;

                    viewModel.sendBackup(request, new ActivityCallback<SDMCpwBaseResponse>(SDMCarDataManageActivity.this) {
                        @Override
                        public void onCallbackCodeError(int code, SDMBaseError error) {
                            super.onCallbackCodeError(code, error);
                            backupEnabled = true;
                        }

                        @Override
                        public void handleResponseError(SDMBaseError error) {
                            super.handleResponseError(error);
                            backupEnabled = true;
                        }

                        @Override
                        public void handleSuccess(SDMCpwBaseResponse object) {
                            super.handleSuccess(object);
                            // Only result type "S" counts as success. On OK the list is reloaded
                            // with a progress indicator and the start button is enabled again.
                            if( object != null && object.getResultType().equals("S")) {

                                ErrorDialogHelper.showDialogWithResId(
                                        SDMCarDataManageActivity.this,
                                        null,
                                        getString(R.string.app_car_profile_backup_success_msg), R.string.app_ok, new ConfirmDialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                loadBackupList(true);
                                                backupEnabled = true;
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });

                            } else {
                                // Re-enabled at once on failure, before the error dialog is shown,
                                // so the user can retry without closing it.
                                backupEnabled = true;
                                String msg = getResources().getString(R.string.app_api_error9999);
                                ConfirmDialogListener listener = null;
                                // Code "5016" swaps in its own message and a listener that
                                // finishes the activity on OK. Any other failure passes a null
                                // listener, and the screen stays open.
                                if (object != null && object.getResultCode() != null && object.getResultCode().equals("5016")) {
                                    msg = getResources().getString(R.string.app_api_error5016);
                                    listener = new ConfirmDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            finish();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    };
                                }

                                ErrorDialogHelper.showErrorWithButtonAlt(SDMCarDataManageActivity.this, null, null, msg, R.string.app_ok, listener);
                            }
                        }
                    });

                }else{
                    dismissDialog();

                    ErrorDialogHelper.showDialogWithResId(
                            SDMCarDataManageActivity.this,
                            null,
                            getResources().getString(R.string.available_account_text), R.string.app_ok, null);
                }
            }
        });
    }


    private void setupToolbar() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        String title = getResources().getString(R.string.app_profile_data_back_up);
        setTitleText(title);
    }

    /**
     * Shows the list layout only when the response holds a non-empty backup list. A null response,
     * a null list and an empty list all show the empty layout instead.
     */
    private void updateListVisibility(SDMCpwBackupListResponse data) {
        if (data != null && data.getBackupList() != null){
            if (data.getBackupList().size() == 0) {
                listLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                listLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            listLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flag only decides whether a progress indicator is shown before the request; the layouts
     * are updated on every successful load. loadCarVehicle passes false because it has already
     * shown progress, and every other caller passes true.
     */
    private void loadBackupList(Boolean updateVisibility) {
        if (updateVisibility) {
            showServerProgress();
        }
        // The error overrides that only call super keep ActivityCallback's default handling
        // unchanged.
        viewModel.fetchBackupList(new ActivityCallback<SDMResponseEntity<SDMCpwBackupListResponse>>(SDMCarDataManageActivity.this) {
            @Override
            public void onCallbackCodeError(int code, SDMBaseError error) {
                super.onCallbackCodeError(code, error);
            }

            @Override
            public void handleResponseError(SDMBaseError error) {
                super.handleResponseError(error);
            }

            @Override
            public void handleSuccess(SDMResponseEntity<SDMCpwBackupListResponse> object) {
                super.handleSuccess(object);
                // Needs a non-null wrapper, a non-null entity and result type "S". The adapter,
                // the count label and the visible layout are then all updated from the same list,
                // so they agree.
                if (object != null && object.getResponseEntity() != null && object.getResultType().equals("S")) {
                    backupAdapter.setBackups(object.getResponseEntity().getBackupList());
                    backupSizeTextView.setText(String.format(getString(R.string.car_data_manage_back_up_list_size), object.getResponseEntity().getBackupList().size()));
                    // The adapter is attached on every successful load, the first one included,
                    // and notifyDataSetChanged redraws the rows from the new list.
                    recyclerView.setAdapter(backupAdapter);
                    backupAdapter.notifyDataSetChanged();
                    updateListVisibility(object.getResponseEntity());
                } else {
                    String msg = getResources().getString(R.string.app_api_error9999);
                    ConfirmDialogListener listener = null;
                    if (object != null && object.getResultCode() != null && object.getResultCode().equals("5016")) {
                        msg = getResources().getString(R.string.app_api_error5016);
                        listener = new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        };
                    }

                    ErrorDialogHelper.showErrorWithButtonAlt(SDMCarDataManageActivity.this, null, null, msg, R.string.app_ok, listener);
                }
            }
        });
    }

    /**
     * Deletes the given backup by id through the view model's deletePicture call. In each outcome
     * except result code "5016", the user's OK reloads the list. The two error handlers skip the
     * super calls, dismiss the dialog themselves and show the server's error message.
     */
    private void deleteBackup(SDMCpwBackupList mBarckup) {
        showServerProgress();
        viewModel.deletePicture(mBarckup.getBackupId(), new ActivityCallback<SDMCpwBaseResponse>(SDMCarDataManageActivity.this) {
            @Override
            public void onCallbackCodeError(int code, SDMBaseError error) {
                dismissDialog();
                ErrorDialogHelper.showErrorWithButtonAlt(
                        SDMCarDataManageActivity.this,
                        null,
                        null,
                        error.getErrorMsg(),
                        R.string.app_ok,
                        new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                loadBackupList(true);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }

            @Override
            public void handleResponseError(SDMBaseError error) {

                dismissDialog();
                ErrorDialogHelper.showErrorWithButtonAlt(
                        SDMCarDataManageActivity.this,
                        null,
                        null,
                        error.getErrorMsg(),
                        R.string.app_ok,
                        new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                loadBackupList(true);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }

            @Override
            public void handleSuccess(SDMCpwBaseResponse object) {
                super.handleSuccess(object);
                if (object != null && object.getResultType().equals("S")) {

                    DialogUtil.showConfirm(
                            SDMCarDataManageActivity.this,
                            null,
                            getString(R.string.app_car_profile_backup_delete_success_msg),
                            getString(R.string.app_ok),
                            null,
                            new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    loadBackupList(true);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else {
                    // Picks the message. A null result or code gives the generic message; "5016"
                    // shows its own message, finishes on OK and returns early, so no reload
                    // follows; "5911" gets its own message; any other code stays generic. Every
                    // case except "5016" reloads the list on OK.
                    int resourceId = R.string.app_api_error9999;
                    if (object == null || object.getResultCode() == null) {
                        resourceId = R.string.app_api_error9999;
                    } else if (object.getResultCode().equals("5016")) {
                        String msg = getResources().getString(R.string.app_api_error5016);
                        ErrorDialogHelper.showErrorWithButtonAlt(SDMCarDataManageActivity.this, null, null, msg, R.string.app_ok, new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        return;
                    } else if (object.getResultCode().equals("5911")) {
                        resourceId = R.string.app_api_error5911;
                    }
                    String errorMsg = getResources().getString(resourceId);
                    ErrorDialogHelper.showErrorWithButtonAlt(
                            SDMCarDataManageActivity.this,
                            null,
                            null,
                            errorMsg,
                            R.string.app_ok,
                            new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    loadBackupList(true);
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
     * Sends the chosen backup to the vehicle whose id EUUserInfo holds, under a progress dialog.
     * On success it only shows a completion message and does not reload the list.
     */
    private void sendToCar(SDMCpwBackupList mBackup) {
        showDialogWithResId(R.string.car_data_manage_send_to_car_progress);
        SDMCpwBackupSendRequest requestEntity = new SDMCpwBackupSendRequest();
        requestEntity.setVehicleId(EUUserInfo.getInstance().getCarId());
        viewModel.sendBackupFile(mBackup.getBackupId(), requestEntity, new ActivityCallback<SDMCpwBaseResponse>(SDMCarDataManageActivity.this) {
            @Override
            public void onCallbackCodeError(int code, SDMBaseError error) {
                super.onCallbackCodeError(code, error);
            }

            @Override
            public void handleResponseError(SDMBaseError error) {
                super.handleResponseError(error);
            }

            @Override
            public void handleSuccess(SDMCpwBaseResponse object) {
                super.handleSuccess(object);
                // Same rule as the other calls: only "S" counts as success, "5016" closes the
                // screen on OK, and anything else shows the generic message.
                if (object != null && object.getResultType().equals("S")) {
                    ErrorDialogHelper.showDialogWithResId(
                            SDMCarDataManageActivity.this,
                            null,
                            getBaseContext().getString(R.string.car_data_manage_send_to_car_completed),
                            R.string.app_ok,
                            null);
                } else {
                    String msg = getResources().getString(R.string.app_api_error9999);
                    ConfirmDialogListener listener = null;
                    if (object != null && object.getResultCode() != null && object.getResultCode().equals("5016")) {
                        msg = getResources().getString(R.string.app_api_error5016);
                        listener = new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        };
                    }

                    ErrorDialogHelper.showErrorWithButtonAlt(SDMCarDataManageActivity.this, null, null, msg, R.string.app_ok, listener);
                }
            }
        });
    }

    /**
     * Opens the web view screen without a backup id, unlike CHECK_CHANGE, which passes one.
     * FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance of that screen in the task by
     * closing the activities above it, rather than stacking a new one.
     */
    public void openDataChangeWeb() {
        Intent intent = new Intent(this, SDMCarDataChangeWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, requestChangeWeb);
    }

    /**
     * The first server call after start-up. It shows progress, fetches the vehicle, sets the
     * nickname label, then loads the backup list without a second progress indicator. On a non-"S"
     * result the label keeps the "-" set in initViews and the list is never fetched, so the empty
     * layout stays.
     */
    public void loadCarVehicle() {
        showServerProgress();
        viewModel.fetchVehicles(new ActivityCallback<SDMResponseEntity<SDMCpwVehiclesResponse>>(SDMCarDataManageActivity.this) {
            @Override
            public void onCallbackCodeError(int code, SDMBaseError error) {
                super.onCallbackCodeError(code, error);
            }

            @Override
            public void handleResponseError(SDMBaseError error) {
                super.handleResponseError(error);
            }

            @Override
            public void handleSuccess(SDMResponseEntity<SDMCpwVehiclesResponse> object) {
                if (object != null && object.getResponseEntity() != null && object.getResultType().equals("S")) {
                    String carNickname = object == null ? "-" : object.getResponseEntity().getNickName();
                    carNameTextView.setText(carNickname);

                    loadBackupList(false);
                } else {
                    String msg = getResources().getString(R.string.app_api_error9999);
                    ConfirmDialogListener listener = null;
                    if (object != null && object.getResultCode() != null && object.getResultCode().equals("5016")) {
                        msg = getResources().getString(R.string.app_api_error5016);
                        listener = new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        };
                    }

                    ErrorDialogHelper.showErrorWithButtonAlt(SDMCarDataManageActivity.this, null, null, msg, R.string.app_ok, listener);
                }
            }
        });
    }


    /**
     * The order matters. The layout must be set before initViews looks up views, bindClicks needs
     * startButton and changeTextView from initViews, and the view model must exist before
     * loadCarVehicle uses it.
     */
    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_car_data_manage);

        // Colors the status bar with the primary color once the content view exists.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));

        initViewModel();
        initViews();
        bindClicks();
        loadCarVehicle();
    }
    @Override
    public void onDestroyHook() throws AppException {
        super.onDestroyHook();
    }


    /**
     * Handles a bottom sheet choice. Most cases open a child screen with the backup's ids as
     * extras; DELETE asks for confirmation first; SENT_TO_CAR repeats startBackup's driver index
     * check before sendToCar. USER_SETTING_CHECK and USER_PHOTO_CHANGE never read mBackup, which
     * suits the USER_CHECK sheet, since that sheet is given no backup.
     */
    @Override
    public void onAction(BottomSheetFragment.BackupAction action, SDMCpwBackupList mBackup) {
        switch (action) {
            case PHOTH_LOOKUP:
                Intent intent = new Intent(SDMCarDataManageActivity.this, SDMCarDataPhotoActivity.class);
                intent.putExtra("backupId", mBackup.getBackupId());
                intent.putExtra("vehicleId", mBackup.getVehicleId());
                // The photo screen gets is_changeable false here and true in USER_PHOTO_CHANGE.
                // Both use requestPhotoChange, so returning from either one reloads the list.
                intent.putExtra("is_changeable", false);
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, requestPhotoChange);
                break;
            case NAME_CHANGE:
                Intent changeNaviNameIntent = new Intent(SDMCarDataManageActivity.this, SDMCarDataNameChangeActivity.class);
                changeNaviNameIntent.putExtra("backupTitle", mBackup.getBackupTitle());
                changeNaviNameIntent.putExtra("backupId", mBackup.getBackupId());
                changeNaviNameIntent.putExtra("vehicleId", mBackup.getVehicleId());
                changeNaviNameIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(changeNaviNameIntent, requestNameChange);
                break;
            case DELETE:
                DialogUtil.showConfirm(
                        this,
                        null,
                        getString(R.string.app_car_profile_backup_delete_popup_msg),
                        getString(R.string.app_calendar_delete),
                        getString(R.string.app_cancel),
                        new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                // The delete request runs only after the user confirms. Cancel
                                // does nothing and the backup is kept.
                                deleteBackup(mBackup);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                break;
            case USER_SETTING_CHECK:
                openDataChangeWeb();
                break;
            case USER_PHOTO_CHANGE:
                Intent userPhotoChangeIntent = new Intent(SDMCarDataManageActivity.this, SDMCarDataPhotoActivity.class);
                // Uses the current car id from EUUserInfo rather than a backup's vehicle id, and
                // passes no backup id.
                userPhotoChangeIntent.putExtra("vehicleId", EUUserInfo.getInstance().getCarId());
                userPhotoChangeIntent.putExtra("is_changeable", true);
                userPhotoChangeIntent.setFlags(userPhotoChangeIntent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(userPhotoChangeIntent, requestPhotoChange);
                break;
            case CHECK_CHANGE:
                Intent carProfileIntent = new Intent(SDMCarDataManageActivity.this, SDMCarDataChangeWebViewActivity.class);
                carProfileIntent.putExtra("backupId", mBackup.getBackupId());
                // Uses requestChangeWeb, which onActivityResult ignores, so the list is not
                // reloaded when this screen returns.
                startActivityForResult(carProfileIntent, requestChangeWeb);
                break;
            case NAVI_SYNC:
                Intent naviSyncIntent = new Intent(SDMCarDataManageActivity.this, SDMCarDataNaviSyncActivity.class);
                naviSyncIntent.putExtra("intent_extra_backup_id", mBackup.getBackupId());
                startActivityForResult(naviSyncIntent, requestNaviSync);
                break;
            case SENT_TO_CAR: {
                // 車へ送信前のチェック

                showDialogWithResId(R.string.app_car_profile_backup_loading_text);

                // A new SDMCalendarViewModel is made for each check, as in startBackup. The
                // loading dialog shown above is dismissed here only when the index is rejected;
                // otherwise sendToCar shows its own progress dialog.
                SDMCalendarViewModel sdmCalendarViewModel = new SDMCalendarViewModel(this);
                sdmCalendarViewModel.fetchDriverIndex(new ActivityCallback<SPAGetDriverIndexResponse>(this) {
                    @Override
                    public void handleSuccess(SPAGetDriverIndexResponse object) {
                        int driverIndex = object.getIndex();
                        // Sending is only allowed for driver index 1 or 2
                        if(driverIndex == 1 || driverIndex == 2){
                            sendToCar(mBackup);
                        }else{
                            dismissDialog();

                            ErrorDialogHelper.showDialogWithResId(
                                    SDMCarDataManageActivity.this,
                                    null,
                                    getResources().getString(R.string.available_account_text), R.string.app_ok, null);
                        }
                    }
                });
            }
            break;
        }
    }

    @Override
    public void onMenuClick(SDMCpwBackupList data) {
        // The tapped backup is passed to the sheet, which hands it back through onAction.
        BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
        // BACKUP_FILE_OPTION mode is the one given a backup, unlike the USER_CHECK sheet opened
        // from the change link.
        bottomSheetFragment.setViewMode(BottomSheetFragment.ViewMode.BACKUP_FILE_OPTION);
        bottomSheetFragment.setActionListener(this);
        bottomSheetFragment.setBackupList(data);
        bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a rename or photo screen that returns without a change
        // still triggers a reload with a progress indicator.
        if (requestCode == requestNameChange || requestCode == requestPhotoChange) {
            loadBackupList(true);
        }
    }

    // Appends the first free "-N" suffix when a backup with this title already exists
    public String makeUniqueTitle(String todayDate){
        // Titles are checked against the adapter's current list. Before the first successful load,
        // that is whatever the adapter holds from construction.
        List<SDMCpwBackupList> backupList = backupAdapter.getBackups();
        List<String> uniqueNumberList = new ArrayList<String>();
        int number = 0;
        boolean todayBackup = false;

        // Records whether any title equals todayDate exactly, and collects the suffix of each
        // title that is at least 10 characters long and whose first 8 characters equal todayDate.
        // The suffix is everything after index 8, the separator. Because substring(0, 8) is
        // compared with the whole date, suffixes are collected only when todayDate is 8 characters
        // long.
        for (int i = 0; i < backupList.size(); i++) {
            if (todayDate.equals(backupList.get(i).getBackupTitle())) {
                todayBackup = true;
            }
            if (backupList.get(i).getBackupTitle().length() >= 10) {
                if (todayDate.equals(backupList.get(i).getBackupTitle().substring(0, 8))) {
                    String numberStr = backupList.get(i).getBackupTitle().substring(9);
                    // Example with T for an 8-character date: titles T, T-1 and T-3 give suffixes
                    // "1" and "3", and todayBackup is true.
                    uniqueNumberList.add(numberStr);
                }
            }
        }

        // With no exact match the plain date is returned, even when suffixed titles for the same
        // day already exist.
        if (todayBackup == false) {
            return todayDate;
        }

        // Tries 1, 2, and so on up to size + 1. With n collected suffixes, at least one of those n
        // + 1 numbers is free. In the example, 1 is taken, so 2 is returned and the title becomes
        // T-2.
        while(number <= uniqueNumberList.size()) {
            number++;
            String numberStr = Integer.toString(number);
            if (!uniqueNumberList.contains(numberStr)) {
                String uniqueTitle = todayDate + "-"+ numberStr;
                return uniqueTitle;
            }

        }
        return todayDate;
    }

}
