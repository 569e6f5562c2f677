/*
 * Shows an electric-vehicle battery and charging panel built from a recent car status response.
 * The constructor inflates the layout and calls findViews, which binds the child views and shows
 * the charge time and schedule sections based on the app mode from SDMAppDataUtil. updateStatus
 * then fills in the battery level, target level, plug state, remaining time, per-charger times and
 * schedule on/off states. The time and schedule sections appear only for the EV4, PHEV and PHEV2
 * modes, and are hidden when fromRemote is set. setFromRemote hides the schedule section at once,
 * but the time section only at the next updateStatus, which reads the flag.
 */
package com.teltara.eubluelink.components.remote;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.components.SDMImageTextView;
import com.teltara.eubluelink.util.LanguageUtils;
import com.teltara.eubluelink.util.TimeFormatHelper;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;
import com.teltara.eubluelink.models.remote.SDMTargetSOC;

import java.util.List;
import java.util.Locale;

public class SDMStatusChargeView extends FrameLayout {

    private ImageView batteryImage;
    private ImageView batteryWarnImage;
    private ImageView chargeLineImage;

    private TextView batteryStatusText;

    private TextView goalBatteryText;
    private TextView chargePluginText;

    private SDMImageTextView leftTimeText;
    private SDMImageTextView chargeStatusText;
    private View chargeScheduleLayout;
    private TextView chargeScheduleStatus;
    private TextView climateScheduleStatus;
    private View chargeTimeLayout;
    private TextView quickChargeTimeText;
    private TextView portableChargeTimeText;
    private TextView standChargeTimeText;
    /**
     * App mode string from SDMAppDataUtil, cached in findViews and read again at the start of
     * every updateStatus call.
     */
    private String appMode;
    /**
     * When true, updateStatus hides both the charge time and charge schedule sections. It changes
     * only through setFromRemote.
     */
    private boolean fromRemote = false;
    private Context context;

    public SDMStatusChargeView(Context context) {
        this(context, null);
    }

