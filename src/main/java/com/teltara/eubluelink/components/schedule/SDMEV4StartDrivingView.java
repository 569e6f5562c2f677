/*
 * Composite view that edits one SDMReservHvaceInfo reservation through an on/off switch, a
 * departure time text that opens a wheel time picker, and a week day selector. setDrivingData
 * stores the reservation and copies it into the widgets; getDrivingData writes the widget state
 * back into that same object, so setDrivingData must be called first. The time is kept in the
 * climateTime and climateTimeSection fields, which are shared by applyInfo, the picker callback
 * and getDrivingData. Each programmatic change to the switch detaches checkedChangeListener first,
 * so only user toggles can raise the confirmation dialog.
 */
package com.teltara.eubluelink.components.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.components.SDMWeekSelectView;
import com.teltara.eubluelink.components.SDMWheelPickerView;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.callback.TimeSelectListener;
import com.teltara.eubluelink.callback.WeekChangeListener;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.TimeFormatHelper;
import com.teltara.eubluelink.models.remote.SDMDepartureTime;
import com.teltara.eubluelink.models.remote.SDMReservHvaceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SDMEV4StartDrivingView extends FrameLayout {

    private TextView labelView, departureDateView, departureTimeView;
    private View underlineView;
    private Switch drivingSwitch;
    private SDMWeekSelectView weekSelectView;
    /**
     * The object given to setDrivingData; getDrivingData mutates and returns this same instance
     * rather than a copy.
     */
    private SDMReservHvaceInfo drivingData;
    private Context context;
    /**
     * Raw time string and its section code, set from the reservation or the picker and copied back
     * in getDrivingData.
     */
    private String climateTime;
    private int climateTimeSection;

    public SDMEV4StartDrivingView(Context context) {
        this(context, null);
    }

    public SDMEV4StartDrivingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMEV4StartDrivingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating into this must come before initViews, since findViewById only finds children
        // after the layout is attached.
        LayoutInflater.from(context).inflate(R.layout.ui_ev4_schedule_startdriving_view, this);
        initViews();
    }

    private void initViews() {
        labelView = findViewById(R.id.id_start_driving_label);
        departureDateView = findViewById(R.id.id_departure_date_textview);
        departureTimeView = findViewById(R.id.id_departure_time_textview);
        underlineView = findViewById(R.id.id_underline_view);
        drivingSwitch = findViewById(R.id.id_start_driving_switch);
        weekSelectView = findViewById(R.id.id_week_select);

        // Runs after every field is bound, because the listeners it installs use weekSelectView,
        // departureTimeView and drivingSwitch.
        setupListeners();
    }

    /**
     * Throws NullPointerException if setDrivingData was never called, since drivingData starts
     * null.
     */
    public SDMReservHvaceInfo getDrivingData() {
        drivingData.setClimateTime(this.climateTime);
        drivingData.setClimateTimeSection(this.climateTimeSection);
        drivingData.setReservSet(drivingSwitch.isChecked());
        drivingData.setClimateDay(weekSelectView.getSelectedItem());
        return drivingData;
    }

    public String getTimeString() {
        // Returns whatever is displayed, which may be the default placeholder string rather than a
        // picked time.
        return departureTimeView.getText().toString();
    }

    private void applyInfo(SDMReservHvaceInfo info) {
        climateTime = info.getClimateTime();
        climateTimeSection = info.getClimateTimeSection();
        if (info.isReservSet()) {
            // Detaching first keeps this programmatic change from triggering the confirmation
            // dialog in checkedChangeListener.
            drivingSwitch.setOnCheckedChangeListener(null);
            drivingSwitch.setChecked(true);
            drivingSwitch.setOnCheckedChangeListener(checkedChangeListener);

        } else {
            drivingSwitch.setOnCheckedChangeListener(null);
            drivingSwitch.setChecked(false);
            drivingSwitch.setOnCheckedChangeListener(checkedChangeListener);
        }

        // Only a four-character time is formatted; for example null, "" or "730" fall through to
        // the default placeholder text.
        if (!TextUtils.isEmpty(climateTime) && climateTime.length() == 4) {
            departureTimeView.setText( TimeFormatHelper.formatTimeWithAmPm(context, climateTime, climateTimeSection) );
        } else {
            departureTimeView.setText(context.getResources().getString(R.string.app_schedule_default_time));
        }

        // A null or empty day list leaves the current week selection unchanged instead of clearing
        // it.
        if (info.getClimateDay() != null && info.getClimateDay().size() > 0) {
            weekSelectView.setSelectedItem(info.getClimateDay());
        }
    }

    public void setDrivingData(SDMReservHvaceInfo info) {
        this.drivingData = info;
        applyInfo(info);
    }

    private void setupListeners() {
        weekSelectView.setOnWeekSelectedChangeInterface(new WeekChangeListener() {
            @Override
            public void onWeekChanged() {
                // Deselecting the last day forces the switch off silently, so an enabled
                // reservation never has zero days.
                if (weekSelectView.getSelectedItem().size() == 0) {
                    drivingSwitch.setOnCheckedChangeListener(null);
                    drivingSwitch.setChecked(false);
                    drivingSwitch.setOnCheckedChangeListener(checkedChangeListener);

                }
            }
        });

        RxView.clicks(departureTimeView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The picker is seeded with the current time; its result updates only the
                        // fields and text, reaching drivingData on the next getDrivingData.
                        SDMWheelPickerView.showTimePickerWithDefault(context, climateTime, climateTimeSection, departureTimeView.getText().toString(), new TimeSelectListener() {
                            @Override
                            public void onTimeSelected(String time, int section, String timeString) {
                                climateTime = time;
                                climateTimeSection = section;
                                departureTimeView.setText(timeString);
                            }
                        });
                    }
                });
    }

    /**
     * Reacts only to the switch turning on: if the time is still the placeholder or no day is
     * selected, it shows a message and the OK button turns the switch back off.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

            if (checked) {
                String message = context.getResources().getString(R.string.app_ev4_depature_switch_pop);
                if (departureTimeView.getText().equals(context.getResources().getString(R.string.app_schedule_default_time))) {
                    message = context.getResources().getString(R.string.app_ev4_depature_switch_pop);
                } else if (weekSelectView.getSelectedItem().size() == 0) {
                    message = context.getResources().getString(R.string.app_weekday_null);
                } else {
                    // Both a real time and at least one day are present, so the switch stays on
                    // with no dialog.
                    return;
                }

                // The cast requires this view to be created with an Activity context; onCancel
                // leaves the switch as it is.
                DialogUtil.showConfirm((Activity) context, null, message, context.getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        drivingSwitch.setOnCheckedChangeListener(null);
                        drivingSwitch.setChecked(false);
                        drivingSwitch.setOnCheckedChangeListener(checkedChangeListener);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }
    };


    private void setUnderLineColor(int colorId) {
        // API 23 and later use the two-argument getColor with no theme; older levels use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 23) {
            underlineView.setBackgroundColor(getResources().getColor(colorId, null));
        } else {
            underlineView.setBackgroundColor(getResources().getColor(colorId));
        }
    }

    public void setLabelText(String label) {
        labelView.setText(label);
    }

    /**
     * Shows the nearest departure date of the given reservation, or hides the date view.
     */
    private void setStartDrivingDate(SDMReservHvaceInfo item) {
        // Wrapped in a one-item list because getNearestDeparture takes a list of reservations.
        List<SDMReservHvaceInfo> data = new ArrayList<>();
        data.add(item);
        SDMDepartureTime time = TimeFormatHelper.getNearestDeparture(context, data);
        // With no departure or no date the view is set to GONE, so it takes no layout space.
        if (time != null && time.getDate() != null) {
            departureDateView.setVisibility(VISIBLE);
            departureDateView.setText(TimeFormatHelper.formatSlashDate(time.getDate()));
        } else {
            departureDateView.setVisibility(GONE);
        }
    }
}
