/*
 * Edits the first scheduled-charge entry of the cached PHEV1 charge status held by SDMAppDataUtil.
 * loadChargeData reads that entry, or a fresh empty one, into the fields, and the listeners change
 * times, weekdays and charge mode on screen. On save, onRightClick checks the input before
 * showChargeDialog opens a PIN popup. On submit the screen state is copied into the entry, written
 * back to the cache and the screen closes. The enabled switch drives two helpers: one restyles the
 * controls and the other blocks taps on them.
 */
package com.teltara.eubluelink.activities.remote;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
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

/**
 * Charge settings adjustment screen.
 */
public class SDMEV3ChargeSetActivity extends SDMBaseActivity {
    private View topView;
    private Switch chargeSwitch;
    private TextView startTextView;
    private View startUnderlineView;
    private TextView endTextView;
    private View endUnderlineView;
    private SDMWeekSelectView weekSelectView;
    private LinearLayout endTimeLayout;
    private SDMCheckBoxTextView chargeTo100Checkbox;
    private SDMCheckBoxTextView chargeToEndCheckbox;

    /**
     * Time string kept with its section int as a pair; both seed the picker and the AM/PM
     * formatter and are saved together, and the picker callback replaces both at once.
     */
    private String startTime;
    private int startTimeSection;
    private String endTime;
    private int endTimeSection;

    /**
     * Entry being edited: item 0 of the cached list, or a new object when the list is null or
     * empty. The checkbox handlers write its chargeToEnd flag at once, while times, days and the
     * switch state are only written on PIN submit.
     */
    private SDMPHEV1ReservChargeInfo reservChargeInfo;

    /**
     * Null until the first save attempt; kept so onBackPressed can close an open popup instead of
     * leaving the screen.
     */
    private PinPopupWindow chargeDialog;

    /**
     * Views must be bound before setListeners and loadChargeData, since both touch these fields
     * directly.
     */
    private void initViews() {
        topView = findViewById(R.id.id_top_view);
        chargeSwitch = (Switch) findViewById(R.id.id_charge_switch);
        startTextView = (TextView) findViewById(R.id.id_start_textview);
        startUnderlineView = findViewById(R.id.id_start_underline_view);
        endUnderlineView = findViewById(R.id.id_end_underline_view);
        endTextView = findViewById(R.id.id_end_textview);
        endTimeLayout = (LinearLayout) findViewById(R.id.id_endtime_layout);
        weekSelectView = (SDMWeekSelectView) findViewById(R.id.id_week_select_view);
        chargeTo100Checkbox = (SDMCheckBoxTextView) findViewById(R.id.id_chargeto100_checkbox);
        chargeToEndCheckbox = (SDMCheckBoxTextView) findViewById(R.id.id_chargetoend_checkbox);
        setupActionBar();
        setListeners();
        loadChargeData();
    }

