/*
 * Shows one scheduled charge as a card with an on/off status, a start time and the weekdays it
 * applies to. The constructor inflates the layout, caches the child views and wires the settings
 * row so that a tap passes SDMEV1ChargeSetActivity to the callback given to
 * setOnActivityJumpInterface. setViewData stores the charge info and redraws every text and colour
 * from it. The callback is read only when a tap arrives, so it has to be set by then.
 */
package com.teltara.eubluelink.components.schedule;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.remote.SDMEV1ChargeSetActivity;
import com.teltara.eubluelink.callback.ClassCallback;
import com.teltara.eubluelink.models.remote.SDMPHEV1ReservChargeInfo;
import com.teltara.eubluelink.util.TimeFormatHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SDMEV1ScheduledChargeView extends FrameLayout {

    private Context context;

    private TextView label;
    private TextView statusText;
    private TextView timeText;
    private TextView weekText;
    private LinearLayout settingLayout;

    private SDMPHEV1ReservChargeInfo chargeInfo;

    private ClassCallback jumpInterface;

    public SDMEV1ScheduledChargeView(Context context) {
        this(context, null, 0);
    }

    public SDMEV1ScheduledChargeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both land here, passing null attributes and a zero
     * style where they have none.
     */
    public SDMEV1ScheduledChargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // Inflating with this view as root attaches the layout's children to this frame, so this
        // must run before initViews can find them.
        LayoutInflater.from(context).inflate(R.layout.ui_ev1_scheduled_charage, this);

        initViews();

    }

    /**
     * The click listener is wired only after the lookups, because it subscribes to settingLayout.
     */
    private void initViews() {

        label = (TextView) this.findViewById(R.id.id_schedule_label);
        statusText = (TextView) this.findViewById(R.id.id_scheduled_charge_status);
        timeText = (TextView) this.findViewById(R.id.id_charge_time_textview);
        weekText = (TextView) this.findViewById(R.id.id_charge_week_textview);
        settingLayout = (LinearLayout) this.findViewById(R.id.id_schedule_setting_layout);

        setupClickListener();

    }

    /**
     * Resources.getColor(int, Theme) exists only from API 23 (M), so older devices use the
     * single-argument form.
     */
    private void setTextColorRes(TextView v, int resourceId) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            v.setTextColor( getResources().getColor(resourceId, null));
        } else {
            v.setTextColor( getResources().getColor(resourceId));
        }

    }

    /**
     * chargeInfo is dereferenced at once, so it must already hold the object passed to
     * setViewData. The status is set first so that the time and weekday colours match on/off
     * before their text changes.
     */
    private void updateViews() {

        boolean isOn = chargeInfo.isResvChargeSet();

        setChargeStatus(isOn);

        String chargeTime = chargeInfo.getChargeTime();
        int chargeTimeSection = chargeInfo.getChargeTimeSection();

        // Only a four-character time is formatted, e.g. "0730" together with chargeTimeSection. A
        // time such as "730", or an empty one, shows app_NA instead.
        if (!TextUtils.isEmpty(chargeTime) && (chargeTime.length() == 4)) {

            timeText.setText(TimeFormatHelper.formatTimeWithAmPm(this.context, chargeTime, chargeTimeSection));
        }else
        {
            timeText.setText(this.context.getResources().getString(R.string.app_NA));
        }

        List<String> weeks = chargeInfo.getChargeDay();
        // A null or empty list shows app_NA. A first entry of "9" also shows app_NA, whatever
        // follows it. Any other list is handed whole to getWeekdayNames.
        if (weeks != null && weeks.size() > 0) {

            if (weeks.get(0).equals("9")) {
                weekText.setText(this.context.getResources().getString(R.string.app_NA));
            } else {
                weekText.setText(TimeFormatHelper.getWeekdayNames(this.context, weeks));
            }
        } else {
            weekText.setText(this.context.getResources().getString(R.string.app_NA));
        }

    }

    private void setupClickListener()
    {
        // throttleFirst lets only the first click in each one-second window through, so a quick
        // double tap opens the settings screen once.
        com.jakewharton.rxbinding.view.RxView.clicks(settingLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        jumpInterface.onClassChosen(SDMEV1ChargeSetActivity.class);

                    }
                });
    }

    /**
     * In each state the time and weekday texts share one colour. The status text matches them only
     * when the schedule is off.
     */
    private void setChargeStatus(boolean isOn) {
        if (isOn) {

            statusText.setText(context.getResources().getString(R.string.app_on));

            setTextColorRes(statusText, R.color.color00aad2);

            setTextColorRes(timeText, R.color.color8f8e94);

            setTextColorRes(weekText, R.color.color8f8e94);

        } else {
            statusText.setText(context.getResources().getString(R.string.app_off));
            setTextColorRes(statusText, R.color.colord8d8d8);

            setTextColorRes(timeText, R.color.colord8d8d8);
            setTextColorRes(weekText, R.color.colord8d8d8);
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
     * Each call replaces the stored info and redraws everything, so the same view can be rebound
     * when fresh data arrives.
     */
    public void setViewData(SDMPHEV1ReservChargeInfo chargeInfo)
    {
        this.chargeInfo = chargeInfo;
        updateViews();
    }
}
