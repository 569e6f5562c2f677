/*
 * Remote-control panel for an electric vehicle that inflates one of two layouts and forwards each
 * button tap as a CarCommand to one DataListener. The constructor picks the layout from the
 * vehicle's window-safety option and the global window-control flag. setupViews then binds the
 * buttons and, only when window control is off, the embedded charge status view. That status view
 * starts from the cached recent car status. It can be refreshed later through updateStatus, or by
 * its refresh button, which sends a vehicle status command. The listener is only read at tap time,
 * so it may be set after construction as long as that happens before any tap.
 */
package com.teltara.eubluelink.components.remote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppConfig;
import com.teltara.eubluelink.constants.CarCommand;
import com.teltara.eubluelink.callback.DataListener;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;

public class SDMEVRemoteView extends FrameLayout {

    private DataListener remoteListener;
    private  SDMStatusChargeView statusChargeView;
    /**
     * True whenever the vehicle reports windowSafetyOption 1, whichever of the two layouts is then
     * inflated.
     */
    private boolean hasWindowControl = false;

    public SDMEVRemoteView(Context context) {
        this(context,null);
    }

    public SDMEVRemoteView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SDMEVRemoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The plain control layout is used when the vehicle info or its option block is missing,
        // or when the window-safety value is not 1. The window layout is used only when the option
        // is 1 and AppConfig.windowControlEnabled is set. Traced: no vehicle info gives
        // ui_ev_remote_control, and option 1 with the flag off also gives ui_ev_remote_control.
        if (EUUserInfo.getInstance().getVinInfoItem()==null || EUUserInfo.getInstance().getVinInfoItem().getOption()==null || EUUserInfo.getInstance().getVinInfoItem().getOption().getWindowSafetyOption()!=1){
            LayoutInflater.from(context).inflate(R.layout.ui_ev_remote_control, this);
        } else if (AppConfig.windowControlEnabled) {
            LayoutInflater.from(context).inflate(R.layout.ui_ev_remote_window_control, this);
            hasWindowControl = true;
        } else {
            LayoutInflater.from(context).inflate(R.layout.ui_ev_remote_control, this);
            hasWindowControl = true;
        }