    public SDMStatusChargeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMStatusChargeView(Context context,
                               AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for the string lookups in formatChargeTime and updateStatus.
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ui_status_charge_view, this);
        findViews();
    }

    /**
     * Builds a duration text by splitting the time value, read in the given unit, into whole hours
     * and a minute part with TimeFormatHelper. It then places that text into the title format.
     */
    private String formatChargeTime(String title, Integer time, Integer unit) {
        Integer hours = TimeFormatHelper.convertToHours(time, unit);
        Integer minutes = TimeFormatHelper.getMinutePart(time, unit);

        String text = "";
        // A zero hour part gives only minutes, for example "45 min". A zero minute part gives only
        // hours, "2 hour". Otherwise both appear, "1 hour 30 min", using the localized unit words.
        if (hours == 0) {
            text = minutes.toString()+" "+context.getResources().getString(R.string.app_min);
        } else if (minutes == 0) {
            text = hours.toString()+" "+context.getResources().getString(R.string.app_hour);
        } else {
            text = hours.toString()+" "+context.getResources().getString(R.string.app_hour)+" "+
                    minutes + " "+context.getResources().getString(R.string.app_min);
        }

        // title must hold one %s for the duration; callers pass "%s" to get the bare duration
        // text.
        return String.format(Locale.ENGLISH, title, text);
    }

    public void findViews() {
        batteryImage = findViewById(R.id.id_battery_status_image);
        batteryWarnImage = findViewById(R.id.id_battery_status_warn_image);
        chargeLineImage = findViewById(R.id.id_charge_line_image);
        batteryStatusText = findViewById(R.id.id_battery_status);
        goalBatteryText = findViewById(R.id.id_goal_battery_text);
        chargePluginText = findViewById(R.id.id_charge_plugin_text);
        leftTimeText = findViewById(R.id.id_left_time_text);
        chargeStatusText = findViewById(R.id.id_charge_status_text);

        chargeScheduleLayout = findViewById(R.id.id_charge_schedule_layout);
        chargeScheduleStatus = findViewById(R.id.id_charge_schedule_status);
        climateScheduleStatus = findViewById(R.id.id_climate_schedule_status);
        chargeTimeLayout = findViewById(R.id.id_charge_time_ll);
        quickChargeTimeText = findViewById(R.id.id_charge_time_quick_txt);
        portableChargeTimeText = findViewById(R.id.id_charge_time_portable_txt);
        standChargeTimeText = findViewById(R.id.id_charge_time_stand_txt);
        // Only the EV4 and PHEV modes show anything extra here. Any other mode leaves the layout's
        // default visibility.
        appMode = SDMAppDataUtil.getInstance().getAppMode();
        if("EV4".equals(appMode)){
            chargeTimeLayout.setVisibility(View.VISIBLE);
        } else if(appMode.equals("PHEV") || appMode.equals("PHEV2")){
            // fromRemote is still false while the constructor runs, so this return matters only
            // when findViews is called again after setFromRemote(true).
            if(fromRemote){
                return;
            }
            chargeTimeLayout.setVisibility(View.VISIBLE);
            chargeScheduleLayout.setVisibility(View.VISIBLE);
            // PHEV modes show the charge schedule row but hide the climate part of it;
            // updateStatus repeats this.
            findViewById(R.id.status_carge_climate_layout).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Refreshes every part of the panel from the status. A null status leaves the views as they
     * were.
     */
    public void updateStatus(SDMRecentCarStatusResponse mCarStatus) {
        if (mCarStatus == null) {
            return;
        }

        appMode = SDMAppDataUtil.getInstance().getAppMode();

        int batteryStatus = mCarStatus.getBatteryStatus();
        batteryStatusText.setText(String.format(Locale.ENGLISH, "%d%%", batteryStatus));
        // Icon bands: 90 and above is full, 66 to 89 is 75, 21 to 65 is 50, and 5 to 20 is 25.
        // Anything under 5, negatives included, shows the empty icon. For example, 20 shows the 25
        // icon.
        if (batteryStatus >= 90) {
            batteryImage.setImageResource(R.mipmap.ic_status_battery_100);
        } else if (batteryStatus >= 66 && batteryStatus < 90) {
            batteryImage.setImageResource(R.mipmap.ic_status_battery_75);
        } else if (batteryStatus > 20 && batteryStatus < 66) {
            batteryImage.setImageResource(R.mipmap.ic_status_battery_50);
        } else if (batteryStatus >= 5 && batteryStatus <= 20) {
            batteryImage.setImageResource(R.mipmap.ic_status_battery_25);
        } else {
            batteryImage.setImageResource(R.mipmap.ic_status_battery_0);
        }
        // The warning threshold is below 20, so a reading of exactly 20 gets the 25 icon without
        // the warning.
        batteryWarnImage.setVisibility(batteryStatus < 20 ? VISIBLE : INVISIBLE);

        int batteryPlugin = mCarStatus.getBatteryPlugin();
        boolean isBatteryCharging = mCarStatus.isBatteryCharge();

        // Hidden by default; only the EV4 path with a positive target level makes it visible
        // again.
        goalBatteryText.setVisibility(View.INVISIBLE);

        if(appMode.equals("EV4")){
            List<SDMTargetSOC> targetSOClist = mCarStatus.getTargetSOC();
            if (targetSOClist != null && targetSOClist.size() > 0) {
                // Starts from the first entry, and the loop replaces it with the last entry
                // matching the plug. Fast plug 1 matches plug type 0, and slow plug 2 matches any
                // non-zero type. With no plug, or no match, the first entry stays.
                SDMTargetSOC targetSOC = targetSOClist.get(0);
                for (SDMTargetSOC item : targetSOClist) {
                    if (batteryPlugin == 1 && item.getPlugType() == 0) {
                        targetSOC = item;
                    } else if (batteryPlugin == 2 && item.getPlugType() != 0) {
                        targetSOC = item;
                    }
                }

                // A level of 0 or less leaves the goal text hidden. Levels of 100 or more are
                // shown as 100.
                if (targetSOC != null && targetSOC.getTargetSOClevel() > 0) {
                    int soc = targetSOC.getTargetSOClevel();
                    if (soc < 100) {
                        soc = targetSOC.getTargetSOClevel();
                    } else {
                        soc = 100;
                    }

                    goalBatteryText.setVisibility(View.VISIBLE);
                    // The goal string resource is used as a format with the level, and a percent
                    // sign is appended after it.
                    goalBatteryText.setText(String.format("%s%%", String.format(context.getResources().getString(R.string.app_charge_goal), String.valueOf(soc))));
                }
            }
        }


        if (batteryPlugin == 1) {
            chargeLineImage.setVisibility(View.VISIBLE);

            chargePluginText.setText(context.getResources().getString(R.string.app_fast_charger_connected));
        } else if (batteryPlugin == 2) {
            chargeLineImage.setVisibility(View.VISIBLE);
            chargePluginText.setText(context.getResources().getString(R.string.app_slow_charger_connected));

        } else {
            chargeLineImage.setVisibility(View.GONE);
            chargePluginText.setText(context.getResources().getString(R.string.app_charger_noplug));
            // With no plug the goal text is emptied. Its visibility is left as set above.
            goalBatteryText.setText("");
        }

        // Remaining time and charging speed show only while charging on plug 1 or 2. Any other
        // plug value hides them, even if the charging flag is set.
        if (isBatteryCharging && (batteryPlugin == 1 || batteryPlugin == 2)) {
            leftTimeText.setVisibility(View.VISIBLE);
            chargeStatusText.setVisibility(View.VISIBLE);
            if (batteryPlugin == 1) {
                chargeStatusText.setText(context.getResources().getString(R.string.app_fast_charging));
            } else {
                chargeStatusText.setText(context.getResources().getString(R.string.app_slow_charging));
            }

            Integer value = mCarStatus.getTimeValue();
            Integer unit = mCarStatus.getTimeUnit();
            // The localized "time left" string serves as the format that receives the duration
            // text.
            String str = formatChargeTime(context.getResources().getString(R.string.app_charge_time_left), value, unit);
            leftTimeText.setText(str);
        } else {
            leftTimeText.setVisibility(View.INVISIBLE);
            chargeStatusText.setVisibility(View.INVISIBLE);
        }
        // The mode is read again from SDMAppDataUtil here. Modes other than EV4, PHEV and PHEV2
        // never show the per-charger times.
        if (!"EV4".equals(SDMAppDataUtil.getInstance().getAppMode()) && !"PHEV".equals(SDMAppDataUtil.getInstance().getAppMode()) && !"PHEV2".equals(SDMAppDataUtil.getInstance().getAppMode())){
            chargeTimeLayout.setVisibility(View.GONE);
        } else {
            if(fromRemote)
            {
                chargeTimeLayout.setVisibility(View.GONE);
            } else {
                // Etc1, Etc2 and Etc3 feed the quick, portable and stand charger times in that
                // order. A missing entry leaves its text empty. The value is truncated to int
                // before formatting.
                quickChargeTimeText.setText((mCarStatus.getEtc1() != null) ? formatChargeTime("%s", (int) mCarStatus.getEtc1().getValue(), mCarStatus.getEtc1().getUnit()) : "");
                portableChargeTimeText.setText((mCarStatus.getEtc2() != null) ? formatChargeTime("%s", (int) mCarStatus.getEtc2().getValue(), mCarStatus.getEtc2().getUnit()) : "");
                standChargeTimeText.setText((mCarStatus.getEtc3() != null) ? formatChargeTime("%s", (int) mCarStatus.getEtc3().getValue(), mCarStatus.getEtc3().getUnit()) : "");
                chargeTimeLayout.setVisibility(View.VISIBLE);
            }
        }
        if(appMode.equals("EV4") || appMode.equals("PHEV") || appMode.equals("PHEV2")){
            if(fromRemote)
            {
                chargeScheduleLayout.setVisibility(View.GONE);
            } else {
                chargeScheduleLayout.setVisibility(View.VISIBLE);
                if(appMode.equals("PHEV") || appMode.equals("PHEV2")){
                    findViewById(R.id.status_carge_climate_layout).setVisibility(View.INVISIBLE);
                }
                // Only the exact string "1" means on. Null, empty or any other value shows off.
                if(!TextUtils.isEmpty(mCarStatus.getChargeMode()) && mCarStatus.getChargeMode().equals("1")){
                    chargeScheduleStatus.setText(context.getResources().getString(R.string.app_on));
                }else {
                    chargeScheduleStatus.setText(context.getResources().getString(R.string.app_off));
                }

                if(!TextUtils.isEmpty(mCarStatus.getClimateMode()) && mCarStatus.getClimateMode().equals("1")){
                    climateScheduleStatus.setText(context.getResources().getString(R.string.app_on));
                } else {
                    climateScheduleStatus.setText(context.getResources().getString(R.string.app_off));
                }


                // Labels longer than four characters are shrunk to size 10 so they fit the row.
                if(climateScheduleStatus.getText().length() > 4){ climateScheduleStatus.setTextSize(10); }
                if(chargeScheduleStatus.getText().length() > 4){ chargeScheduleStatus.setTextSize(10); }

                // French sets titles and statuses to size 8. This runs after the size 10 step, so
                // it wins for French.
                if (LanguageUtils.getCurrentLanguage().equals("fr")){
                ((TextView)findViewById(R.id.id_charge_schedule_status_title)).setTextSize(8);
                ((TextView)findViewById(R.id.id_climate_schedule_status_title)).setTextSize(8);
                chargeScheduleStatus.setTextSize(8);
                climateScheduleStatus.setTextSize(8);
                }

                String title = ((TextView)findViewById(R.id.id_charge_schedule_status_title)).getText().toString();
                // Breaks the title before its last space, so "Charge schedule" becomes "Charge"
                // and " schedule" on two lines. The newline check keeps repeated updates from
                // adding more breaks. A title with no space, or a space only at index 0, is left
                // alone.
                int spaceIndex = title.lastIndexOf(" ");
                if(spaceIndex > 0 && !title.contains("\n"))
                {
                    StringBuilder builder = new StringBuilder(title);
                    builder.insert(spaceIndex,"\n");
                    title = builder.toString();
                    ((TextView)findViewById(R.id.id_charge_schedule_status_title)).setText(title);
                }

                title = ((TextView)findViewById(R.id.id_climate_schedule_status_title)).getText().toString();
                // Same two-line split for the climate title.
                spaceIndex = title.lastIndexOf(" ");
                if(spaceIndex > 0 && !title.contains("\n"))
                {
                    StringBuilder builder = new StringBuilder(title);
                    builder.insert(spaceIndex,"\n");
                    title = builder.toString();
                    ((TextView)findViewById(R.id.id_climate_schedule_status_title)).setText(title);
                }
  }
        } else {

                // Modes without EV charging never show the schedule section.
                chargeScheduleLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Marks the panel as shown from the remote screen. true hides the schedule section
     * immediately, and the next updateStatus also hides the charge time section. false hides
     * nothing and re-shows nothing; the next updateStatus restores both sections for the EV modes.
     */
    public void setFromRemote(boolean more)
    {
        fromRemote = more;
        if(more) {
            chargeScheduleLayout.setVisibility(View.GONE);
        }
    }
}
