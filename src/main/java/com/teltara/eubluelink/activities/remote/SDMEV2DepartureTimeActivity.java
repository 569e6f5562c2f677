/*
 * Edits one climate departure schedule passed in by the launching intent, then writes it back into
 * the shared charge-status object held by SDMAppDataUtil. initSession sets the layout, initViews
 * finds the views and binds listeners, and readIntent then loads the schedule and fills the views,
 * so the views must exist before fillViews runs. The pickers update the time, timeSection and temp
 * fields, and onRightClick copies them into the schedule object, stores it at the schedule's index
 * in the shared list and finishes. Temperature, defrost and climate-switch values are only read
 * and written in EV2 mode, and in PHEV2 mode the temperature card is hidden.
 */
package com.teltara.eubluelink.activities.remote;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.kia.uvo.eu.R;
import com.jakewharton.rxbinding.view.RxView;
import com.jaeger.library.StatusBarUtil;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.callback.PairSelectListener;
import com.teltara.eubluelink.callback.TimeSelectListener;
import com.teltara.eubluelink.callback.WeekChangeListener;
import com.teltara.eubluelink.components.SDMCheckBoxTextView;
import com.teltara.eubluelink.components.SDMWeekSelectView;
import com.teltara.eubluelink.components.SDMWheelPickerView;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.remote.SDMPollEV2StatusChargeResponse;
import com.teltara.eubluelink.models.remote.SDMReservHvaceInfo;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.TimeFormatHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SDMEV2DepartureTimeActivity extends SDMBaseActivity {
    private TextView departureTimeView, temperatureView;
    private SDMWeekSelectView weekSelectView;
    private CardView temperatureCard;
    private Switch temperatureSwitch;
    private View temperatureLine;
    private SDMCheckBoxTextView defrostOnCheckBox, defrostOffCheckBox;
    private String appMode;
    /**
     * Temperature text as chosen in the picker or derived from the schedule; on save it is turned
     * back into a code with getTemperatureCode.
     */
    private String temp;
    /**
     * Time string that is only treated as valid when it has exactly four characters, both when it
     * is displayed and when it is saved.
     */
    private String time;
    /**
     * Section value that goes with time; it is passed with time to formatTimeWithAmPm and to the
     * time picker.
     */
    private int timeSection;

    /**
     * Position of this schedule in the shared list; 0 selects the first-schedule title, and any
     * other value selects the second.
     */
    private int scheduleIndex;
    /**
     * Schedule object from the intent; it is changed in place on save and then put into the shared
     * list.
     */
    private SDMReservHvaceInfo hvaceInfo;

    private void initViews() {
        initToolbar();
        appMode = SDMAppDataUtil.getInstance().getAppMode();
        departureTimeView = (TextView) findViewById(R.id.id_departure_time_textview);
        weekSelectView = (SDMWeekSelectView) findViewById(R.id.id_week_select_view);
        temperatureCard = (CardView) findViewById(R.id.id_temperature_cardview);
        temperatureSwitch = (Switch) findViewById(R.id.id_temperature_switch);
        temperatureView = (TextView) findViewById(R.id.id_temperature_textview);
        temperatureLine = findViewById(R.id.id_temperature_lineview);
        defrostOnCheckBox = (SDMCheckBoxTextView) findViewById(R.id.id_defrost_on_checkbox);
        defrostOffCheckBox = (SDMCheckBoxTextView) findViewById(R.id.id_defrost_off_checkbox);
        // Only PHEV2 hides the card; every other mode, EV2 included, shows it, although only EV2
        // fills and saves its values.
        if (appMode.equals("PHEV2"))
            temperatureCard.setVisibility(View.GONE);
        else
            temperatureCard.setVisibility(View.VISIBLE);
        bindListeners();
    }

    private void initToolbar() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setRightText(true, getResources().getString(R.string.app_save));
    }

    private void bindListeners() {
        // throttleFirst keeps the first click in each one-second window, so a double tap opens
        // only one picker.
        RxView.clicks(departureTimeView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        openTimePicker();
                    }
                });
        RxView.clicks(temperatureView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        openTempPicker();
                    }
                });
        // The two defrost boxes act as a radio pair: clicking one checks it and clears the other,
        // so exactly one stays checked.
        RxView.clicks(defrostOnCheckBox).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        defrostOnCheckBox.setChecked(true);
                        defrostOffCheckBox.setChecked(false);
                    }
                });
        RxView.clicks(defrostOffCheckBox).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        defrostOnCheckBox.setChecked(false);
                        defrostOffCheckBox.setChecked(true);
                    }
                });

        // Turning the switch off greys the temperature row and locks both defrost boxes, and
        // turning it on restores them.
        temperatureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setTempColorState(isChecked);
                setTempEnabled(isChecked);
            }
        });

        // Day changes need no immediate action, because the selection is read from the view when
        // saving.
        weekSelectView.setOnWeekSelectedChangeInterface(new WeekChangeListener() {
            @Override
            public void onWeekChanged() {
            }
        });
    }

    private void readIntent() {
        // The schedule arrives serialized under "hvaceInfo", and the index under "lable" defaults
        // to 0 when it is absent.
        hvaceInfo = (SDMReservHvaceInfo) getIntent().getSerializableExtra("hvaceInfo");
        scheduleIndex = getIntent().getIntExtra("lable", 0);
        // fillViews runs here and not in initViews, because it needs hvaceInfo and scheduleIndex
        // from the intent.
        fillViews();
    }

    private void fillViews() {
        if (scheduleIndex == 0) {
            setTitleText(getResources().getString(R.string.app_schedule_one));
        } else {
            setTitleText(getResources().getString(R.string.app_schedule_two));
        }
        time = hvaceInfo.getClimateTime();
        timeSection = hvaceInfo.getClimateTimeSection();
        // A time that is empty or not four characters long shows the N/A text instead of being
        // formatted.
        if (!TextUtils.isEmpty(time) && time.length() == 4) {
            departureTimeView.setText(TimeFormatHelper.formatTimeWithAmPm(this, time, timeSection));
        } else {
            departureTimeView.setText(getResources().getString(R.string.app_NA));
        }
        // Days are applied only when the list is non-empty, so otherwise the view keeps its own
        // default selection.
        if (hvaceInfo.getClimateDay() != null && hvaceInfo.getClimateDay().size() > 0)
            weekSelectView.setSelectedItem(hvaceInfo.getClimateDay());
        if (appMode.equals("EV2")) {
            String value = hvaceInfo.getAirTemp();
            if (!TextUtils.isEmpty(value)) {
                // A value containing H in either case loses its last character before conversion,
                // so "22H" becomes "22".
                if (value.toUpperCase().contains("H")) {
                    value = value.substring(0, value.length() - 1);
                }
                temp = TimeFormatHelper.getTemperatureText(value, hvaceInfo.getHvacTempType());
                // If the conversion gives N/A in any case, the view is left blank rather than
                // showing a lone degree sign.
                temperatureView.setText("N/A".equalsIgnoreCase(temp) ? "" : String.format("%s%s", temp, getResources().getString(R.string.app_degree)));
            } else {
                temperatureView.setText(getResources().getString(R.string.app_NA));
            }

            if (hvaceInfo.isDefrost()) {
                defrostOnCheckBox.setChecked(true);
                defrostOffCheckBox.setChecked(false);
            } else {
                defrostOnCheckBox.setChecked(false);
                defrostOffCheckBox.setChecked(true);
            }

            // Colours and enabled state are set directly because setChecked calls the listener
            // only when the state changes, so a switch that is already off would otherwise never
            // be greyed.
            if (hvaceInfo.isClimateSet()) {
                temperatureSwitch.setChecked(true);
                setTempColorState(true);
                setTempEnabled(true);
            } else {
                temperatureSwitch.setChecked(false);
                setTempColorState(false);
                setTempEnabled(false);
            }
        }
    }

    private void openTimePicker() {
        // The picker starts from the current time and section, and its listener replaces both
        // fields and shows the picker's own formatted text.
        SDMWheelPickerView.showTimePicker(this, time, timeSection, new TimeSelectListener() {
            @Override
            public void onTimeSelected(String time, int timeSection, String timeText) {
                SDMEV2DepartureTimeActivity.this.time = time;
                SDMEV2DepartureTimeActivity.this.timeSection = timeSection;
                departureTimeView.setText(timeText);
            }
        });
    }

    private void openTempPicker() {
        // The temperature unit type comes from the shared charge status, not from this schedule's
        // own getHvacTempType.
        int type = SDMAppDataUtil.getInstance().getStatusCharge().getHvacTempType();
        SDMWheelPickerView.showTemperaturePicker(this, temp, type, new PairSelectListener() {
            @Override
            public void onPairSelected(String first, String second) {
                SDMEV2DepartureTimeActivity.this.temp = first;
                // The picker's second value is appended right after the chosen value, while only
                // the first value is kept in temp.
                temperatureView.setText(temp + second);
            }
        });
    }

    private void setBackgroundColorRes(View view, int resId) {
        // The two-argument getColor is used from API 23 (M) on, and older versions fall back to
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            view.setBackgroundColor(getResources().getColor(resId, null));
        else
            view.setBackgroundColor(getResources().getColor(resId));
    }

    private void setTextColorRes(TextView view, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            view.setTextColor(getResources().getColor(resId, null));
        else
            view.setTextColor(getResources().getColor(resId));
    }

    /**
     * Only the temperature text changes clickability, so the switch itself stays usable and the
     * row can be turned back on.
     */
    private void setTempEnabled(boolean enabled) {
        if (enabled) {
            temperatureView.setClickable(true);
        } else {
            temperatureView.setClickable(false);
        }
        defrostOnCheckBox.setEnabled(enabled);
        defrostOffCheckBox.setEnabled(enabled);
    }

    private void setTempColorState(boolean isEnable) {
        // One colour resource is used for both the text and the underline, so the two always
        // match.
        int textColor = isEnable ? R.color.color8f8e94 : R.color.colord8d8d8;
        setTextColorRes(temperatureView, textColor);
        setBackgroundColorRes(temperatureLine, textColor);
    }

    /**
     * ***********************************************************************************************
     * Basic Activity Hook
     * ***********************************************************************************************
     */
    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        // The layout must be set before initViews looks up views, and readIntent must come after
        // initViews because fillViews writes into those views.
        setContentView(R.layout.activity_ev2_departuretime_set);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
        initViews();
        readIntent();
    }

    @Override
    public void onDestroyHook() throws AppException {
        super.onDestroyHook();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception from the root check or the dialog is logged, so resuming does not fail
        // because of it.
        try {
            // On a rooted device the user can only close the app
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this, null, getResources().getString(R.string.app_root_check), getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // finishAffinity closes this activity and those below it in the task that
                        // share its affinity.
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
        // Saving needs a four-character time and at least one selected day; otherwise an error
        // dialog shows and nothing is changed.
        List<String> days = weekSelectView.getSelectedItem();
        if (TextUtils.isEmpty(time) || time.length() != 4 || days == null || days.size() <= 0) {
            ErrorDialogHelper.showDialogWithResId(this, null, getResources().getString(R.string.app_weekday_null), R.string.app_ok, null);
            return;
        }
        // The edited values go into the same object that came from the intent, before that object
        // is placed in the shared list.
        hvaceInfo.setClimateTime(time);
        hvaceInfo.setClimateTimeSection(timeSection);
        hvaceInfo.setClimateDay(weekSelectView.getSelectedItem());

        if (appMode.equals("EV2")) {
            // temp, which may have come from the picker, is converted back into a code using this
            // schedule's own temperature type.
            String airTemp = TimeFormatHelper.getTemperatureCode(temp, hvaceInfo.getHvacTempType());
            hvaceInfo.setAirTemp(airTemp);
            hvaceInfo.setDefrost(defrostOnCheckBox.isChecked());
            hvaceInfo.setClimateSet(temperatureSwitch.isChecked());
        }
        SDMPollEV2StatusChargeResponse statusCharge = SDMAppDataUtil.getInstance().getStatusCharge();
        List<SDMReservHvaceInfo> data = statusCharge.getReservHvaceInfo();
        // An empty list gets the schedule appended (the request routes it by its climateIndex). A
        // one-entry list is replaced at 0 or appended for 1. A longer list is overwritten in
        // place.
        if (data == null || data.size() == 0) {
            data.add(hvaceInfo);
        } else {
            if (data.size() == 1) {
                if (scheduleIndex == 0) {
                    data.set(scheduleIndex, hvaceInfo);
                } else {
                    data.add(scheduleIndex, hvaceInfo);
                }
            } else {
                data.set(scheduleIndex, hvaceInfo);
            }
        }
        // The changed status object is stored back so that other screens read the edited schedule.
        SDMAppDataUtil.getInstance().setStatusCharge(statusCharge);
        SDMEV2DepartureTimeActivity.this.finish();
    }
}
