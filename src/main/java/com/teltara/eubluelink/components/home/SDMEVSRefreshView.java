/*
 * A panel with the car's last update time, driving range and battery percentage, plus a refresh
 * button. The constructor inflates the layout, wires the button, and fills the fields from the
 * cached recent status if one exists. showCarStatus can be called again with fresh data. Without
 * remote-service access, time and range show placeholders and the button opens an access dialog
 * instead of calling the ReadyListener.
 */
package com.teltara.eubluelink.components.home;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.callback.ReadyListener;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.RippleClickHelper;

public class SDMEVSRefreshView extends FrameLayout implements View.OnClickListener {
    private TextView updateTimeText, rangeText, batteryText;
    private ReadyListener refreshListener;
    private Context context;

    public SDMEVSRefreshView(Context context) {
        this(context, null);
    }

    public SDMEVSRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMEVSRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ui_ev_refresh_view, this);
        initViews();
        // Runs after initViews because showCarStatus writes into the text views it looks up.
        loadRecentStatus();
    }

    /**
     * getColor with a Theme argument exists from API 23; older versions fall back to the
     * one-argument form.
     */
    private void setTextColorRes(TextView textView, int res) {
        if (Build.VERSION.SDK_INT >= 23)
            textView.setTextColor(getResources().getColor(res, null));
        else
            textView.setTextColor(getResources().getColor(res));
    }

    private void loadRecentStatus() {
        SDMRecentCarStatusResponse recentStatus = SDMAppDataUtil.getInstance().getRecentCarStatusResponse();
        if (recentStatus != null) {
            showCarStatus(recentStatus);
        }
    }

    public void initViews() {
        updateTimeText = (TextView) findViewById(R.id.id_update_time_textview);
        rangeText = (TextView) findViewById(R.id.id_range_value_textview);
        batteryText = (TextView) findViewById(R.id.id_battery_value_textview);
        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.id_refresh_status_image), this);
    }

    public void showCarStatus(SDMRecentCarStatusResponse recentStatus) {
        // The range text is derived from the same response and shown together with the formatted
        // status date.
        String dte = AppUtil.getDteText(context, recentStatus);

        showUpdateInfo(AppUtil.formatDateTime(recentStatus.getCarstatusDate()), dte);
        int batteryLevel = recentStatus.getBatteryStatus();
        // A level of 15 becomes "15%" inside the battery format string and is colored red. A level
        // of 21 shows in white, since the threshold is 20 or below.
        String value = batteryLevel + "%";
        batteryText.setText(String.format(context.getResources().getString(R.string.app_battery), value));
        // Low battery is shown in red.
        if (batteryLevel <= 20)
            setTextColorRes(batteryText, R.color.colorBB162B);
        else
            setTextColorRes(batteryText, android.R.color.white);
    }

    public void showUpdateInfo(String updateTime, String dte) {
        // Without remote access, the given values are ignored and fixed placeholders are shown for
        // both time and range.
        if (!EUUserInfo.getInstance().isServiceAccessRemote()) {
            updateTimeText.setText(String.format(context.getResources().getString(R.string.app_last_updated), "----.--.-- --:-- --"));
            rangeText.setText(String.format(context.getResources().getString(R.string.app_range), context.getResources().getString(R.string.app_None)));
        } else {
            updateTimeText.setText(String.format(context.getResources().getString(R.string.app_last_updated), updateTime));
            rangeText.setText(String.format(context.getResources().getString(R.string.app_range), dte));
        }
    }

    public ReadyListener getOnRefreshVehicleInterface() {
        return refreshListener;
    }

    @Override
    public void onClick(View v) {
        if (!EUUserInfo.getInstance().isServiceAccessRemote()) {
            DialogUtil.showServiceAccessDialog(context);
            return;
        }
        // Only notifies the listener; this view fetches no status itself, and new data arrives
        // through showCarStatus.
        refreshListener.onLoaded();
    }

    public void setOnRefreshVehicleInterface(ReadyListener listener) {
        refreshListener = listener;
    }
}
