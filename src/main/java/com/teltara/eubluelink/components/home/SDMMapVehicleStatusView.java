/*
 * Vehicle status card that shows one of three panels: a refresh prompt when no status is
 * available, a charging panel while an EV is plugged in and charging, or a general panel with
 * engine, door lock, climate and warning state. The constructor inflates the layout, starts with
 * the refresh panel and then fills the card from the recent status cached in SDMAppDataUtil. The
 * host calls updateStatus with later results, and taps on the refresh text are forwarded to the
 * ReadyListener. The app mode, read once at construction, decides which panel and rows apply.
 */
package com.teltara.eubluelink.components.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.callback.EmptyCallback;
import com.teltara.eubluelink.callback.EmptyListener;
import com.teltara.eubluelink.callback.ReadyListener;
import com.teltara.eubluelink.components.SDMImageTextView;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.TimeFormatHelper;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SDMMapVehicleStatusView extends FrameLayout {
    private ProgressBar chargeProgress;
    private TextView chargePercentText;
    private TextView chargeTimeText;
    private LinearLayout chargeLayout;
    private LinearLayout gen2NoChargeLayout;
    private TextView updateTimeText;
    private SDMImageTextView engineView;
    private SDMImageTextView lockView;
    private SDMImageTextView climateView;
    private LinearLayout noWarningLayout;
    private LinearLayout warningLayout;
    /**
     * Set in loadRecentStatus during construction; updateStatus and updateCarStatus compare it
     * with "GEN2", "PHEV" and "PHEV2".
     */
    private String appMode;
    private Context context;
    /**
     * Snapshot taken at construction; later updateStatus calls display their own response and
     * leave this field unchanged.
     */
    private SDMRecentCarStatusResponse recentStatus;

    private LinearLayout refreshErrorLayout;
    private TextView refreshVehicleText;

    private EmptyListener statusChargeListener;
    private EmptyCallback leftMenuClickListener;
    /**
     * Its onLoaded is called for each throttled tap on the refresh text.
     */
    private ReadyListener refreshVehicleListener;

    private TextView chargingStatusText;

    public SDMMapVehicleStatusView(Context context) {
        this(context, null);
    }

    public SDMMapVehicleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMMapVehicleStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ui_map_vehicle_status, this);
        initViews();

        // Runs after initViews because updateStatus writes to the views it looks up.
        loadRecentStatus();
    }

    private void loadRecentStatus() {
        recentStatus = SDMAppDataUtil.getInstance().getRecentCarStatusResponse();
        appMode = SDMAppDataUtil.getInstance().getAppMode();
        if (recentStatus != null) {
            // isOnClick is false, so the initial fill never starts the climate rotation.
            updateStatus(true, recentStatus, false);
        }
    }

    private void bindRefreshClick() {
        // throttleFirst passes one tap per second, so repeated taps trigger at most one refresh
        // request each second.
        RxView.clicks(refreshVehicleText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        refreshVehicleListener.onLoaded();
                    }
                });
    }

    public void initViews() {
        chargeLayout = (LinearLayout) findViewById(R.id.id_ev_charge_layout);
        chargingStatusText = (TextView) findViewById(R.id.id_charging_status);
        chargePercentText = (TextView) findViewById(R.id.id_charge_percent_textview);
        chargeTimeText = (TextView) findViewById(R.id.id_charge_lefttime_textview);
        chargeProgress = (ProgressBar) findViewById(R.id.id_charge_progress);

        gen2NoChargeLayout = (LinearLayout) findViewById(R.id.id_gen2_or_nocharge_status_layout);
        updateTimeText = (TextView) findViewById(R.id.id_update_time_textview);

        engineView = (SDMImageTextView) findViewById(R.id.id_engine_view);
        lockView = (SDMImageTextView) findViewById(R.id.id_lock_view);
        climateView = (SDMImageTextView) findViewById(R.id.id_climate_view);

        noWarningLayout = (LinearLayout) findViewById(R.id.id_no_warning_layout);
        warningLayout = (LinearLayout) findViewById(R.id.id_warning_layout);

        // Engine, lock and climate items only display state here, so clicks and touch handling are
        // turned off.
        engineView.setClickable(false);
        engineView.setOnTouchListener(null);
        lockView.setClickable(false);
        lockView.setOnTouchListener(null);
        climateView.setClickable(false);
        climateView.setOnTouchListener(null);

        refreshErrorLayout = (LinearLayout) findViewById(R.id.id_refresh_error_layout);
        refreshVehicleText = (TextView) findViewById(R.id.id_refresh_vehicle_textview);

        // The refresh prompt stays visible until a status arrives, either from the cache or from
        // updateStatus.
        gen2NoChargeLayout.setVisibility(View.GONE);
        chargeLayout.setVisibility(View.GONE);
        refreshErrorLayout.setVisibility(View.VISIBLE);

        bindRefreshClick();
    }

    /**
     * Picks exactly one panel: a failure or a null response shows the refresh prompt; outside GEN2
     * mode, a charging battery with plug value 1 or 2 shows the charging panel; everything else
     * shows the general panel. For example, in "EV4" mode a charging response with plug value 2
     * shows the charging panel, while the same response with plug value 0, or any successful
     * response in "GEN2" mode, shows the general panel.
     */
    public void updateStatus(boolean isSuccess,
                             SDMRecentCarStatusResponse response, boolean isOnClick) {
        if (!isSuccess || response == null) {
            gen2NoChargeLayout.setVisibility(View.GONE);
            chargeLayout.setVisibility(View.GONE);
            refreshErrorLayout.setVisibility(View.VISIBLE);
        } else if (!appMode.equals("GEN2") && response.isBatteryCharge() && (response.getBatteryPlugin() == 1
                || response.getBatteryPlugin() == 2)) {
            gen2NoChargeLayout.setVisibility(View.GONE);
            chargeLayout.setVisibility(View.VISIBLE);
            refreshErrorLayout.setVisibility(View.GONE);

            updateChargingStatus(response);
        } else {
            gen2NoChargeLayout.setVisibility(View.VISIBLE);
            chargeLayout.setVisibility(View.GONE);
            refreshErrorLayout.setVisibility(View.GONE);

            updateCarStatus(response, isOnClick);
        }
    }

    //update remaining time, charge percent and charging type
    private void updateChargingStatus(SDMRecentCarStatusResponse status) {
        // The remaining time is split into whole hours and leftover minutes; zero hours gives
        // minutes only, zero minutes gives hours only, and otherwise both, e.g. 1 hour 30 minutes
        // becomes "1 <hour> 30 <min>" using the hour and minute resource strings.
        Integer time = status.getTimeValue();
        Integer timeUnit = status.getTimeUnit();
        Integer hours = TimeFormatHelper.convertToHours(time, timeUnit);
        Integer minutes = TimeFormatHelper.getMinutePart(time, timeUnit);

        String timeString = "";
        if (hours == 0) {
            timeString = minutes.toString() + " " + context.getResources().getString(R.string.app_min);
        } else if (minutes == 0) {
            timeString = hours.toString() + " " + context.getResources().getString(R.string.app_hour);
        } else {
            timeString = hours.toString() + " " + context.getResources().getString(R.string.app_hour) + " " + minutes + " " + context.getResources().getString(R.string.app_min);
        }
        chargeTimeText.setText(String.format(context.getResources().getString(R.string.app_remaining), timeString));

        // The battery status value is used directly as both the percent label and the progress bar
        // value.
        int percent = status.getBatteryStatus();
        chargePercentText.setText(percent + "%");
        chargeProgress.setProgress(percent);

        int batteryPlugin = status.getBatteryPlugin();
        // Plug value 1 shows the fast charging text and 2 the slow charging text; updateStatus
        // only reaches here with one of these two values.
        if (batteryPlugin == 1) {
            chargingStatusText.setText(context.getResources().getString(R.string.app_fast_charging));
        } else if (batteryPlugin == 2) {
            chargingStatusText.setText(context.getResources().getString(R.string.app_slow_charging));
        }
    }

    private void updateCarStatus(SDMRecentCarStatusResponse status, boolean isOnClick) {
        //update time
        if (appMode.equals("GEN2")) {
            String date = String.format(context.getResources().getString(R.string.app_last_updated), AppUtil.formatDateTime(status.getCarstatusDate()));
            updateTimeText.setText(date);
        } else {
            updateTimeText.setText(context.getResources().getString(R.string.app_not_plugin));
        }
        updateTimeText.setVisibility(View.VISIBLE);

        //update engine
        if (!appMode.equals("GEN2") && !appMode.equals("PHEV") && !appMode.equals("PHEV2")) {
            engineView.setVisibility(View.GONE);
        } else {
            engineView.setVisibility(View.VISIBLE);

            if (status.isEngine()) {
                engineView.setText(context.getResources().getString(R.string.app_engine_on));
                engineView.setImageView(R.mipmap.ic_status_engine_on);
            } else {
                engineView.setText(context.getResources().getString(R.string.app_engine_off));
                engineView.setImageView(R.mipmap.ic_status_engine_off);
            }
        }
        //update lock
        if (status.isDoorLock()) {
            lockView.setText(context.getResources().getString(R.string.app_door_locked));
            lockView.setImageView(R.mipmap.ic_status_door_lock);
        } else {
            lockView.setText(context.getResources().getString(R.string.app_door_unlocked));
            lockView.setImageView(R.mipmap.ic_status_door_unlock);
        }

        //update climate
        if (status.isAirCtrl()) {
            climateView.setText(context.getResources().getString(R.string.app_climate_on));

            // The climate rotation starts only when the update came from a user tap, not from the
            // cached initial fill.
            if (isOnClick) {
                climateView.startRotation();
            }
        } else {
            climateView.setText(context.getResources().getString(R.string.app_climate_off));
        }

        //update warning
        boolean isWarning = false;
        // A warning is raised when the first tire pressure lamp entry's overall value parses to 1;
        // an absent or empty list leaves it unset.
        if (status.getTirePressureLamp() != null && status.getTirePressureLamp().size() != 0) {
            int warning = Integer.valueOf(status.getTirePressureLamp().get(0).getTirePressureLampAll());
            if (warning == 1) {
                isWarning = true;
            }
        }

        // GEN2 and PHEV modes warn when the low fuel flag reads "true" in any letter case; other
        // modes, PHEV2 included, warn when the battery is below 20, so 19 warns and 20 does not.
        // Neither check clears a warning already set by the tire pressure lamp.
        if (appMode.equals("GEN2") || appMode.equals("PHEV")) {
            String lowFuel = status.getLowFuelLight();
            if (lowFuel != null && lowFuel.equalsIgnoreCase("true")) {
                isWarning = true;
            }
        } else {
            if (status.getBatteryStatus() < 20) {
                isWarning = true;
            }
        }

        // Exactly one of the warning and no-warning layouts is visible after each update.
        if (isWarning) {
            noWarningLayout.setVisibility(View.GONE);
            warningLayout.setVisibility(View.VISIBLE);
        } else {
            noWarningLayout.setVisibility(View.VISIBLE);
            warningLayout.setVisibility(View.GONE);
        }
    }

    public void setOnLeftMenuClickInterface(EmptyCallback listener) {
        this.leftMenuClickListener = listener;
    }

    public void setOnRefreshVehicleInterface(ReadyListener listener) {
        this.refreshVehicleListener = listener;
    }

    public void setOnStatusChargeInterface(EmptyListener listener) {
        this.statusChargeListener = listener;
    }

}
