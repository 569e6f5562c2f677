/*
 * Builds the settings screen: onCreate inflates the layout, and initViews finds the views,
 * restores the haptic, sound and app-home-start switches from the SDMAppDataUtil and EUUserInfo
 * singletons, decides which menus are visible and wires the listeners. Row taps open further
 * screens, and some taps first pass a check or a request. The HVAC screen opens only when AppUtil
 * allows it, the SOC screen only after a PIN popup and a status fetch, and the calendar screens
 * only after a driver-index fetch and a calendar-list fetch. The unit screen is started for a
 * result with request code 1000, which handleActivityResult uses to refresh the unit label. Each
 * onResume repeats a root check whose dialog can finish the activity stack.
 */
package com.teltara.eubluelink.activities.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.activities.calendar.SDMCalendarAccountListActivity;
import com.teltara.eubluelink.activities.calendar.SDMCalendarTermsActivity;
import com.teltara.eubluelink.activities.remote.SDMHVACActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.components.PinPopupWindow;
import com.teltara.eubluelink.constants.CarCommand;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.remote.SDMEV4StatusSOCResponse;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.viewmodels.SDMCalendarViewModel;
import com.teltara.eubluelink.viewmodels.SDMRemoteViewModel;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

import teltara.euapi.model.calendar.SPAGetCalendarListResponse;
import teltara.euapi.model.calendar.SPAGetDriverIndexResponse;

/**
 * Setting Screen
 * Shows the app settings and opens the HVAC, SOC, push notification, unit, service access and calendar screens.
 * On a rooted device a dialog asks to close the app.
 */
public class SDMSettingActivity extends SDMBaseActivity {
    /**
     * Views looked up once in initViews; setupClickListeners attaches listeners to them, so the
     * lookups must come first.
     */
    private LinearLayout hvacSettingLayout;
    private LinearLayout socSettingLayout;
    private Switch hapticSwitch;
    private Switch soundSwitch;
    private Switch remoteHomeSwitch;
    private TextView serviceUnitText;

    /**
     * Initiate UI of this activity.
     *
     */
    private void initViews() {
        initToolbar();

        hvacSettingLayout = (LinearLayout) findViewById(R.id.id_hvac_setting_layout);
        socSettingLayout = (LinearLayout) findViewById(R.id.id_soc_setting_layout);
        hapticSwitch = (Switch) findViewById(R.id.id_haptic_switch);
        soundSwitch = (Switch) findViewById(R.id.id_sound_switch);
        remoteHomeSwitch = (Switch) findViewById(R.id.id_remotehome_switch);
        serviceUnitText = (TextView) findViewById(R.id.id_service_unit_tv);

        // The switches are restored before setupClickListeners attaches their change listeners, so
        // restoring the saved values does not write them straight back.
        hapticSwitch.setChecked(SDMAppDataUtil.getInstance().isHaptic());
        soundSwitch.setChecked(SDMAppDataUtil.getInstance().isSound());
        remoteHomeSwitch.setChecked(EUUserInfo.getInstance().isAppHomeStart());

        // The SOC row is shown only when the app mode string is exactly "EV4"; any other mode
        // hides it.
        if (SDMAppDataUtil.getInstance().getAppMode().equals("EV4")) socSettingLayout.setVisibility(View.VISIBLE);
        else socSettingLayout.setVisibility(View.GONE);

        setupClickListeners();
        updateCalendarMenuLayoutVisibility();

        // This check runs after updateCalendarMenuLayoutVisibility and sets the calendar menu's
        // visibility again, so its result is what the screen shows. The menu is visible only when
        // centerUserProfileOption is 2 and scheduleLinkService is 1; for example, 2 and 0 hide it.
        // A missing service option also hides it.
        if (EUUserInfo.getInstance().getVinInfoItem().getServiceOption() != null)
        {
            if (EUUserInfo.getInstance().getVinInfoItem().getServiceOption().getCenterUserProfileOption() == 2 &&
                EUUserInfo.getInstance().getVinInfoItem().getServiceOption().getScheduleLinkService() == 1)
            {
                findViewById(R.id.id_calendar_menu_layout).setVisibility(View.VISIBLE);
            }
            else
            {
                findViewById(R.id.id_calendar_menu_layout).setVisibility(View.GONE);
            }
        }
        else
        {
            findViewById(R.id.id_calendar_menu_layout).setVisibility(View.GONE);
        }

        updateServiceUnitText();
    }

