/*
 * Shows one scheduled climate run as a card with an on/off status, start time, weekdays, target
 * temperature and a defrost icon. The constructor inflates the layout, caches the children and
 * wires the settings row so that a tap passes SDMEV1ClimateSetActivity to the callback set through
 * setOnActivityJumpInterface. setViewData stores the climate info and redraws every field from it.
 * Formatting the temperature also reads the PHEV1 charge status held in the shared SDMAppDataUtil
 * instance, so that status has to be loaded before data is bound.
 */
package com.teltara.eubluelink.components.schedule;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.remote.SDMEV1ClimateSetActivity;
import com.teltara.eubluelink.callback.ClassCallback;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.remote.SDMPHEV1ReservHvaceInfo;
import com.teltara.eubluelink.util.TimeFormatHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SDMEV1ScheduledClimateView extends FrameLayout {

    private Context context;

    private TextView label;
    private TextView timeText;
    private TextView statusText;
    private TextView temperatureText;
    private TextView weekText;
    private ImageView defrostImage;
    private LinearLayout settingLayout;

    private SDMPHEV1ReservHvaceInfo climateInfo;

    private ClassCallback jumpInterface;

    public SDMEV1ScheduledClimateView(Context context) {
        this(context, null, 0);
    }

    public SDMEV1ScheduledClimateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here with null attributes and a zero style.
     */
    public SDMEV1ScheduledClimateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // The layout must be attached to this frame before initViews, since every lookup there
        // searches this view's children.
        LayoutInflater.from(context).inflate(R.layout.ui_ev1_scheduled_climate, this);

        initViews();

    }

    private void initViews() {
        label = (TextView) this.findViewById(R.id.id_schedule_climate_label);
        statusText = (TextView) this.findViewById(R.id.id_scheduled_climate_status);
        settingLayout = (LinearLayout) this.findViewById(R.id.id_climate_setting_layout);
        temperatureText = (TextView) findViewById(R.id.id_temperature_status_text);
        defrostImage = (ImageView) findViewById(R.id.id_defrost_status_image);

        timeText = (TextView) findViewById(R.id.id_cliamte_time_textview);
        weekText = (TextView) findViewById(R.id.id_climate_week_textview);

        setupClickListener();

    }

    /**
     * The two-argument getColor needs API 23 (M), and the one-argument form serves earlier
     * versions.
     */
    private void setTextColorRes(TextView v, int resourceId) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            v.setTextColor( getResources().getColor(resourceId, null));
         } else {
            v.setTextColor( getResources().getColor(resourceId));
        }

    }

    /**
     * Requires climateInfo to have been set by setViewData. Status colours are applied before the
     * texts are filled in, and they include the temperature text.
     */
    private void updateViews() {
        boolean isOn = climateInfo.isClimateSet();

        setClimateStatus(isOn);

        String climateTime = climateInfo.getClimateTime();
        int climateTimeSection = climateInfo.getClimateTimeSection();
        // Only a four-character time is formatted, e.g. "0615" together with climateTimeSection.
        // Any other length, or an empty value, shows app_NA.
        if (!TextUtils.isEmpty(climateTime) && (climateTime.length() == 4)) {

            timeText.setText(TimeFormatHelper.formatTimeWithAmPm(this.context, climateTime, climateTimeSection));
        }else
        {
            timeText.setText(this.context.getResources().getString(R.string.app_NA));
        }

        List<String> weeks = climateInfo.getClimateDay();
        // Null or empty lists show app_NA, and so does a list whose first entry is "9". Otherwise
        // the full list goes to getWeekdayNames.
        if (weeks != null && weeks.size() > 0) {

            if (weeks.get(0).equals("9")) {
                weekText.setText(this.context.getResources().getString(R.string.app_NA));
            } else {
                weekText.setText(TimeFormatHelper.getWeekdayNames(this.context, weeks));
            }
        } else {
            weekText.setText(this.context.getResources().getString(R.string.app_NA));
        }

        String airTemp = climateInfo.getAirTemp();
        if (!TextUtils.isEmpty(airTemp)) {

            // The check is case-insensitive and finds "H" or "h" anywhere, but it always drops the
            // last character, e.g. "xH" becomes "x".
            if (airTemp.toUpperCase().contains("H")) {

                airTemp = airTemp.substring(0, airTemp.length() - 1);

            }

            // The unit type comes from the shared PHEV1 status charge, not from climateInfo, so
            // getPhev1StatusCharge must return a loaded object here.
            airTemp = TimeFormatHelper.getTemperatureText(airTemp, SDMAppDataUtil.getInstance().getPhev1StatusCharge().getHvacTempType());

            // When the helper returns "N/A" in any case, the field is left blank rather than
            // showing app_NA. Any other result gets the degree string appended.
            airTemp = "N/A".equalsIgnoreCase(airTemp) ? "" : String.format("%s%s", airTemp, this.context.getResources().getString(R.string.app_degree));

            temperatureText.setText(airTemp);

        } else {
            temperatureText.setText(this.context.getResources().getString(R.string.app_NA));
        }

        // The selected icon needs both flags, so a defrost flag on a schedule that is off still
        // shows the unselected icon.
        if (climateInfo.isClimateSet() && climateInfo.isDefrost() ) {
            defrostImage.setImageResource(R.mipmap.ic_schedule_defrost_selected);
        } else {
            defrostImage.setImageResource(R.mipmap.ic_schedule_defrost_unselected);
        }
    }

    private void setupClickListener()
    {
        // Only the first tap in each one-second window reaches the callback.
        com.jakewharton.rxbinding.view.RxView.clicks(settingLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        jumpInterface.onClassChosen(SDMEV1ClimateSetActivity.class);

                    }
                });
    }

    /**
     * The temperature text takes the same colour as the status: color00aad2 when on and
     * colord8d8d8 when off.
     */
    private void setClimateStatus(boolean isOn) {
        if (isOn) {

            statusText.setText(context.getResources().getString(R.string.app_on));

            setTextColorRes(statusText, R.color.color00aad2);
            setTextColorRes(timeText, R.color.color8f8e94);
            setTextColorRes(weekText, R.color.color8f8e94);
            setTextColorRes(temperatureText, R.color.color00aad2);
        } else {
            statusText.setText(context.getResources().getString(R.string.app_off));
            setTextColorRes(statusText, R.color.colord8d8d8);

            setTextColorRes(timeText, R.color.colord8d8d8);
            setTextColorRes(weekText, R.color.colord8d8d8);
            setTextColorRes(temperatureText, R.color.colord8d8d8);
        }

    }

    public void setLabelText(String title) {
        label.setText(title);
    }

    public ClassCallback getOnActivityJumpInterface() {
        return jumpInterface;
    }

    public void setOnActivityJumpInterface(ClassCallback jumpInterface) {
        this.jumpInterface = jumpInterface;
    }

    /**
     * Replaces the stored info and fully redraws the card.
     */
    public void setViewData(SDMPHEV1ReservHvaceInfo climateInfo)
    {
        this.climateInfo = climateInfo;
        updateViews();
    }
}
