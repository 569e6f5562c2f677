/*
 * Shows valet-mode trip status. showStatus turns an EUValetStatus into date, start and end time,
 * run time, maximum speed and distance strings, chosen by unit codes in the status objects, and
 * writes "-" where a value is missing. startRefreshCountdown drives a cooldown that disables the
 * refresh button and shows a seconds counter until it reaches zero. Refresh and quit taps go to
 * the FlowViewListener given to setListener. Timestamps arrive as yyyyMMddHHmmss strings and are
 * reformatted for display.
 */
package com.teltara.eubluelink.components.home;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.util.RippleClickHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import teltara.euapi.model.vehicle.EUDUnit;
import teltara.euapi.model.vehicle.EUSpeed;
import teltara.euapi.model.vehicle.EUValetStatus;
import teltara.euapi.model.vehicle.EUVehicleLocation;

public class EUFlowView extends FrameLayout implements View.OnClickListener {

    private TextView dateText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView runTimeText;
    private TextView maxSpeedText;
    private TextView distanceText;
    private ImageView refreshIcon;
    private TextView refreshText;
    private RippleView refreshButton;
    private RippleView quitButton;

    /**
     * Seconds still to show on the refresh cooldown. It counts down from refreshLimit to 0 and is
     * reset to refreshLimit when a countdown ends, so it carries over between calls.
     */
    private int refreshCountdown = 9;
    private final int refreshLimit = 9;
    private FlowViewListener listener;
    private Context context;


    /**
     * Selects the output pattern in formatDate: date only, time only, or both.
     */
    public enum DisplayMode { ALL, DATE, TIME }

    public EUFlowView(Context context) {
        this(context, null);
    }

