/*
 * Edits one of two scheduled-charging slots in the cached PHEV1 charge status held by
 * SDMAppDataUtil. initSession builds the layout and binds the on/off switch, the time field, the
 * weekday view and the 80/100 percent pair. loadIntentTitle then picks the slot from the "lable"
 * extra, and loadChargeInfo copies that slot into the controls. The switch decides both the
 * styling and whether the other controls accept input. Save (onRightClick) checks the time and
 * days, and rejects a slot that matches the other slot or falls within half an hour of it on a
 * shared day. Only then does it show the PIN popup, whose submit writes the slot back to the cache
 * and closes the screen.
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
import com.teltara.eubluelink.callback.TimeSelectListener;
import com.teltara.eubluelink.callback.WeekChangeListener;
import com.teltara.eubluelink.components.PinPopupWindow;
import com.teltara.eubluelink.components.SDMCheckBoxTextView;
import com.teltara.eubluelink.components.SDMWeekSelectView;
import com.teltara.eubluelink.components.SDMWheelPickerView;
import com.teltara.eubluelink.constants.CarCommand;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.remote.SDMPHEV1ReservChargeInfo;
import com.teltara.eubluelink.models.remote.SDMPollPHEV1StatusChargeResponse;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.TimeFormatHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SDMEV1ChargeSetActivity extends SDMBaseActivity {
    private Switch chargeSwitch;
    private TextView chargeTimeText;
    private View underlineView;
    private SDMWeekSelectView weekSelectView;
    private SDMCheckBoxTextView charge80Checkbox;
    private SDMCheckBoxTextView charge100Checkbox;
    private View topView;

    /**
     * Time of the slot as a string, which save accepts only when it is exactly four characters
     * long. It is loaded from the cached slot and later replaced by the time picker.
     */
    private String chargeTime;
    /**
     * Period index that goes with chargeTime. It is passed to the picker and the formatter, and
     * compared in the duplicate and overlap checks.
     */
    private int chargeTimeSection;
    /**
     * Slot being edited: the cached entry at scheduleIndex when the list is long enough, otherwise
     * a fresh object. Its chargeIndex is what the conflict checks use to tell the other slot
     * apart.
     */
    private SDMPHEV1ReservChargeInfo chargeInfo;
    /**
     * Kept as a field so onBackPressed can close an open PIN popup instead of leaving the screen.
     */
    private PinPopupWindow schedulePopup;
    /**
     * Slot position read from the "lable" extra, 0 when the extra is absent. Index 0 gets title
     * suffix 1, and any other value gets suffix 2.
     */
    private int scheduleIndex;

    private void initViews() {
        chargeSwitch = findViewById(R.id.id_charge_status_switch);
        chargeTimeText = findViewById(R.id.id_charge_time_textview);
        underlineView = findViewById(R.id.id_underline_view);
        weekSelectView = findViewById(R.id.id_week_select_view);
        charge80Checkbox = findViewById(R.id.id_charge80_checkbox);
        charge100Checkbox = findViewById(R.id.id_charge100_checkbox);
        topView = findViewById(R.id.id_top_view);
        initActionBar();
        bindListeners();
    }

    private void initActionBar() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setRightText(true, this.getResources().getString(R.string.app_save));
    }

    private void bindListeners() {
        weekSelectView.setOnWeekSelectedChangeInterface(new WeekChangeListener() {
            @Override
            public void onWeekChanged() {

            }
        });
        chargeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A toggle restyles and locks the inputs together, so switching the slot off greys
                // out and freezes the time, days and ratio at once.
                applyActiveStyle(isChecked);
                setControlsEnabled(isChecked);
            }
        });
        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap opens only one picker.
        RxView.clicks(chargeTimeText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        showTimePicker();
                    }
                });

        // The two ratio boxes act as a radio pair. Clicking either one checks it and unchecks the
        // other, even when it was already checked.
        RxView.clicks(charge80Checkbox)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        charge80Checkbox.setChecked(true);
                        charge100Checkbox.setChecked(false);
                    }
                });
        RxView.clicks(charge100Checkbox)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        charge80Checkbox.setChecked(false);
                        charge100Checkbox.setChecked(true);
                    }
                });
    }

    private void loadIntentTitle() {
        scheduleIndex = getIntent().getIntExtra("lable", 0);
        if (scheduleIndex == 0) {
            this.setTitleText(getResources().getString(R.string.app_scheduled_charging) + " 1");
        } else {
            this.setTitleText(getResources().getString(R.string.app_scheduled_charging) + " 2");
        }
        loadChargeInfo();
    }

    private void loadChargeInfo() {
        List<SDMPHEV1ReservChargeInfo> chargeInfoList = SDMAppDataUtil.getInstance().getPhev1StatusCharge().getReservChargeInfo();
        if (scheduleIndex == 0) {
            // Slot 0 needs at least one cached entry and slot 1 needs at least two; otherwise an
            // empty info object is edited. For example, a list of size 1 with scheduleIndex 1
            // yields a fresh object.
            chargeInfo = (chargeInfoList != null && chargeInfoList.size() > 0) ? chargeInfoList.get(scheduleIndex) : new SDMPHEV1ReservChargeInfo();
        } else {
            chargeInfo = (chargeInfoList != null && chargeInfoList.size() > 1) ? chargeInfoList.get(scheduleIndex) : new SDMPHEV1ReservChargeInfo();
        }
        if (chargeInfo.isResvChargeSet()) {
            chargeSwitch.setChecked(true);
        } else {
            chargeSwitch.setChecked(false);
        }
        // Called directly because a Switch fires its change listener only when the checked state
        // actually changes. If the switch already held the loaded state, the style and the lock
        // would otherwise never be applied.
        applyActiveStyle(chargeInfo.isResvChargeSet());
        setControlsEnabled(chargeInfo.isResvChargeSet());
        chargeTime = chargeInfo.getChargeTime();
        chargeTimeSection = chargeInfo.getChargeTimeSection();
        // Only a four-character time is formatted together with its period. Null, empty or any
        // other length, such as "730", shows the N/A text instead.
        if (TextUtils.isEmpty(chargeTime) || chargeTime.length() != 4) {
            chargeTimeText.setText(getResources().getString(R.string.app_NA));
        } else {
            chargeTimeText.setText(TimeFormatHelper.formatTimeWithAmPm(this, chargeTime, chargeTimeSection));
        }
        weekSelectView.setSelectedItem(chargeInfo.getChargeDay());

        // Any ratio other than exactly 100, such as 90, selects the 80 percent box.
        if (chargeInfo.getChargeRatio() != 100) {
            charge80Checkbox.setChecked(true);
            charge100Checkbox.setChecked(false);
        } else {
            charge80Checkbox.setChecked(false);
            charge100Checkbox.setChecked(true);
        }
    }

    private void showTimePicker() {
        SDMWheelPickerView.showTimePicker(this, chargeTime, chargeTimeSection, new TimeSelectListener() {
            @Override
            public void onTimeSelected(String timeStr, int periodIndex, String displayText) {
                // The picker result replaces both the working time and the period; the picker's
                // own displayText is shown without reformatting.
                SDMEV1ChargeSetActivity.this.chargeTime = timeStr;
                SDMEV1ChargeSetActivity.this.chargeTimeSection = periodIndex;
                chargeTimeText.setText(displayText);
            }
        });
    }

    /**
     * Returns true when the edited slot and the other slot share at least one weekday and have the
     * same time string and period. Weekday strings are compared with equals.
     */
    private boolean isDuplicateSchedule() {
        SDMPHEV1ReservChargeInfo otherChargeInfo = null;
        List<SDMPHEV1ReservChargeInfo> chargeInfoList = SDMAppDataUtil.getInstance().getPhev1StatusCharge().getReservChargeInfo();
        // The "other" slot is the last list entry whose chargeIndex differs from the edited one.
        // If no entry differs, the check stays false.
        for (SDMPHEV1ReservChargeInfo tempChargeInfo : chargeInfoList) {
            if (tempChargeInfo.getChargeIndex() != chargeInfo.getChargeIndex()) {
                otherChargeInfo = tempChargeInfo;
            }
        }
        boolean isSame = false;
        if (otherChargeInfo != null) {
            List<String> currentChargeDay = weekSelectView.getSelectedItem();
            List<String> otherChargeDay = otherChargeInfo.getChargeDay();
            for (int i = 0; i < currentChargeDay.size(); i++) {
                for (int j = 0; j < otherChargeDay.size(); j++) {
                    if (currentChargeDay.get(i).equals(otherChargeDay.get(j))) {
                        // Example: days {A, B} against {B}, with time "0730" and period 0 on both,
                        // sets isSame when the shared day B is reached.
                        if (chargeTime.equals(otherChargeInfo.getChargeTime()) && chargeTimeSection == otherChargeInfo.getChargeTimeSection()) {
                            isSame = true;
                        }
                    }
                }
            }
        }

        return isSame;
    }

    /**
     * Returns the AppUtil.isWithinHalfHour result for the two slots' times when they share a
     * weekday. With no other slot, or no common day, it returns false.
     */
    private boolean isOverlappingSchedule() {
        SDMPHEV1ReservChargeInfo otherChargeInfo = null;
        List<SDMPHEV1ReservChargeInfo> chargeInfoList = SDMAppDataUtil.getInstance().getPhev1StatusCharge().getReservChargeInfo();
        for (SDMPHEV1ReservChargeInfo tempChargeInfo : chargeInfoList) {
            if (tempChargeInfo.getChargeIndex() != chargeInfo.getChargeIndex()) {
                otherChargeInfo = tempChargeInfo;
            }
        }
        boolean isOverlapping = false;
        if (otherChargeInfo != null) {
            List<String> currentChargeDay = weekSelectView.getSelectedItem();
            List<String> otherChargeDay = otherChargeInfo.getChargeDay();
            for (int i = 0; i < currentChargeDay.size(); i++) {
                for (int j = 0; j < otherChargeDay.size(); j++) {
                    if (currentChargeDay.get(i).equals(otherChargeDay.get(j))) {
                        // The arguments do not depend on the day pair, so each shared day repeats
                        // the same time comparison.
                        isOverlapping = AppUtil.isWithinHalfHour(this, chargeTime, chargeTimeSection, otherChargeInfo.getChargeTime(), otherChargeInfo.getChargeTimeSection());
                    }
                }
            }
        }
        return isOverlapping;
    }

    private void showConflictPopup() {
        // The popup is tagged with CarCommand.STATUSCHARGE. The schedule is written only from its
        // submit callback, so dismissing the popup leaves the cache unchanged.
        schedulePopup = new PinPopupWindow(this, CarCommand.STATUSCHARGE);
        schedulePopup.show(topView, new PinPopupWindow.PinSubmitListener() {
            @Override
            public void onSubmit(String pin, CarCommand command) {
                // Writes the edited slot back into the cached status, as the PHEV1 editor saves.
                chargeInfo.setChargeIndex(scheduleIndex);
                chargeInfo.setResvChargeSet(chargeSwitch.isChecked());
                chargeInfo.setChargeTime(chargeTime);
                chargeInfo.setChargeTimeSection(chargeTimeSection);
                chargeInfo.setChargeDay(weekSelectView.getSelectedItem());
                // 100 is stored only when the 100 percent box is checked; every other case stores
                // 80.
                chargeInfo.setChargeRatio(charge100Checkbox.isChecked() ? 100 : 80);
                SDMPollPHEV1StatusChargeResponse statusCharge = SDMAppDataUtil.getInstance().getPhev1StatusCharge();
                List<SDMPHEV1ReservChargeInfo> list = statusCharge.getReservChargeInfo();
                // Replaces the entry at scheduleIndex when one exists, otherwise appends. An
                // append lands at the end of the list, for example at position 0 of an empty list
                // even when scheduleIndex is 1.
                if (list.size() > scheduleIndex) list.set(scheduleIndex, chargeInfo); else list.add(chargeInfo);
                SDMAppDataUtil.getInstance().setPhev1StatusCharge(statusCharge);
                finish();
            }
        });
    }

    private void setTextColorRes(TextView textView, int colorId) {
        // From API 23 the two-argument getColor is used with a null theme; older releases use the
        // one-argument form.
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
     * Active state uses color8f8e94 with full week opacity; inactive uses colord8d8d8 and fades
     * the week view to 0.3.
     */
    private void applyActiveStyle(boolean isActive) {
        if (isActive) {
            setTextColorRes(chargeTimeText, R.color.color8f8e94);
            setBackgroundColorRes(underlineView, R.color.color8f8e94);
            weekSelectView.setWeekAlpha(1.0f);
        } else {
            setTextColorRes(chargeTimeText, R.color.colord8d8d8);
            setBackgroundColorRes(underlineView, R.color.colord8d8d8);
            weekSelectView.setWeekAlpha(0.3f);
        }
    }

    /**
     * The time text and the week view only lose clickability, while both ratio boxes are disabled
     * outright.
     */
    private void setControlsEnabled(boolean enabled) {
        chargeTimeText.setClickable(enabled);
        weekSelectView.setClickable(enabled);
        charge100Checkbox.setEnabled(enabled);
        charge80Checkbox.setEnabled(enabled);
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_ev1_charge_set);
        //状态栏颜色
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
        // Order matters here. initViews attaches the click listeners, and setting a click listener
        // makes a View clickable, so loadIntentTitle must run afterwards for
        // setControlsEnabled(false) to hold.
        initViews();
        loadIntentTitle();
    }

    @Override
    public void onDestroyHook() throws AppException {
        super.onDestroyHook();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open PIN popup, and leaves the screen only when no popup is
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
            // finishAffinity, closing this activity and the ones below it in the task. Cancel does
            // nothing. Any exception from the check or the dialog is logged and the screen stays
            // open.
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
        List<String> currentChargeDay = weekSelectView.getSelectedItem();
        // Checks run in order and stop at the first failure: a missing or non-four-character time,
        // or no selected weekday; then an identical slot; then one within half an hour. Only a
        // slot that passes all three reaches the PIN popup.
        if (TextUtils.isEmpty(chargeTime) || chargeTime.length() != 4 || currentChargeDay == null || currentChargeDay.size() <= 0) {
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