    /**
     * Initiate toolbar.
     *
     */
    private void initToolbar() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_setting_title));
    }

    /**
     * Shows the calendar menu only when the vehicle's service option exists and its ccsPhase is
     * 20; a null service option hides it.
     */
    private void updateCalendarMenuLayoutVisibility()
    {
        if (EUUserInfo.getInstance().getVinInfoItem().getServiceOption() != null)
        {
            if (EUUserInfo.getInstance().getVinInfoItem().getServiceOption().getCcsPhase() == 20)
                findViewById(R.id.id_calendar_menu_layout).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.id_calendar_menu_layout).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.id_calendar_menu_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Set up click listener to the views
     *
     */
    private void setupClickListeners() {
        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // quick double tap starts the target screen once.
        RxView.clicks(hvacSettingLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        // The HVAC screen opens only when AppUtil.isHvacTempAvailable returns
                        // true; otherwise the tap does nothing here. The isFromSetting extra is
                        // always passed as true from this screen.
                        if(AppUtil.isHvacTempAvailable(SDMSettingActivity.this)){
                            Intent intent = new Intent(SDMSettingActivity.this, SDMHVACActivity.class);
                            intent.putExtra("isFromSetting", true);
                            startActivity(intent);
                        }
                    }
                });

        RxView.clicks(socSettingLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        showSocSettingPopup();
                    }
                });

        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.id_push_notification_layout), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When notifications are off, a confirm dialog offers to open the app's system
                // settings instead of the list; its cancel does nothing.
                if(!areNotificationsEnabled()) {
                    DialogUtil.showConfirm(SDMSettingActivity.this, "", getResources().getString(R.string.app_push_check), getResources().getString(R.string.app_ok), getResources().getString(R.string.app_close), new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            AppUtil.openAppSettings(SDMSettingActivity.this);
                        }

                        @Override
                        public void onCancel() {
                        }

                    });
                } else {
                    Intent intent = new Intent(SDMSettingActivity.this, SDMPushNotificationListActivity.class);
                    startActivity(intent);
                }
            }
        });

        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.id_service_unit_layout), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SDMSettingActivity.this, SDMServiceUnitActivity.class);
                // Request code 1000 is matched in handleActivityResult to refresh the unit label
                // once the unit screen returns.
                startActivityForResult(intent, 1000);
            }
        });

        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.id_service_access_layout), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SDMSettingActivity.this, SDMServiceAccessListActivity.class);
                startActivity(intent);
            }
        });

        // Each switch writes its new state at once to the singleton it was restored from; there is
        // no separate save step.
        hapticSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SDMAppDataUtil.getInstance().setHaptic(b);
            }
        });

        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SDMAppDataUtil.getInstance().setSound(b);
            }
        });

        remoteHomeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                EUUserInfo.getInstance().setAppHomeStart(b);
            }
        });

        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.id_calendar_layout), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without GIS service access only a dialog is shown. Otherwise a progress
                // indicator appears and the driver index is fetched first.
                if(!EUUserInfo.getInstance().isServiceAccessGis()) {
                    DialogUtil.showServiceAccessDialog(SDMSettingActivity.this);
                } else {
                    showServerProgress();

                    SDMCalendarViewModel viewModel = new SDMCalendarViewModel(SDMSettingActivity.this);
                    viewModel.fetchDriverIndex(new ActivityCallback<SPAGetDriverIndexResponse>(SDMSettingActivity.this) {
                        @Override
                        public void handleSuccess(SPAGetDriverIndexResponse response) {
                            int index = response.getIndex();
                            // Index 1 or 2 leads to a second request for the calendar list; any
                            // other index, such as 0 or 3, ends here with the available-account
                            // message.
                            if(index == 1 || index == 2) {
                                SDMCalendarViewModel viewModel = new SDMCalendarViewModel(SDMSettingActivity.this);
                                viewModel.fetchCalendarList(new ActivityCallback<SPAGetCalendarListResponse>(SDMSettingActivity.this) {
                                    @Override
                                    public void handleSuccess(SPAGetCalendarListResponse response) {
                                        super.handleSuccess(response);
                                        Intent intent = null;
                                        // A contractor flag of 1 opens the calendar account list;
                                        // any other value, including 0, opens the calendar terms
                                        // screen first.
                                        if(response.getContractorFlag() != 1) {
                                            intent = new Intent(SDMSettingActivity.this, SDMCalendarTermsActivity.class);
                                        } else {
                                            intent = new Intent(SDMSettingActivity.this, SDMCalendarAccountListActivity.class);
                                        }
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                super.handleSuccess(response);

                                ErrorDialogHelper.showDialogWithResId(SDMSettingActivity.this, null, getResources().getString(R.string.available_account_text), R.string.app_ok, null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks for a PIN for CarCommand.SOC_SETTING, then fetches the SOC status with that PIN. On a
     * code error the popup is shown again after the base handling, so the user can retry. On
     * success the response goes to SDMSOCActivity as the socStatus extra, which putExtra accepts
     * only as a Serializable or Parcelable.
     */
    private void showSocSettingPopup() {

        PinPopupWindow pinPopupWindow = new PinPopupWindow(this, CarCommand.SOC_SETTING);
        pinPopupWindow.show(getWindow().getDecorView(), new PinPopupWindow.PinSubmitListener() {
            @Override
            public void onSubmit(String pinNumber, CarCommand command) {
                showServerProgress();
                SDMRemoteViewModel viewModel = new SDMRemoteViewModel(SDMSettingActivity.this);
                viewModel.fetchSocStatus(pinNumber, new ActivityCallback<SDMEV4StatusSOCResponse>(SDMSettingActivity.this){
                    @Override
                    public void onCallbackCodeError(int code, SDMBaseError error) {
                        super.onCallbackCodeError(code, error);
                        showSocSettingPopup();
                    }

                    @Override
                    public void handleSuccess(SDMEV4StatusSOCResponse response) {
                        super.handleSuccess(response);

                        Intent intent = new Intent(SDMSettingActivity.this, SDMSOCActivity.class);
                        intent.putExtra( "socStatus", response);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * A stored unit of 0 shows the kilometre label; any other value shows the mile label.
     */
    private void updateServiceUnitText() {
        if(SDMAppDataUtil.getInstance().getUnit() == 0) {
            serviceUnitText.setText(getBaseContext().getResources().getString(R.string.eco_unit_km));
        } else {
            serviceUnitText.setText(getBaseContext().getResources().getString(R.string.app_setting_mile));
        }
    }

    /**
     * Process the result after the activity.
     */
    @Override
    public void handleActivityResult(final int requestCode, final int resultCode, final Intent data) throws AppException {
        // Only request code 1000, from the service unit screen, is handled. The result code and
        // data are not checked, so the label is refreshed whichever way that screen returns.
        super.handleActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1000:
                updateServiceUnitText();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The root check runs on every resume, not only at creation. Confirming calls
        // finishAffinity, which finishes this activity and those below it in the task with the
        // same affinity; cancel leaves the app running. Exceptions from the check or the dialog
        // are logged and not rethrown.
        try{
            if(AppUtil.isRooted(this)){
                DialogUtil.showConfirm(SDMSettingActivity.this, null, getResources().getString(R.string.app_root_check), getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        finishAffinity();
                    }

                    @Override
                    public void onCancel() {
                    }

                });
            }
        }catch (Exception e){
            logException(e);
        }
    }
}