    public EUFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EUFlowView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ui_map_flow, this);
        bindViews();

    }

    /**
     * Formats a distance in metres. Below 100 it gives the localized "below" prefix plus " 100m".
     * From 100 to 999 it truncates to whole metres, so 456.7 gives 456m. From 1000 it divides by
     * 1000 and rounds to one decimal, so 1234.0 gives 1.2km and 2000.0 gives 2.0km.
     */
    private String formatDistance(Double radius) {

        if (radius < 100) {
            return getResources().getString(R.string.app_valet_below) + " 100m";
        } else if (radius >= 100 && radius < 1000) {
            return String.format("%s%s", radius.intValue(), "m");
        } else {
            return String.format("%s%s", (double) Math.round(Double.valueOf(radius / 1000) * 10) / 10, "km");
        }
    }

    /**
     * Picks a format from the distance unit code. Code 0 shows "-". Codes 1 and 3 give kilometres
     * and miles with at most one decimal, so 12.34 gives 12.3km and 5.0 gives 5mi. Code 2 gives
     * metres through formatDistance, and any other code prints the number alone. DecimalFormat's
     * separator follows the default locale.
     */
    private String formatDistanceWithUnit(Double distance, Integer unit){
        String distanceWithUnit = "";
        switch (unit){
            case 0:
                distanceWithUnit = "-";
                break;
            case 1:
                distanceWithUnit = String.format("%s%s", String.valueOf(new DecimalFormat("#.#").format(distance)), "km");
                break;
            case 2:
                distanceWithUnit = formatDistance(distance);
                break;
            case 3:
                distanceWithUnit = String.format("%s%s", String.valueOf(new DecimalFormat("#.#").format(distance)), "mi");
                break;
            default:
                distanceWithUnit = String.format("%s%s", String.valueOf(new DecimalFormat("#.#").format(distance)), "");
                break;
        }
        return distanceWithUnit;
    }

    /**
     * Appends the speed unit label to the integer value, so 120 with unit 0 gives 120km/h; an
     * unknown unit code leaves the bare number.
     */
    private String formatValueWithUnit(Integer value, Integer unit){
        return String.format("%s%s", String.valueOf(value), speedUnitLabel(unit));
    }

    /**
     * Parses a yyyyMMddHHmmss timestamp, shifts it by the given hours and formats it for the mode,
     * for example dd-MM-yyyy, HH:mm in ALL mode. Any parse failure, including a null value, is
     * caught and logged, and "-" is returned.
     */
    private String formatDate(String value, int hour, DisplayMode mode) {

        String strOutDate = "-";
        SimpleDateFormat dateFormatSource = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);

        try {
            Date dateSource = dateFormatSource.parse(value);

            Calendar cal = Calendar.getInstance();
            cal.setTime(dateSource);

            // Every call in showStatus passes 0 hours, so this shift leaves the parsed time
            // unchanged.
            cal.add(Calendar.HOUR, hour);

            SimpleDateFormat dateFormatDest;
            if (mode == DisplayMode.DATE) {
                dateFormatDest = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            } else if (mode == DisplayMode.TIME) {
                dateFormatDest = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            } else {
                dateFormatDest = new SimpleDateFormat("dd-MM-yyyy, HH:mm", Locale.ENGLISH);
            }

            strOutDate = dateFormatDest.format(cal.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strOutDate;
    }
    /**
     * Maps speed unit codes 0, 1 and 2 to km/h, mi/h and m/s; any other code gives an empty label.
     */
    private String speedUnitLabel(Integer unit) {
        String unitLabel = "";
        switch (unit){
            case 0:
                unitLabel = "km/h";
                break;
            case 1:
                unitLabel = "mi/h";
                break;
            case 2:
                unitLabel = "m/s";
                break;
            default:
                break;
        }
        return unitLabel;
    }
    /**
     * Chooses a format from the duration unit code. Code 0 appends h to the raw value, and code 1
     * treats the value as minutes. Code 2 treats it as milliseconds converted to whole minutes,
     * with anything under a minute shown as 1min, so 5400000 gives 90 minutes, which shows as 1h
     * 30mins. Code 3 treats it as seconds with the same 1min floor, so 3725 gives 62 minutes,
     * which shows as 1h 2mins. Other codes print the bare number.
     */
    private String formatDurationWithUnit(Integer duration, Integer unit){
        String durationWithUnit = "";
        switch (unit){
            case 0:
                durationWithUnit = String.format("%s%s", String.valueOf(duration), "h");
                break;
            case 1:
                durationWithUnit = formatMinutes(duration);
                break;
            case 2:
                if(duration < 60000){
                    durationWithUnit = "1min";
                }
                else durationWithUnit = formatMinutes(duration / 60000);
                break;
            case 3:
                if(duration < 60)
                    durationWithUnit = formatMinutes(1);
                else durationWithUnit = formatMinutes(duration / 60);
                break;
            default:
                durationWithUnit = String.format("%s%s", String.valueOf(duration), "");
                break;
        }
        return durationWithUnit;
    }

    /**
     * Splits minutes into hours and remaining minutes, using the singular "min" for exactly one:
     * 61 gives 1h 1min, 125 gives 2h 5mins and 120 gives 2h, while 0 is shown as 1min.
     */
    public String formatMinutes(Integer minutes) {
        String formattedMinutes;
        if (minutes >= 60) {
            Integer hours = minutes / 60;
            Integer mins = minutes % 60;
            if (mins == 0) {
                formattedMinutes = String.format("%sh", String.valueOf(hours));
            } else {
                formattedMinutes = String.format("%sh %s%s", String.valueOf(hours), String.valueOf(mins), ((mins == 1) ? "min" : "mins"));
            }
        } else {
            if(minutes == 0)
                formattedMinutes = String.format("%s%s", "1", "min");
            else formattedMinutes = String.format("%s%s", String.valueOf(minutes), ((minutes == 1) ? "min" : "mins"));
        }
        return formattedMinutes;
    }

    public void bindViews(){
        dateText = findViewById(R.id.id_flow_valetmode_date_tv);
        startTimeText = findViewById(R.id.id_flow_start_time_tv);
        endTimeText = findViewById(R.id.id_flow_end_time_tv);
        runTimeText = findViewById(R.id.id_flow_run_time_tv);
        maxSpeedText = findViewById(R.id.id_flow_max_speed_tv);
        distanceText = findViewById(R.id.id_flow_run_distance_tv);
        refreshIcon = findViewById(R.id.id_flow_valetmode_refresh_img);
        refreshText = findViewById(R.id.id_flow_valetmode_refresh_tv);
        refreshButton = findViewById(R.id.id_flow_valetmode_refresh_btn);
        quitButton = findViewById(R.id.id_flow_valetmode_quit_btn);
        RippleClickHelper.setDebouncedClickListener(refreshButton,this);
        RippleClickHelper.setDebouncedClickListener(quitButton,this);
    }

    public void setListener(FlowViewListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing for a null status. The date line uses only the first current-location entry,
     * and unlike the other fields it is left untouched when that list is null or empty.
     */
    public void showStatus(EUValetStatus status, boolean isMax){
        if(status != null){
            if(status.getCurrentLocation() != null && !status.getCurrentLocation().isEmpty()){
                EUVehicleLocation currentLocation = status.getCurrentLocation().get(0);
                if(currentLocation != null)
                    dateText.setText(formatDate(currentLocation.getTime(), 0, DisplayMode.ALL));
                else dateText.setText("-");
            }
            if(status.getStartDate() != null)
                startTimeText.setText(formatDate(status.getStartDate(), 0, DisplayMode.ALL));
            else startTimeText.setText("-");
            if(status.getEndDate() != null)
                endTimeText.setText(formatDate(status.getEndDate(), 0, DisplayMode.ALL));
            else endTimeText.setText("-");
            // Run time arrives in an EUSpeed value whose unit field selects the duration format.
            if(status.getRunTime() != null){
                EUSpeed runTime = status.getRunTime();
                runTimeText.setText(formatDurationWithUnit(runTime.getValue(), runTime.getUnit()));
            }
            else runTimeText.setText("-");
            if(status.getMaxSpeed() != null){
                EUSpeed maxSpeed = status.getMaxSpeed();
                maxSpeedText.setText(formatValueWithUnit(maxSpeed.getValue(),maxSpeed.getUnit()));
            }
            else maxSpeedText.setText("-");

            if (status.getRunDistance() != null){
                EUDUnit runDistance = status.getRunDistance();
                distanceText.setText(formatDistanceWithUnit(runDistance.getValue(), runDistance.getUnit()));
            }
            else distanceText.setText("-");
        }
    }

    /**
     * Starts the cooldown at once on the calling thread's looper. Each tick shows the current
     * count and reschedules itself one second later. With refreshCountdown at 9, the label reads 9
     * down to 1 over about nine seconds. The tenth tick sees 0, restores the active icon, hides
     * the counter and re-enables the button.
     */
    public void startRefreshCountdown() {
        final Handler refreshHandler = new Handler();
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshCountdown == 0) {
                    refreshCountdown = refreshLimit;
                    refreshIcon.setImageDrawable(getResources().getDrawable(R.mipmap.refresh_min));
                    refreshText.setVisibility(GONE);
                    refreshButton.setEnabled(true);

                } else {
                    refreshButton.setEnabled(false);
                    refreshIcon.setImageDrawable(getResources().getDrawable(R.mipmap.refresh_non_min));
                    refreshText.setVisibility(VISIBLE);
                    refreshText.setText(String.valueOf(refreshCountdown));
                    refreshCountdown--;
                    refreshHandler.postDelayed(this, 1000);
                }
            }
        }, 0);
    }
    /**
     * setListener must have been called before either button is tapped, since the listener is used
     * here without a null check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_flow_valetmode_refresh_btn:
                listener.onRefresh();
                break;
            case R.id.id_flow_valetmode_quit_btn:
                listener.onQuit();
                break;
            default:
                break;
        }
    }

    public interface FlowViewListener {
        public void onRefresh();
        public void onQuit();
    }
}
