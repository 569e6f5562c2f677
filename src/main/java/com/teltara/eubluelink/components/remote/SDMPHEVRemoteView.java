/*
 * Builds the remote control panel for a plug-in hybrid and turns button presses into CarCommand
 * values sent to the DataListener set through setOnRemoteInterface. The constructor uses the
 * window-control layout only when the vehicle's window safety option is 1 and
 * AppConfig.newRemoteLayout is on, and the standard layout otherwise. With the older layout, init
 * binds lock, unlock and charge start/stop plus a charge status card with a refresh button. With
 * the newer one it binds the charge buttons plus engine start/stop, lock, unlock, light, horn and
 * HVAC. Presses on each button are throttled to one per second.
 */
package com.teltara.eubluelink.components.remote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.andexert.library.RippleView;
import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppConfig;
import com.teltara.eubluelink.constants.CarCommand;
import com.teltara.eubluelink.callback.DataListener;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SDMPHEVRemoteView extends FrameLayout{

    /**
     * Bound only with the older layout and null with the newer one, so updateCarStatus may only be
     * called when AppConfig.newRemoteLayout is off.
     */
    private SDMStatusChargeView chargeStatusView;
    /**
     * startChargeView/stopChargeView belong to the older layout and
     * startChargeButton/stopChargeButton to the newer; both pairs are looked up by the same ids.
     */
    private RippleView startChargeView;
    private RippleView stopChargeView;
    private RippleView lockButton;
    private RippleView unlockButton;
    private RippleView startChargeButton;
    private RippleView stopChargeButton;
    private RippleView hornButton;
    private RippleView lightButton;
    private RippleView hvacButton;
    /**
     * Pressing it sends ENGINESTART.
     */
    private RippleView centerLayout;
    private RippleView engineStopButton;


    /**
     * Read when a press arrives, not at binding, so it may be set after construction but must be
     * set before the first press; a press while it is null throws a NullPointerException.
     */
    private DataListener remoteListener;
    /**
     * Set whenever the window safety option is 1, even when the older layout flag forces the
     * standard layout.
     */
    private boolean windowControl = false;

    public SDMPHEVRemoteView(Context context) {
        this(context, null);
    }

    public SDMPHEVRemoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMPHEVRemoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any missing link in the vehicle info chain falls back to the standard layout.
        if(EUUserInfo.getInstance().getVinInfoItem() != null){
            if(EUUserInfo.getInstance().getVinInfoItem().getOption() != null){
                if(EUUserInfo.getInstance().getVinInfoItem().getOption().getWindowSafetyOption() == 1 /* window safety */){
                    if(AppConfig.newRemoteLayout) {
                        LayoutInflater.from(context).inflate(R.layout.ui_phev_remote_window_control, this);
                    }else {
                        LayoutInflater.from(context).inflate(R.layout.ui_phev_remote_control, this);
                    }
                    windowControl = true;
                }else {
                    LayoutInflater.from(context).inflate(R.layout.ui_phev_remote_control, this);
                }
            }else {
                LayoutInflater.from(context).inflate(R.layout.ui_phev_remote_control, this);
            }
        }else {
            LayoutInflater.from(context).inflate(R.layout.ui_phev_remote_control, this);
        }

        // Runs after inflation because it looks up the buttons in the inflated layout.
        init();
    }

    /**
     * RxView.clicks installs its own click listener on each view, replacing any earlier one.
     * throttleFirst passes the first press and drops the rest for one second, so a double tap
     * sends one command.
     */
    private void bindButtons(){
        // Must take the same branch as init, since each branch only uses the fields init looked up
        // for that flag.
        if(!AppConfig.newRemoteLayout) {
            RxView.clicks(startChargeView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            remoteListener.onDataReceived(CarCommand.STARTCHARGE);
                        }
                    });
            RxView.clicks(stopChargeView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            remoteListener.onDataReceived(CarCommand.STOPCHARGE);
                        }
                    });
            RxView.clicks(lockButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            remoteListener.onDataReceived(CarCommand.LOCK);
                        }
                    });
            RxView.clicks(unlockButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            remoteListener.onDataReceived(CarCommand.UNLOCK);
                        }
                    });
        }else {
            // The newer layout sends the same charge, lock and unlock commands, plus engine start
            // from the center area and engine stop, light, horn and HVAC.
            RxView.clicks(startChargeButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            remoteListener.onDataReceived(CarCommand.STARTCHARGE);
                        }
                    });
            RxView.clicks(stopChargeButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            remoteListener.onDataReceived(CarCommand.STOPCHARGE);
                        }
                    });
            RxView.clicks(centerLayout)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            remoteListener.onDataReceived(CarCommand.ENGINESTART);
                        }
                    });
            RxView.clicks(engineStopButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            remoteListener.onDataReceived(CarCommand.ENGINESTOP);
                        }
                    });
            RxView.clicks(lockButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            remoteListener.onDataReceived(CarCommand.LOCK);
                        }
                    });
            RxView.clicks(unlockButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            remoteListener.onDataReceived(CarCommand.UNLOCK);
                        }
                    });
            RxView.clicks(lightButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            remoteListener.onDataReceived(CarCommand.LIGHT);
                        }
                    });
            RxView.clicks(hornButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            remoteListener.onDataReceived(CarCommand.HORN);
                        }
                    });
            RxView.clicks(hvacButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            remoteListener.onDataReceived(CarCommand.HVAC);
                        }
                    });
        }
    }

    /**
     * Swaps the charge card's title for its refresh button. A refresh only sends VEHICLESTATUS
     * through the listener; the card shows the cached status at once.
     */
    private void setupRefresh(){
        chargeStatusView.findViewById(R.id.id_charging_title_layout).setVisibility(View.GONE);
        chargeStatusView.findViewById(R.id.id_status_refresh).setVisibility(View.VISIBLE);
        RippleClickHelper.setDebouncedClickListener((RippleView) chargeStatusView.findViewById(R.id.id_status_refresh), new OnClickListener() {
            @Override
            public void onClick(View v) {
                remoteListener.onDataReceived(CarCommand.VEHICLESTATUS);
            }
        });
        updateStatus();
    }

    /**
     * Shows the last response cached in SDMAppDataUtil; the card changes again only through
     * updateCarStatus.
     */
    private void updateStatus(){
        SDMRecentCarStatusResponse response = SDMAppDataUtil.getInstance().getRecentCarStatusResponse();

        chargeStatusView.updateStatus(response);
    }

    public void init(){
        if(!AppConfig.newRemoteLayout) {
            chargeStatusView = (SDMStatusChargeView) findViewById(R.id.id_status_charge_view);
            chargeStatusView.setFromRemote(true);
            startChargeView = (RippleView) findViewById(R.id.id_startcharge_view);
            stopChargeView = (RippleView) findViewById(R.id.id_stopcharge_view);

            lockButton = (RippleView) findViewById(R.id.id_lock_view);
            unlockButton = (RippleView) findViewById(R.id.id_unlock_view);

            bindButtons();
            // Must follow the chargeStatusView lookup, which it uses.
            setupRefresh();
        }else {
            lockButton = (RippleView) findViewById(R.id.id_lock_view);
            unlockButton = (RippleView) findViewById(R.id.id_unlock_view);
            lightButton = (RippleView) findViewById(R.id.id_light_view);
            hornButton = (RippleView) findViewById(R.id.id_horn_view);
            hvacButton = (RippleView) findViewById(R.id.id_hvac_view);
            centerLayout = (RippleView) findViewById(R.id.id_center_layout);
            engineStopButton = (RippleView) findViewById(R.id.id_enginestop_view);
            startChargeButton = (RippleView) findViewById(R.id.id_startcharge_view);
            stopChargeButton = (RippleView) findViewById(R.id.id_stopcharge_view);
            bindButtons();

        }
    }

    /**
     * Needs the older layout, where the card is bound.
     */
    public void updateCarStatus(SDMRecentCarStatusResponse response){
        chargeStatusView.updateStatus(response);
    }
    public DataListener getOnRemoteInterface() {
        return remoteListener;
    }

    public void setOnRemoteInterface(DataListener remoteInterface) {
        this.remoteListener = remoteInterface;
    }

}
