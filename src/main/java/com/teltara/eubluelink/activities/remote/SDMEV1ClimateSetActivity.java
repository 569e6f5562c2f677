/*
 * Edits one of two scheduled climate slots in the cached PHEV1 status held by SDMAppDataUtil:
 * departure time and weekdays, cabin temperature, and defrost on or off. initSession builds the
 * views and listeners, then loadIntentTitle picks the slot from the "lable" extra. loadClimateInfo
 * copies that slot into the controls, turning the stored temperature code into display text with
 * the status's HVAC temperature type. Save validates the input and rejects a slot equal to, or
 * within half an hour of, the other slot on a shared day. It then opens a PIN popup whose submit
 * converts the temperature back to a code, stores the slot and finishes the screen.
 */
package com.teltara.eubluelink.activities.remote;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaeger.library.StatusBarUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.callback.PairSelectListener;
import com.teltara.eubluelink.callback.TimeSelectListener;
import com.teltara.eubluelink.callback.WeekChangeListener;
import com.teltara.eubluelink.components.PinPopupWindow;
import com.teltara.eubluelink.components.SDMCheckBoxTextView;
import com.teltara.eubluelink.components.SDMWeekSelectView;
import com.teltara.eubluelink.components.SDMWheelPickerView;
import com.teltara.eubluelink.constants.CarCommand;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.remote.SDMPHEV1ReservHvaceInfo;
import com.teltara.eubluelink.models.remote.SDMPollPHEV1StatusChargeResponse;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.TimeFormatHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SDMEV1ClimateSetActivity extends SDMBaseActivity {
    private Switch departureSwitch;
    private TextView departureTimeText;
    private View underlineView;
    private SDMWeekSelectView weekSelectView;
    private TextView temperatureText;
    private View tempUnderlineView;
    private SDMCheckBoxTextView defrostOnCheckbox;
    private SDMCheckBoxTextView defrostOffCheckbox;
    private View topView;

    /**
     * Departure time as a string; save accepts it only when it is exactly four characters long.
     */
    private String climateTime;
    /**
     * Period index that goes with climateTime for the picker, the formatter and both conflict
     * checks.
     */
    private int climateTimeSection;
    /**
     * Temperature in display form, as produced by getTemperatureText or the picker. It stays null
     * when the cached slot has no temperature, and is turned back into a code only on submit.
     */
    private String airTemp;
    /**
     * Kept as a field so onBackPressed can close an open PIN popup instead of leaving the screen.
     */
    private PinPopupWindow schedulePopup;
    /**
     * Slot position read from the "lable" extra, 0 when absent. Index 0 gets title suffix 1, and
     * any other value gets suffix 2.
     */
    private int scheduleIndex;
    /**
     * Slot being edited: the cached entry at scheduleIndex when the list is long enough, else a
     * fresh object. Its climateIndex separates it from the other slot in the conflict checks.
     */
    private SDMPHEV1ReservHvaceInfo climateInfo;

    private void initViews() {
        initActionBar();
        departureSwitch = findViewById(R.id.id_departure_switch);
        departureTimeText = findViewById(R.id.id_departure_time_textview);
        underlineView = findViewById(R.id.id_underline_view);
        weekSelectView = findViewById(R.id.id_week_select_view);
        temperatureText = findViewById(R.id.id_temperature_textview);
        tempUnderlineView = findViewById(R.id.id_temp_underline_view);
        defrostOnCheckbox = findViewById(R.id.id_defrost_on_checkbox);
        defrostOffCheckbox = findViewById(R.id.id_defrost_off_checkbox);
        topView = findViewById(R.id.id_top_view);
        bindListeners();
    }

    private void initActionBar() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setRightText(true, this.getResources().getString(R.string.app_save));
    }

    private void bindListeners() {
        // throttleFirst passes only the first click in each one-second window, so a quick double
        // tap opens one picker, not two.
        RxView.clicks(departureTimeText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        showTimePicker();
                    }
                });

        RxView.clicks(temperatureText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        showTempPicker();
                    }
                });
        // The defrost boxes behave as a radio pair. A click checks the clicked box and unchecks
        // the other one, whatever their prior state.
        RxView.clicks(defrostOnCheckbox)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        defrostOnCheckbox.setChecked(true);
                        defrostOffCheckbox.setChecked(false);
                    }
                });
        RxView.clicks(defrostOffCheckbox)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        defrostOnCheckbox.setChecked(false);
                        defrostOffCheckbox.setChecked(true);
                    }
                });

        // Turning the switch off greys and locks the time, days, temperature and defrost controls
        // together; turning it on restores them.
        departureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applyActiveStyle(isChecked);
                setControlsEnabled(isChecked);
            }
        });
        weekSelectView.setOnWeekSelectedChangeInterface(new WeekChangeListener() {
            @Override
            public void onWeekChanged() {

            }
        });
    }

    private void loadIntentTitle() {
        scheduleIndex = getIntent().getIntExtra("lable", 0);
        if (scheduleIndex == 0) {
            this.setTitleText(getResources().getString(R.string.app_schedule_climate) + " 1");
        } else {
            this.setTitleText(getResources().getString(R.string.app_schedule_climate) + " 2");
        }
        loadClimateInfo();
    }

    private void loadClimateInfo() {
        List<SDMPHEV1ReservHvaceInfo> climateInfoList = SDMAppDataUtil.getInstance().getPhev1StatusCharge().getReservHvaceInfo();
        if (scheduleIndex == 0) {
            // Slot 0 needs a list with at least one entry and slot 1 a list with at least two;
            // otherwise an empty info object is edited. For example, a null list always gives a
            // fresh object.
            climateInfo = (climateInfoList != null && climateInfoList.size() > 0) ? climateInfoList.get(scheduleIndex) : new SDMPHEV1ReservHvaceInfo();
        } else {
            climateInfo = (climateInfoList != null && climateInfoList.size() > 1) ? climateInfoList.get(scheduleIndex) : new SDMPHEV1ReservHvaceInfo();
        }
        if (climateInfo.isClimateSet()) {
            departureSwitch.setChecked(true);
        } else {
            departureSwitch.setChecked(false);
        }
        // Called directly because a Switch notifies its listener only on an actual state change.
        // If the switch already matched the loaded state, the styling and lock would otherwise be
        // skipped.
        applyActiveStyle(climateInfo.isClimateSet());
        setControlsEnabled(climateInfo.isClimateSet());
        climateTime = climateInfo.getClimateTime();
        climateTimeSection = climateInfo.getClimateTimeSection();
        // Only a four-character time is formatted with its period. Null, empty or other lengths,
        // such as "730", show the N/A text.
        if (TextUtils.isEmpty(climateTime) || climateTime.length() != 4) {
            departureTimeText.setText(getResources().getString(R.string.app_NA));
        } else {
            departureTimeText.setText(TimeFormatHelper.formatTimeWithAmPm(this, climateTime, climateTimeSection));
        }
        weekSelectView.setSelectedItem(climateInfo.getClimateDay());

        String temp = climateInfo.getAirTemp();
        if (!TextUtils.isEmpty(temp)) {
            // A code containing "H" in either case loses its last character before conversion,
            // wherever the H sits. For example, "xyH" becomes "xy".
            if (temp.toUpperCase().contains("H")) {
                temp = temp.substring(0, temp.length() - 1);
            }
            // The HVAC temperature type from the same cached status tells getTemperatureText how
            // to read the code, and submit uses the same type to convert back.
            int type = SDMAppDataUtil.getInstance().getPhev1StatusCharge().getHvacTempType();
            airTemp = TimeFormatHelper.getTemperatureText(temp, type);
            // A converted value of "N/A", in any case, leaves the field blank, whereas an empty
            // stored code shows the N/A resource. In both cases the degree suffix is added only to
            // a real value.
            temperatureText.setText("N/A".equalsIgnoreCase(airTemp) ? "" : String.format("%s%s", airTemp, getResources().getString(R.string.app_degree)));
        } else {
            temperatureText.setText(getResources().getString(R.string.app_NA));
        }
        // Defrost on checks the "on" box and anything else checks "off", so exactly one of the
        // pair starts checked.
        if (climateInfo.isDefrost()) {
            defrostOnCheckbox.setChecked(true);
            defrostOffCheckbox.setChecked(false);
        } else {
            defrostOnCheckbox.setChecked(false);
            defrostOffCheckbox.setChecked(true);
        }
    }

    private void showTimePicker() {
        // The picker's result replaces both the time and the period, and its displayText is shown
        // as given.
        SDMWheelPickerView.showTimePicker(this, climateTime, climateTimeSection, new TimeSelectListener() {
            @Override
            public void onTimeSelected(String timeStr, int periodIndex, String displayText) {
                climateTime = timeStr;
                climateTimeSection = periodIndex;
                departureTimeText.setText(displayText);
            }
        });
    }

    private void showTempPicker() {
        // The picker opens at the current airTemp with the same HVAC type. Only firstValue is kept
        // in airTemp; secondValue is appended just for display and never reaches the stored code.
        int type = SDMAppDataUtil.getInstance().getPhev1StatusCharge().getHvacTempType();
        SDMWheelPickerView.showTemperaturePicker(this, airTemp, type, new PairSelectListener() {
            @Override
            public void onPairSelected(String firstValue, String secondValue) {
                airTemp = firstValue;
                temperatureText.setText(airTemp + secondValue);
            }
        });
    }

    /**
     * Returns true when the edited slot and the other slot share a weekday and also have an equal
     * time string and period. Weekdays are matched with equals.
     */
    private boolean isDuplicateSchedule() {
        SDMPHEV1ReservHvaceInfo otherClimateInfo = null;
        List<SDMPHEV1ReservHvaceInfo> climateInfoList = SDMAppDataUtil.getInstance().getPhev1StatusCharge().getReservHvaceInfo();
        // A null list is skipped, which leaves no other slot and makes the result false. Otherwise
        // the other slot is the last entry whose climateIndex differs from the edited one.
        if (climateInfoList != null) for (SDMPHEV1ReservHvaceInfo tempClimateInfo : climateInfoList) {
            if (tempClimateInfo.getClimateIndex() != climateInfo.getClimateIndex()) {
                otherClimateInfo = tempClimateInfo;
            }
        }
        boolean isSame = false;
        if (otherClimateInfo != null) {
            List<String> currentClimateDay = weekSelectView.getSelectedItem();
            List<String> otherClimateDay = otherClimateInfo.getClimateDay();
            for (int i = 0; i < currentClimateDay.size(); i++) {
                for (int j = 0; j < otherClimateDay.size(); j++) {
                    if (currentClimateDay.get(i).equals(otherClimateDay.get(j))) {
                        // Example: days {A, B} against {B}, with time "0645" and period 1 on both,
                        // returns true once day B matches.
                        if (climateTime.equals(otherClimateInfo.getClimateTime()) && climateTimeSection == otherClimateInfo.getClimateTimeSection()) {
                            isSame = true;
                        }
                    }
                }
            }
        }

        return isSame;
    }

    /**
     * Returns the AppUtil.isWithinHalfHour result for the two slots' times when they share at
     * least one weekday. A null list, no other slot, or no common day gives false.
     */
    private boolean isOverlappingSchedule() {
        SDMPHEV1ReservHvaceInfo otherClimateInfo = null;
        List<SDMPHEV1ReservHvaceInfo> climateInfoList = SDMAppDataUtil.getInstance().getPhev1StatusCharge().getReservHvaceInfo();
        if (climateInfoList != null) for (SDMPHEV1ReservHvaceInfo tempClimateInfo : climateInfoList) {
            if (tempClimateInfo.getClimateIndex() != climateInfo.getClimateIndex()) {
                otherClimateInfo = tempClimateInfo;
            }
        }
        boolean isOverlapping = false;
        if (otherClimateInfo != null) {
            List<String> currentClimateDay = weekSelectView.getSelectedItem();
            List<String> otherClimateDay = otherClimateInfo.getClimateDay();
            for (int i = 0; i < currentClimateDay.size(); i++) {
                for (int j = 0; j < otherClimateDay.size(); j++) {
                    if (currentClimateDay.get(i).equals(otherClimateDay.get(j))) {
                        // The arguments do not depend on the day pair, so every shared day repeats
                        // the same time comparison.
                        isOverlapping = AppUtil.isWithinHalfHour(this, climateTime, climateTimeSection, otherClimateInfo.getClimateTime(), otherClimateInfo.getClimateTimeSection());
                    }
                }
            }
        }
        return isOverlapping;
    }

    private void showConflictPopup() {
        // The popup is tagged with CarCommand.STARTCLIMATE. Nothing is written unless its submit
        // callback runs, so closing the popup keeps the cache as it was.
        schedulePopup = new PinPopupWindow(this, CarCommand.STARTCLIMATE);
        schedulePopup.show(topView, new PinPopupWindow.PinSubmitListener() {
            @Override
            public void onSubmit(String pin, CarCommand command) {
                // Writes the edited slot back into the cached status, as the PHEV1 editor saves.
                climateInfo.setClimateIndex(scheduleIndex);
                climateInfo.setClimateSet(departureSwitch.isChecked());
                climateInfo.setClimateTime(climateTime);
                climateInfo.setClimateTimeSection(climateTimeSection);
                climateInfo.setClimateDay(weekSelectView.getSelectedItem());
                // getTemperatureCode turns the display value back into a code using the current
                // HVAC type. An untouched slot that had no temperature passes a null airTemp here.
                climateInfo.setAirTemp(TimeFormatHelper.getTemperatureCode(airTemp, SDMAppDataUtil.getInstance().getPhev1StatusCharge().getHvacTempType()));
                climateInfo.setDefrost(defrostOnCheckbox.isChecked());
                SDMPollPHEV1StatusChargeResponse statusCharge = SDMAppDataUtil.getInstance().getPhev1StatusCharge();
                List<SDMPHEV1ReservHvaceInfo> list = statusCharge.getReservHvaceInfo();
                // A missing list is created and attached to the status object, so the slot has a
                // list to be stored in.
                if (list == null) {
                    list = new ArrayList<>();
                    statusCharge.setReservHvaceInfo(list);
                }
                // Replaces the entry at scheduleIndex when one exists, otherwise appends. For
                // example, a new empty list receives the slot at position 0 even when
                // scheduleIndex is 1.
                if (list.size() > scheduleIndex) list.set(scheduleIndex, climateInfo); else list.add(climateInfo);
                SDMAppDataUtil.getInstance().setPhev1StatusCharge(statusCharge);
                finish();
            }
        });
    }

    private void setTextColorRes(TextView textView, int colorId) {
        // API 23 and later use the two-argument getColor with a null theme; earlier releases use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= 23) {
            textView.setTextColor(getResources().getColor(colorId, null));
        } else {
            textView.setTextColor(getResources().getColor(colorId));
        }
    }

    private void setBackgroundColorRes(View view, int colorId) {
        if (Build.VERSION.SDK_INT >= 23) {
            view.setBackgroundColor(getResources().getColor(colorId, null));
        } else {
            view.setBackgroundColor(getResources().getColor(colorId));
        }
    }

    /**
     * Active state shows both text fields and both underlines in color8f8e94 with a fully opaque
     * week view. Inactive state uses colord8d8d8 and fades the week view to 0.3.
     */
    private void applyActiveStyle(boolean isActive) {
        if (isActive) {
            setTextColorRes(departureTimeText, R.color.color8f8e94);
            setTextColorRes(temperatureText, R.color.color8f8e94);
            setBackgroundColorRes(underlineView, R.color.color8f8e94);
            setBackgroundColorRes(tempUnderlineView, R.color.color8f8e94);
            weekSelectView.setWeekAlpha(1.0f);
        } else {
            setTextColorRes(departureTimeText, R.color.colord8d8d8);
            setTextColorRes(temperatureText, R.color.colord8d8d8);
            setBackgroundColorRes(underlineView, R.color.colord8d8d8);
            setBackgroundColorRes(tempUnderlineView, R.color.colord8d8d8);
            weekSelectView.setWeekAlpha(0.3f);
        }
    }

    /**
     * The time text, temperature text and week view only lose clickability, while the two defrost
     * boxes are disabled outright.
     */
    private void setControlsEnabled(boolean enabled) {
        departureTimeText.setClickable(enabled);
        weekSelectView.setClickable(enabled);
        temperatureText.setClickable(enabled);
        defrostOnCheckbox.setEnabled(enabled);
        defrostOffCheckbox.setEnabled(enabled);
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_ev1_climate_set);
        //状态栏颜色
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
        // initViews must come first. Its click subscriptions make the fields clickable, and
        // loadIntentTitle then applies setControlsEnabled from the loaded state on top of that.
        initViews();
        loadIntentTitle();
    }

    @Override
    public void onDestroyHook() throws AppException {
        super.onDestroyHook();
    }

    @Override
    public void onBackPressed() {
        // Back dismisses an open PIN popup first, and exits the screen only when no popup is
        // showing.
        if (schedulePopup != null && schedulePopup.isShowing()) {
            schedulePopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // When AppUtil.isRooted reports true, a dialog appears whose confirm button calls
            // finishAffinity, closing this activity and those below it in the task. Cancel leaves
            // the screen as it is. Exceptions from the check or the dialog are only logged.
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this, null, getResources().getString(R.string.app_root_check), getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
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
            this.logException(e);
        }
    }

    @Override
    public void onRightClick(View view) {
        List<String> currentClimateDay = weekSelectView.getSelectedItem();
        // Checks stop at the first failure: a missing or non-four-character time, or no selected
        // weekday; then an identical slot; then one within half an hour. Passing all three opens
        // the PIN popup. The temperature and defrost values are not validated here.
        if (TextUtils.isEmpty(climateTime) || climateTime.length() != 4 || currentClimateDay == null || currentClimateDay.size() <= 0) {
            ErrorDialogHelper.showDialogWithResId(this, null, getResources().getString(R.string.app_weekday_null), R.string.app_ok, null);
        } else if (isDuplicateSchedule()) {
            ErrorDialogHelper.showDialogWithResId(this, null, getResources().getString(R.string.app_two_schedule_same_ev), R.string.app_ok, null);
        } else if (isOverlappingSchedule()) {
            ErrorDialogHelper.showDialogWithResId(this, null, getResources().getString(R.string.app_two_schedule_within30_ev), R.string.app_ok, null);
        } else {
            showConflictPopup();
        }
    }
}
