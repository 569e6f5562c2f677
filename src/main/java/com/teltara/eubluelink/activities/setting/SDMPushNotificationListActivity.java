/*
 * Lets the user view and change which push notification types are on for the current vehicle, then
 * save them to the server. initSession binds the switches and hides rows that the vehicle's
 * service options or the app mode rule out. It then loads the stored settings, and applyPayload
 * copies them onto the switches. onCheckedChanged keeps the master switch and the single switches
 * in step in both directions. The title bar's save action sends the switch states through
 * updatePushSetting and closes the screen only when that succeeds.
 */
package com.teltara.eubluelink.activities.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.ArrowRotator;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.models.base.SDMBaseResponse;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.viewmodels.SDMOtherViewModel;

import teltara.euapi.model.other.EUPushSettingPayload;
import teltara.euapi.model.other.EUPushSettingRequest;
import teltara.euapi.model.other.EUPushSettingResponse;

/**
 * The activity is the checked-change listener for every switch and the click listener for the
 * charge stats header, so both handlers branch on the view id.
 */
public class SDMPushNotificationListActivity extends SDMBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Switch pushAllSwitch;
    private Switch remoteControlSwitch;
    private Switch vehicleStatusSwitch;
    private Switch batteryDischargeSwitch;
    private Switch burglarSwitch;
    private Switch climateStartSwitch;
    private Switch chargeStartSwitch;
    private Switch destinationNotiSwitch;
    private Switch vehicleIdleSwitch;

    /**
     * chargeStatsPushRl is the tappable charge stats header and chargeStatsPushContentLl is the
     * block it expands or collapses; whether the header is shown also changes how isSwitchEnabled
     * counts the climate and charge switches.
     */
    private View chargeStatsPushRl;
    private View chargeStatsPushContentLl;
    private View batteryDischargeLayout;
    private View vehicleIdleSwitchLayout;

    private ImageView chargeStatsArrowImg;
    private int retryCount = 0;

    //**************************************************************
    // Internal Method
    //**************************************************************
    private void bindViews() {
        chargeStatsArrowImg = findViewById(R.id.ev_charge_stats_arrow_img);

        // Listeners are attached here, before any settings load, so the setChecked calls in
        // applyPayload also pass through onCheckedChanged.
        pushAllSwitch = findViewById(R.id.push_all_switch);
        pushAllSwitch.setOnCheckedChangeListener(this);
        remoteControlSwitch = findViewById(R.id.remote_control_switch);
        remoteControlSwitch.setOnCheckedChangeListener(this);
        vehicleStatusSwitch = findViewById(R.id.vehicle_status_switch);
        vehicleStatusSwitch.setOnCheckedChangeListener(this);
        batteryDischargeLayout = findViewById(R.id.battery_discharge_layout);
        batteryDischargeSwitch = findViewById(R.id.battery_discharge_switch);
        batteryDischargeSwitch.setOnCheckedChangeListener(this);
        burglarSwitch = findViewById(R.id.burglar_switch);
        burglarSwitch.setOnCheckedChangeListener(this);
        climateStartSwitch = findViewById(R.id.climate_start_switch);
        climateStartSwitch.setOnCheckedChangeListener(this);
        chargeStartSwitch = findViewById(R.id.charge_start_switch);
        chargeStartSwitch.setOnCheckedChangeListener(this);
        destinationNotiSwitch = findViewById(R.id.push_destination_noti_switch);
        destinationNotiSwitch.setOnCheckedChangeListener(this);
        vehicleIdleSwitch     = findViewById(R.id.push_vehicle_idle_switch);
        vehicleIdleSwitch.setOnCheckedChangeListener(this);
        vehicleIdleSwitchLayout = findViewById(R.id.push_vehicle_idle_switch_layout);
        // The idle-time row is shown only when the selected vehicle's service option flag equals
        // 1; a missing vehicle or service option hides it. saveSettings repeats the same test
        // before it sends the idle value.
        if(EUUserInfo.getInstance().getVinInfoItem() != null
            && EUUserInfo.getInstance().getVinInfoItem().getServiceOption() != null
            && EUUserInfo.getInstance().getVinInfoItem().getServiceOption().getEngineIdleTimeNotification() == 1){
            vehicleIdleSwitchLayout.setVisibility(View.VISIBLE);
        }else
            vehicleIdleSwitchLayout.setVisibility(View.GONE);

        // The destination guidance row follows the same rule with its own service option flag.
        if(EUUserInfo.getInstance().getVinInfoItem() != null
                && EUUserInfo.getInstance().getVinInfoItem().getServiceOption() != null
                && EUUserInfo.getInstance().getVinInfoItem().getServiceOption().getFinalDestinationNoti() == 1)
            findViewById(R.id.push_destination_guidance_layout).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.push_destination_guidance_layout).setVisibility(View.GONE);

        //Charge Stats
        chargeStatsPushContentLl = findViewById(R.id.ev_charge_stats_push_content_ll);
        chargeStatsPushRl = findViewById(R.id.ev_charge_stats_push_rl);
        chargeStatsPushRl.setOnClickListener(this);
    }

    /**
     * Picks row visibility from the app mode, then starts loading. For "FCEV" both the charge
     * stats header and the battery discharge row are hidden. For "EV4", "PHEV" and "PHEV2" the
     * header is shown. Any other mode, including a null one, hides the header.
     */
    private void applyModeVisibility() {
        View target;
        int visibility;

        if ("EV4".equals(SDMAppDataUtil.getInstance().getAppMode()) || "PHEV".equals(SDMAppDataUtil.getInstance().getAppMode()) || "PHEV2".equals(SDMAppDataUtil.getInstance().getAppMode())) {
            target = chargeStatsPushRl;
            visibility = View.VISIBLE;
        } else if ("FCEV".equals(SDMAppDataUtil.getInstance().getAppMode())) {
            chargeStatsPushRl.setVisibility(View.GONE);
            target = batteryDischargeLayout;
            visibility = View.GONE;
        } else {
            target = chargeStatsPushRl;
            visibility = View.GONE;
        }

        // Visibility is settled before loadSettings because isSwitchEnabled reads isShown when the
        // loaded values pass through onCheckedChanged.
        target.setVisibility(visibility);
        loadSettings();
    }

    /**
     * Hidden switches count as on through isSwitchEnabled, so a hidden row never holds the master
     * switch off. For example, in FCEV mode with the battery row hidden and every visible switch
     * on, this returns true.
     */
    private boolean allSwitchesOn() {
        return isSwitchEnabled(remoteControlSwitch)
                && isSwitchEnabled(vehicleStatusSwitch)
                && isSwitchEnabled(batteryDischargeSwitch)
                && isSwitchEnabled(burglarSwitch)
                && isSwitchEnabled(climateStartSwitch)
                && isSwitchEnabled(chargeStartSwitch)
                && isSwitchEnabled(destinationNotiSwitch)
                && isSwitchEnabled(vehicleIdleSwitch);
    }

    /**
     * At least one entry counts as on. The battery/burglar pair and the charge/destination pair
     * each count only when both members do, and hidden switches count as on. The master-switch
     * branch of onCheckedChanged uses this to decide whether to clear the single switches.
     */
    private boolean anySwitchOn() {
        return isSwitchEnabled(remoteControlSwitch)
                || isSwitchEnabled(vehicleStatusSwitch)
                || (isSwitchEnabled(batteryDischargeSwitch) && isSwitchEnabled(burglarSwitch))
                || isSwitchEnabled(climateStartSwitch)
                || (isSwitchEnabled(chargeStartSwitch) && isSwitchEnabled(destinationNotiSwitch))
                || isSwitchEnabled(vehicleIdleSwitch);
    }

    //**************************************************************
    // Internal Method
    //**************************************************************
    private boolean passengerNotiYn;

    /**
     * A null response leaves the switches as they are.
     */
    private void loadSettings() {
        showServerProgress();

        new SDMOtherViewModel(this).getPushSetting(new ActivityCallback<EUPushSettingResponse>(this) {
            @Override
            public void handleSuccess(EUPushSettingResponse response) {
                super.handleSuccess(response);

                if (null != response) {
                    applyPayload(response.getResMsg());
                }
            }

        });
    }

    /**
     * Builds the request from the current switch states. The climate switch supplies both the
     * start and end flags, and the charge switch does the same for charging. The idle flag is set
     * only when the vehicle's idle option equals 1; otherwise the request leaves it unset.
     */
    private void saveSettings() {

        EUPushSettingRequest request = new EUPushSettingRequest();
        request.setBatteryNotiYn(batteryDischargeSwitch.isChecked());
        request.setBurglarNotiYn(burglarSwitch.isChecked());
        request.setEvhvacStartNotiYn(climateStartSwitch.isChecked());
        request.setEvhvacEndNotiYn(climateStartSwitch.isChecked());
        request.setEvchargeStartNotiYn(chargeStartSwitch.isChecked());
        request.setEvchargeEndNotiYn(chargeStartSwitch.isChecked());
        request.setRcNotiYn(remoteControlSwitch.isChecked());
        request.setVsNotiYn(vehicleStatusSwitch.isChecked());
        request.setFdgNotiYn(destinationNotiSwitch.isChecked());
        request.setPassengerNotiYn(passengerNotiYn);
        if(EUUserInfo.getInstance().getVinInfoItem() != null
                && EUUserInfo.getInstance().getVinInfoItem().getServiceOption() != null
                && EUUserInfo.getInstance().getVinInfoItem().getServiceOption().getEngineIdleTimeNotification() == 1)
            request.setIdleNotiYn(vehicleIdleSwitch.isChecked());

        showServerProgress();

        // finish runs only on success, so after a failed save the screen and the user's edits
        // stay.
        new SDMOtherViewModel(this).updatePushSetting(request, new ActivityCallback<SDMBaseResponse>(this) {

            @Override
            public void handleSuccess(SDMBaseResponse response) {
                super.handleSuccess(response);
                finish();
            }
        });
    }

    /**
     * The master switch is set first. If it turns on, its handler switches every single switch on,
     * and the lines that follow then overwrite each one with the stored value. Each single switch
     * that changes recomputes the master from allSwitchesOn.
     */
    private void applyPayload(EUPushSettingPayload payload) {

        if (payload != null) {
            // Passenger notifications have no switch here: the loaded value is sent back unchanged.
            passengerNotiYn = payload.isPassengerNotiYn();
            pushAllSwitch.setChecked(payload.isAllChecked());
            remoteControlSwitch.setChecked(payload.isRcNotiYn());
            vehicleStatusSwitch.setChecked(payload.isVsNotiYn());
            batteryDischargeSwitch.setChecked(payload.isBatteryNotiYn());
            burglarSwitch.setChecked(payload.isBurglarNotiYn());
            // Either stored flag turns the switch on. For example, start false and end true shows
            // the switch on, and a later save sends both as true.
            climateStartSwitch.setChecked(payload.isEvhvacStartNotiYn() || payload.isEvhvacEndNotiYn());
            chargeStartSwitch.setChecked(payload.isEvchargeStartNotiYn() || payload.isEvchargeEndNotiYn());
            destinationNotiSwitch.setChecked(payload.isFdgNotiYn());
            vehicleIdleSwitch.setChecked(payload.isIdleNotiYn());
        }
    }

    /**
     * Decides whether a switch counts as on. A switch that is not shown, because it or an ancestor
     * is hidden, counts as on. The climate and charge switches are the exception: while the charge
     * stats header is shown they use their checked state even when the collapsed block hides them.
     * For example, in EV4 mode with the block collapsed and climate off, this returns false.
     */
    private boolean isSwitchEnabled(Switch s) {
        if ((s.equals(climateStartSwitch) || s.equals(chargeStartSwitch)) && chargeStatsPushRl.isShown()) return s.isChecked();

        return !s.isShown() || s.isChecked();
    }





    //**************************************************************
    // Override & Lifecycle Method
    //**************************************************************
    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_push_notification_list);
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_push_noti_title));
        setRightText(true, getResources().getString(R.string.app_save));
        // Views must be bound after setContentView. applyModeVisibility comes last because it
        // needs the bound views and it starts the load.
        bindViews();
        applyModeVisibility();
    }

    /**
     * A change to a single switch sets the master to allSwitchesOn(). A change to the master
     * pushes its value down to the single switches. setChecked fires this listener again only when
     * the state actually changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        Switch targetSwitch = null;
        boolean targetValue = isChecked;

        switch (buttonView.getId()) {
            case R.id.remote_control_switch:
            case R.id.vehicle_status_switch:
            case R.id.battery_discharge_switch:
            case R.id.burglar_switch:
            case R.id.climate_start_switch:
            case R.id.charge_start_switch:
            case R.id.push_destination_noti_switch:
            case R.id.push_vehicle_idle_switch:
                // If this flips the master, the listener runs again in the push_all_switch branch
                // with the same value.
                targetSwitch = pushAllSwitch;
                targetValue = allSwitchesOn();
                break;

            case R.id.push_all_switch:
                // Turning the master on switches every single switch on; the battery switch
                // changes only while its row is visible.
                if (isChecked) {
                    remoteControlSwitch.setChecked(targetValue);
                    vehicleStatusSwitch.setChecked(targetValue);
                    if (batteryDischargeLayout.getVisibility() == View.VISIBLE) batteryDischargeSwitch.setChecked(targetValue);
                } else if (!anySwitchOn() || allSwitchesOn()) {
                    remoteControlSwitch.setChecked(targetValue);
                    vehicleStatusSwitch.setChecked(targetValue);
                    if (batteryDischargeLayout.getVisibility() == View.VISIBLE) batteryDischargeSwitch.setChecked(targetValue);
                } else return;

                // Shared by both branches above. The idle switch is set through targetSwitch at
                // the end.
                burglarSwitch.setChecked(targetValue);
                climateStartSwitch.setChecked(targetValue);
                chargeStartSwitch.setChecked(targetValue);
                destinationNotiSwitch.setChecked(targetValue);
                targetSwitch = vehicleIdleSwitch;
                break;
            default:
                break;
        }

        if (null != targetSwitch) targetSwitch.setChecked(targetValue);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ev_charge_stats_push_rl:
                ArrowRotator.rotateArrow(chargeStatsArrowImg);
                // The block's visibility is toggled from its current isShown state, and the arrow
                // image is rotated alongside.
                chargeStatsPushContentLl.setVisibility(chargeStatsPushContentLl.isShown() ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // On a rooted device a dialog is shown whose OK calls finishAffinity, which closes
            // this activity and the ones below it in the same task. Cancel does nothing, and any
            // exception is only logged, so the screen stays open.
            if(AppUtil.isRooted(this)){
                DialogUtil.showConfirm(SDMPushNotificationListActivity.this, null, getResources().getString(R.string.app_root_check), getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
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
        // The save text in the title bar triggers the server update.
        saveSettings();
    }
}
