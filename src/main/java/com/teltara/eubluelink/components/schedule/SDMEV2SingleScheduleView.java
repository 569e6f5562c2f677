/*
 * Shows one of two departure schedules with an enable switch, time, weekdays and, outside PHEV2
 * mode, temperature and defrost icons. setScheduleLable stores the index that picks the label and
 * the slot written back to the shared status charge. setScheduleData binds an SDMReservHvaceInfo.
 * Toggling the switch flips reservSet on that same object, writes it into the shared list at the
 * index, refreshes the icons and calls the switch callback. For a toggle to work, the index, the
 * data and the switch callback all need to be set before the switch changes state, including the
 * change made while binding.
 */
package com.teltara.eubluelink.components.schedule;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.remote.SDMEV2DepartureTimeActivity;
import com.teltara.eubluelink.callback.ClassCallback;
import com.teltara.eubluelink.callback.CompleteListener;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.remote.SDMPollEV2StatusChargeResponse;
import com.teltara.eubluelink.models.remote.SDMReservHvaceInfo;
import com.teltara.eubluelink.util.TimeFormatHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SDMEV2SingleScheduleView extends FrameLayout {

    private Context context;

    private TextView label;
    private Switch reservSwitch;
    private LinearLayout settingLayout;
    private TextView departureTimeText;
    private TextView departureWeekText;

    private LinearLayout iconLayout;

    private ImageView scheduleStatusImage;
    private TextView temperatureText;
    private ImageView defrostImage;

    private SDMReservHvaceInfo reservHvaceInfo;
    private ClassCallback jumpInterface;

    private CompleteListener switchInterface;

    /**
     * Zero means the first schedule and any other value the second. saveStatusCharge uses it as a
     * list position.
     */
    private int scheduleIndex;

    /**
     * Read once when the view is built, so a later mode change does not show or hide the icon row.
     */
    private String appMode;

    public SDMEV2SingleScheduleView(Context context) {
        this(context, null, 0);
    }

    public SDMEV2SingleScheduleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMEV2SingleScheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.ui_ev2_single_schedule, this);

        initViews();

    }

    private void initViews() {

        appMode = SDMAppDataUtil.getInstance().getAppMode();

        label = (TextView) this.findViewById(R.id.id_schedule_label);
        reservSwitch = (Switch) this.findViewById(R.id.id_schedule_switch);
        settingLayout = (LinearLayout) findViewById(R.id.id_schedule_setting_layout);
        iconLayout = (LinearLayout) findViewById(R.id.id_icon_layout);
        scheduleStatusImage = (ImageView) findViewById(R.id.id_schedule_status_image);
        temperatureText = (TextView) findViewById(R.id.id_temperature_status_text);
        defrostImage = (ImageView) findViewById(R.id.id_defrost_status_image);
        departureTimeText = (TextView) findViewById(R.id.id_departure_time_textview);
        departureWeekText = (TextView) findViewById(R.id.id_departure_week_textview);


        // In PHEV2 mode the temperature and defrost row is hidden, and binding skips refreshing
        // it.
        if (appMode.equals("PHEV2")) {
            iconLayout.setVisibility(View.GONE);
        } else {
            iconLayout.setVisibility(View.VISIBLE);
        }
        setupListeners();

    }

    private void setTextColorRes(TextView v, int resourceId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            v.setTextColor( getResources().getColor(resourceId, null));
        } else {
            v.setTextColor( getResources().getColor(resourceId));
        }

    }

    /**
     * The info object is kept by reference, and the switch later mutates it through setReservSet.
     */
    private void bindHvaceInfo(SDMReservHvaceInfo reservHvaceInfo) {
        this.reservHvaceInfo = reservHvaceInfo;

        // setChecked fires the change listener only when the state actually changes. Binding a set
        // schedule to an unchecked switch therefore runs enableSchedule, saves and calls
        // switchInterface. Binding an unset schedule to an already unchecked switch runs nothing
        // and leaves the departure text colours as they were.
        if (this.reservHvaceInfo.isReservSet()) {
            reservSwitch.setChecked(true);
        } else {
            reservSwitch.setChecked(false);
        }

        String climateTime = this.reservHvaceInfo.getClimateTime();

        // Only four-character times are formatted, using the info's time section; anything else
        // shows app_NA.
        if (!TextUtils.isEmpty(climateTime) && (climateTime.length() == 4)) {
            departureTimeText.setText(TimeFormatHelper.formatTimeWithAmPm(this.context, climateTime, this.reservHvaceInfo.getClimateTimeSection()));
        }else {
            departureTimeText.setText(this.context.getResources().getString(R.string.app_NA));
        }

        List<String> weeks = this.reservHvaceInfo.getClimateDay();
        // A null or empty list, or one whose first entry is "9", shows app_NA; any other list is
        // passed whole to getWeekdayNames.
        if (weeks != null && weeks.size() > 0) {

            if (weeks.get(0).equals("9")) {
                departureWeekText.setText(this.context.getResources().getString(R.string.app_NA));
            } else {

                departureWeekText.setText(TimeFormatHelper.getWeekdayNames(this.context, weeks));
            }
        } else {
            departureWeekText.setText(this.context.getResources().getString(R.string.app_NA));
        }

        if (!appMode.equals("PHEV2")) {

            updateTemperature();

            updateDefrostIcon();

        }

    }

    private void setupListeners() {
        // throttleFirst keeps only the first tap per second, so a double tap opens the departure
        // time screen once.
        com.jakewharton.rxbinding.view.RxView.clicks(settingLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        jumpInterface.onClassChosen(SDMEV2DepartureTimeActivity.class);

                    }
                });

        reservSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches update the info and save it to the shared status charge before the
                // icons are redrawn.
                if (isChecked) {
                    enableSchedule();
                } else {
                    disableSchedule();
                }

                // Temperature and defrost both depend on reservSet, so they are refreshed after it
                // changes. This also runs in PHEV2 mode, on the hidden row.
                updateTemperature();

                updateDefrostIcon();

                // Called on every change, including one caused by setChecked during binding.
                switchInterface.onComplete();
            }
        });
    }


    /**
     * A value is shown only when both the climate and the schedule are set. Otherwise the field
     * reads app_off in colord8d8d8.
     */
    private void updateTemperature() {

        if (reservHvaceInfo.isClimateSet() && reservHvaceInfo.isReservSet()) {

            setTextColorRes(temperatureText, R.color.color00aad2);

            String airTemp = reservHvaceInfo.getAirTemp();
            if (!TextUtils.isEmpty(airTemp)) {

                // Any "H" or "h" anywhere causes the last character to be dropped, e.g. "xH"
                // becomes "x".
                if (airTemp.toUpperCase().contains("H")) {

                    airTemp = airTemp.substring(0, airTemp.length() - 1);

                }

                // The unit type here comes from the schedule info itself.
                airTemp = TimeFormatHelper.getTemperatureText(airTemp, reservHvaceInfo.getHvacTempType());

                // When the helper returns "N/A" in any case, the text is blank instead of app_NA.
                // Otherwise the degree string is appended.
                airTemp = "N/A".equalsIgnoreCase(airTemp) ? "" : String.format("%s%s", airTemp, context.getResources().getString(R.string.app_degree));

                temperatureText.setText(airTemp);
            } else {
                temperatureText.setText(context.getResources().getString(R.string.app_NA));
            }
        } else {

            temperatureText.setText(context.getResources().getString(R.string.app_off));
            setTextColorRes(temperatureText, R.color.colord8d8d8);

        }
    }

    private void updateDefrostIcon() {


        // The defrost icon is selected only while the schedule is enabled, so turning the switch
        // off greys it even if defrost stays true.
        if (reservHvaceInfo.isDefrost() && reservHvaceInfo.isReservSet()) {
            defrostImage.setImageResource(R.mipmap.ic_schedule_defrost_selected);
        } else {
            defrostImage.setImageResource(R.mipmap.ic_schedule_defrost_unselected);
        }
    }

    /**
     * Only the departure time and weekday colours change here; the temperature colour is set by
     * updateTemperature.
     */
    private void enableSchedule() {

        setTextColorRes(departureTimeText, R.color.color8f8e94);
        setTextColorRes(departureWeekText, R.color.color8f8e94);

        reservHvaceInfo.setReservSet(true);
        saveStatusCharge();

    }

    private void disableSchedule() {

        setTextColorRes(departureTimeText, R.color.colord8d8d8);
        setTextColorRes(departureWeekText, R.color.colord8d8d8);

        reservHvaceInfo.setReservSet(false);
        saveStatusCharge();

    }

    /**
     * Writes the current schedule into the shared list for scheduleIndex. An empty list gets it
     * appended. With one stored entry, index 0 replaces it and index 1 appends, giving two entries.
     * With two or more entries, the one at scheduleIndex is replaced. The response is then handed
     * back to setStatusCharge.
     */
    private void saveStatusCharge() {

        SDMPollEV2StatusChargeResponse chargeResponse = SDMAppDataUtil.getInstance().getStatusCharge();

        List<SDMReservHvaceInfo> reservHvaceInfoList = chargeResponse.getReservHvaceInfo();
        if (reservHvaceInfoList == null || reservHvaceInfoList.size() == 0) {

            reservHvaceInfoList.add(reservHvaceInfo);

        } else {

            if (reservHvaceInfoList.size() == 1) {

                if (scheduleIndex != 0) {
                    reservHvaceInfoList.add(scheduleIndex, reservHvaceInfo);
                } else {
                    reservHvaceInfoList.set(scheduleIndex, reservHvaceInfo);
                }
            } else {

                reservHvaceInfoList.set(scheduleIndex, reservHvaceInfo);
            }
        }

        SDMAppDataUtil.getInstance().setStatusCharge(chargeResponse);
    }

    /**
     * Returns the bound object itself, which reflects any switch toggles made since binding.
     */
    public SDMReservHvaceInfo getHvaceInfo() {
        return reservHvaceInfo;
    }

    public ClassCallback getOnActivityJumpInterface() {
        return jumpInterface;
    }

    public CompleteListener getOnScheduleSwitchInterface() {
        return switchInterface;
    }

    public void setOnActivityJumpInterface(ClassCallback jumpInterface) {
        this.jumpInterface = jumpInterface;
    }

    public void setOnScheduleSwitchInterface(CompleteListener switchInterface) {
        this.switchInterface = switchInterface;
    }

    public void setScheduleData(SDMReservHvaceInfo hvaceInfo) {
        bindHvaceInfo(hvaceInfo);
    }

    /**
     * Index 0 shows the first-schedule label and any other value the second. The index also
     * selects the list slot used by saveStatusCharge, so it should be set before the switch is
     * toggled.
     */
    public void setScheduleLable(int index) {

        this.scheduleIndex = index;
        if (this.scheduleIndex == 0) {
            this.label.setText(this.context.getResources().getString(R.string.app_schedule_one));
        } else {
            this.label.setText(this.context.getResources().getString(R.string.app_schedule_two));
        }
    }
}