        // Must follow the inflate, because setupViews looks up views in whichever layout was
        // chosen.
        setupViews();
    }

    /**
     * Light and horn are bound in every case. Both branches then bind the same seven buttons
     * (lock, unlock, HVAC, start and stop charge, start and stop climate), only in a different
     * order, so any layout reaching either branch must contain all of these ids. Each handler only
     * forwards its command, so remoteListener must be set before the first tap.
     */
    private void bindRemoteButtons(){
        RippleView lightRippleView = (RippleView) findViewById(R.id.id_light_view);
        RippleClickHelper.setDebouncedClickListener(lightRippleView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                remoteListener.onDataReceived(CarCommand.LIGHT);
            }
        });
        RippleView hornRippleView = (RippleView) findViewById(R.id.id_horn_view);
        RippleClickHelper.setDebouncedClickListener(hornRippleView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                remoteListener.onDataReceived(CarCommand.HORN);
            }
        });
        if (AppConfig.windowControlEnabled){
            RippleView lockRippleView = (RippleView) findViewById(R.id.id_lock_view);
            RippleClickHelper.setDebouncedClickListener(lockRippleView, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    remoteListener.onDataReceived(CarCommand.LOCK);
                }
            });
            RippleView unLockRippleView = (RippleView) findViewById(R.id.id_unlock_view);
            RippleClickHelper.setDebouncedClickListener(unLockRippleView, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    remoteListener.onDataReceived(CarCommand.UNLOCK);
                }
            });
            RippleView hvacRippleView = (RippleView) findViewById(R.id.id_hvac_view);
            RippleClickHelper.setDebouncedClickListener(hvacRippleView, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    remoteListener.onDataReceived(CarCommand.HVAC);
                }
            });

            // Start charge is bound to the center layout, not to a separate button view.
            RippleView chargingRippleView = (RippleView) findViewById(R.id.id_center_layout);
            RippleClickHelper.setDebouncedClickListener(chargingRippleView, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    remoteListener.onDataReceived(CarCommand.STARTCHARGE);
                }
            });

            RippleView stopChargingRippleView = (RippleView) findViewById(R.id.id_stopcharge_view);
            RippleClickHelper.setDebouncedClickListener(stopChargingRippleView, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    remoteListener.onDataReceived(CarCommand.STOPCHARGE);
                }
            });

            RippleView startClimateRippleView = (RippleView) findViewById(R.id.id_startclimate_view);
            RippleClickHelper.setDebouncedClickListener(startClimateRippleView, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    remoteListener.onDataReceived(CarCommand.STARTCLIMATE);
                }
            });

            RippleView stopClimateRippleView = (RippleView) findViewById(R.id.id_stopclimate_view);
            RippleClickHelper.setDebouncedClickListener(stopClimateRippleView, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    remoteListener.onDataReceived(CarCommand.STOPCLIMATE);
                }
            });
        } else {
            RippleView chargingRippleView = (RippleView) findViewById(R.id.id_center_layout);
            RippleClickHelper.setDebouncedClickListener(chargingRippleView, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    remoteListener.onDataReceived(CarCommand.STARTCHARGE);
                }
            });

            RippleView stopChargingRippleView = (RippleView) findViewById(R.id.id_stopcharge_view);
            RippleClickHelper.setDebouncedClickListener(stopChargingRippleView, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    remoteListener.onDataReceived(CarCommand.STOPCHARGE);
                }
            });

            RippleView lockRippleView = (RippleView) findViewById(R.id.id_lock_view);
            RippleClickHelper.setDebouncedClickListener(lockRippleView, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    remoteListener.onDataReceived(CarCommand.LOCK);
                }
            });
            RippleView unLockRippleView = (RippleView) findViewById(R.id.id_unlock_view);
            RippleClickHelper.setDebouncedClickListener(unLockRippleView, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    remoteListener.onDataReceived(CarCommand.UNLOCK);
                }
            });

            RippleView hvacRippleView = (RippleView) findViewById(R.id.id_hvac_view);
            RippleClickHelper.setDebouncedClickListener(hvacRippleView, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    remoteListener.onDataReceived(CarCommand.HVAC);
                }
            });

            RippleView startClimateRippleView = (RippleView) findViewById(R.id.id_startclimate_view);
            RippleClickHelper.setDebouncedClickListener(startClimateRippleView, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    remoteListener.onDataReceived(CarCommand.STARTCLIMATE);
                }
            });

            RippleView stopClimateRippleView = (RippleView) findViewById(R.id.id_stopclimate_view);
            RippleClickHelper.setDebouncedClickListener(stopClimateRippleView, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    remoteListener.onDataReceived(CarCommand.STOPCLIMATE);
                }
            });

        }
    }

    /**
     * statusChargeView must already be assigned. Within this panel the charging title is hidden
     * and the refresh button is shown. Tapping refresh sends VEHICLESTATUS. The view is then
     * filled from the cached status straight away.
     */
    private void bindStatusChargeView(){
        statusChargeView.findViewById(R.id.id_charging_title_layout).setVisibility(GONE);

        RippleView stopChargingRippleView = (RippleView) statusChargeView.findViewById(R.id.id_status_refresh);
        RippleClickHelper.setDebouncedClickListener(stopChargingRippleView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                remoteListener.onDataReceived(CarCommand.VEHICLESTATUS);
            }
        });

        statusChargeView.findViewById(R.id.id_status_refresh).setVisibility(VISIBLE);

        loadRecentStatus();

    }

    private void loadRecentStatus(){
        // Takes the last status held by SDMAppDataUtil, so the panel is filled without a new
        // request.
        SDMRecentCarStatusResponse recentCarStatusResponse = SDMAppDataUtil.getInstance().getRecentCarStatusResponse();
        statusChargeView.updateStatus(recentCarStatusResponse);
    }

    public void setupViews() {
        TextView centerTextView;
        // With the flag off, the constructor always inflates ui_ev_remote_control, so the status
        // charge view can be looked up here. With the flag on, only the buttons are bound.
        // updateStatus depends on this lookup having happened.
        if (!AppConfig.windowControlEnabled){
            statusChargeView = (SDMStatusChargeView) findViewById(R.id.id_status_charge_view);
            // Set before binding and before the first status update reaches the view.
            statusChargeView.setFromRemote(true);

            bindRemoteButtons();
            bindStatusChargeView();
        } else {
            bindRemoteButtons();
        }

        centerTextView = (TextView) findViewById(R.id.id_center_textview);

        // Shrinks the center label to 14 sp when its first line has 10 or more characters. "Start
        // charging" on the first line has 14 and is shrunk; "Charge" has 6 and keeps its layout
        // size. An empty label splits into one empty string and is left alone.
        String strContent = centerTextView.getText().toString();
        if (strContent.split("\n")[0].length()>=10){
            centerTextView.setTextSize(14f);
        }
    }

    /**
     * Passes a newer status to the charge view. This needs the lookup done in setupViews, which
     * happens only when AppConfig.windowControlEnabled is false.
     */
    public void updateStatus(SDMRecentCarStatusResponse recentCarStatusResponse){
        statusChargeView.updateStatus(recentCarStatusResponse);
    }

    public DataListener getOnRemoteInterface() {
        return remoteListener;
    }

    public void setOnRemoteInterface(DataListener listener) {
        this.remoteListener = listener;
    }

}