    private void setupActionBar() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setRightText(true, getResources().getString(R.string.app_save));
    }

    private void setListeners() {
        weekSelectView.setOnWeekSelectedChangeInterface(new WeekChangeListener() {
            @Override
            public void onWeekChanged() {

            }
        });

        // Restyling and clickability are set separately, so both calls are needed to keep a
        // disabled schedule from being edited.
        chargeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setChargeEnabledState(isChecked);
                setControlsClickable(isChecked);
            }
        });

        // throttleFirst keeps only the first tap in each one-second window, so a double tap opens
        // one picker. The picker starts on the current time and section, and its callback also
        // supplies the display text for the label.
        RxView.clicks(startTextView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                SDMWheelPickerView.showTimePicker(SDMEV3ChargeSetActivity.this,
                        startTime, startTimeSection, new TimeSelectListener() {
                            @Override
                            public void onTimeSelected(String hm, int az, String showTime) {
                                startTime = hm;
                                startTimeSection = az;
                                startTextView.setText(showTime);
                            }
                        });
            }
        });

        RxView.clicks(endTextView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                SDMWheelPickerView.showTimePicker(SDMEV3ChargeSetActivity.this,
                        endTime, endTimeSection, new TimeSelectListener() {
                            @Override
                            public void onTimeSelected(String hm, int az, String showTime) {
                                endTime = hm;
                                endTimeSection = az;
                                endTextView.setText(showTime);
                            }
                        });
            }
        });

        // Charge-to-100 mode stores 0 and hides the end time row. endTime keeps its value, so it
        // is still saved and must still be non-empty for onRightClick to pass.
        RxView.clicks(chargeTo100Checkbox).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                reservChargeInfo.setChargeToEnd(0);
                endTimeLayout.setVisibility(View.GONE);
                chargeTo100Checkbox.setChecked(true);
                chargeToEndCheckbox.setChecked(false);
            }
        });

        // Charge-until-end-time mode stores 1 and shows the end time row; the pair of checkboxes
        // is kept mutually exclusive by hand.
        RxView.clicks(chargeToEndCheckbox).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                reservChargeInfo.setChargeToEnd(1);
                endTimeLayout.setVisibility(View.VISIBLE);
                chargeTo100Checkbox.setChecked(false);
                chargeToEndCheckbox.setChecked(true);
            }
        });
    }

    /**
     * Gets the entry from the cache and pushes its values into every control.
     */
    private void loadChargeData() {
        List<SDMPHEV1ReservChargeInfo> chargeInfo = SDMAppDataUtil.getInstance().getPhev1StatusCharge().getReservChargeInfo();
        reservChargeInfo = (chargeInfo != null && chargeInfo.size() > 0) ? chargeInfo.get(0) : new SDMPHEV1ReservChargeInfo();

        if (reservChargeInfo.isResvChargeSet()){
            chargeSwitch.setChecked(true);
        } else {
            chargeSwitch.setChecked(false);
        }

        // Called directly as well, because setChecked only fires the switch listener when the
        // checked state changes, so an unchanged switch would leave the styling as it was.
        setChargeEnabledState(reservChargeInfo.isResvChargeSet());
        setControlsClickable(reservChargeInfo.isResvChargeSet());

        // Setup start time
        startTime = reservChargeInfo.getChargeTime();
        startTimeSection = reservChargeInfo.getChargeTimeSection();
        // Only a value of exactly four characters is formatted. An empty or three-character value
        // shows the N/A text, but the raw value stays in startTime and is what gets saved.
        if (!TextUtils.isEmpty(startTime) && startTime.length() == 4){
            startTextView.setText(TimeFormatHelper.formatTimeWithAmPm(this, startTime, startTimeSection));
        } else {
            startTextView.setText(getResources().getString(R.string.app_NA));
        }

        // Setup end time
        endTime = reservChargeInfo.getChargeFinish();
        endTimeSection = reservChargeInfo.getChargeFinishSection();
        if (!TextUtils.isEmpty(endTime) && endTime.length() == 4){
            endTextView.setText(TimeFormatHelper.formatTimeWithAmPm(this, endTime, endTimeSection));
        } else {
            endTextView.setText(getResources().getString(R.string.app_NA));
        }

        // Setup weekdays and charge mode
        weekSelectView.setSelectedItem(reservChargeInfo.getChargeDay());
        // Any value other than 1, including an unset default, is shown as charge-to-100 mode.
        if (reservChargeInfo.getChargeToEnd() == 1) {
            endTimeLayout.setVisibility(View.VISIBLE);
            chargeTo100Checkbox.setChecked(false);
            chargeToEndCheckbox.setChecked(true);
        } else {
            endTimeLayout.setVisibility(View.GONE);
            chargeTo100Checkbox.setChecked(true);
            chargeToEndCheckbox.setChecked(false);
        }
    }

    /**
     * The popup is tied to the STATUSCHARGE command. Nothing is written to the cache until
     * onSubmit runs, so dismissing the popup discards the screen edits except the chargeToEnd flag
     * already set on the entry.
     */
    private void showChargeDialog() {
        chargeDialog = new PinPopupWindow(this, CarCommand.STATUSCHARGE);
        chargeDialog.show(topView, new PinPopupWindow.PinSubmitListener() {
            @Override
            public void onSubmit(String pin, CarCommand command) {
                // Writes entry 0 back into the cached status, as the PHEV1 editor saves.
                reservChargeInfo.setResvChargeSet(chargeSwitch.isChecked());
                reservChargeInfo.setChargeTime(startTime);
                reservChargeInfo.setChargeTimeSection(startTimeSection);
                reservChargeInfo.setChargeFinish(endTime);
                reservChargeInfo.setChargeFinishSection(endTimeSection);
                reservChargeInfo.setChargeDay(weekSelectView.getSelectedItem());
                SDMPollPHEV1StatusChargeResponse statusCharge = SDMAppDataUtil.getInstance().getPhev1StatusCharge();
                List<SDMPHEV1ReservChargeInfo> list = statusCharge.getReservChargeInfo();
                // An entry that started as a fresh object is appended to an empty list; otherwise
                // it replaces slot 0, so other entries in the list stay unchanged.
                if (list.size() > 0) list.set(0, reservChargeInfo); else list.add(reservChargeInfo);
                // The whole status object is stored back so later readers of the cache see the
                // edited entry.
                SDMAppDataUtil.getInstance().setPhev1StatusCharge(statusCharge);
                finish();
            }
        });
    }

    /**
     * From API 23 the theme-aware getColor is called with a null theme; older versions use the
     * one-argument form. setTextColorRes below follows the same split.
     */
    private void setViewBackgroundColorRes(View view, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            view.setBackgroundColor(getResources().getColor(colorRes, null));
        } else {
            view.setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    private void setTextColorRes(TextView textView, int colorRes){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextColor(getResources().getColor(colorRes, null));
        } else {
            textView.setTextColor(getResources().getColor(colorRes));
        }
    }

    /**
     * Changes appearance only: the time texts and underlines are recoloured and the weekday view
     * fades to 0.3 alpha when disabled. Whether they can be tapped is handled by
     * setControlsClickable.
     */
    private void setChargeEnabledState(boolean isEnabled) {
        if (isEnabled) {
            // Enabled state
            setTextColorRes(startTextView, R.color.color8f8e94);
            setViewBackgroundColorRes(startUnderlineView, R.color.color8f8e94);
            setTextColorRes(endTextView, R.color.color8f8e94);
            setViewBackgroundColorRes(endUnderlineView, R.color.color8f8e94);
            weekSelectView.setWeekAlpha(1.0f);
        } else {
            // Disabled state
            setTextColorRes(startTextView, R.color.colord8d8d8);
            setViewBackgroundColorRes(startUnderlineView, R.color.colord8d8d8);
            setTextColorRes(endTextView, R.color.colord8d8d8);
            setViewBackgroundColorRes(endUnderlineView, R.color.colord8d8d8);
            weekSelectView.setWeekAlpha(0.3f);
        }
    }

    /**
     * The time labels and weekday view are made unclickable, while the checkboxes are disabled
     * outright.
     */
    private void setControlsClickable(boolean isClickable) {
        startTextView.setClickable(isClickable);
        endTextView.setClickable(isClickable);
        weekSelectView.setClickable(isClickable);
        chargeTo100Checkbox.setEnabled(isClickable);
        chargeToEndCheckbox.setEnabled(isClickable);
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);

        setContentView(R.layout.activity_ev3_charge_set);

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));

        initViews();
    }

    @Override
    public void onDestroyHook() throws AppException {
        super.onDestroyHook();
    }

    /**
     * The first back press closes an open PIN popup; only a press with no popup showing leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (chargeDialog != null && chargeDialog.isShowing()) {
            chargeDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The root check runs on every resume. Confirming the dialog closes every activity in the task
     * through finishAffinity, and any exception from the check is logged rather than thrown.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this, null, getResources().getString(R.string.app_root_check), getResources().getString(R.string.app_ok),
                        null,
                        new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                finishAffinity();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        } catch (Exception ex) {
            logException(ex);
        }
    }

    /**
     * The weekday check runs first: no weekday, or an empty start or end time, gives the weekday
     * error even in charge-to-100 mode where the end time is hidden.
     */
    @Override
    public void onRightClick(View view) {
        List<String> selectedWeekdays = weekSelectView.getSelectedItem();
        if (selectedWeekdays != null && selectedWeekdays.size() > 0 && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){
            // Rejects equal times only in charge-until-end mode, and only when both the time
            // string and the section match. For example, the same string with different sections
            // passes.
            if (reservChargeInfo.getChargeToEnd() ==1 && startTime.equals(endTime) && startTimeSection == endTimeSection){
                // Same start/end time
                ErrorDialogHelper.showDialogWithResId(this, null, getResources().getString(R.string.app_time_same_phev), R.string.app_ok, null);
            } else {
                showChargeDialog();
            }
        } else {
            ErrorDialogHelper.showDialogWithResId(this, null, getResources().getString(R.string.app_weekday_null), R.string.app_ok, null);
        }
    }
}
