/*
 * Builds the remote-control screen and turns each debounced button tap into a CarCommand passed to
 * the DataListener supplied through setOnRemoteInterface. The constructor picks a layout from the
 * signed-in vehicle's window safety option and AppConfig.remoteStartEnabled, then calls setup to
 * wire the buttons. With remote start enabled, engine start/stop, light, horn, HVAC, lock and
 * unlock are wired. Otherwise a status car view, light, horn, lock, unlock and a refresh button
 * are wired, and the last-update time and a timed toast are shown. Only the refresh handler checks
 * the listener for null, so it needs to be set before any other button is tapped.
 */
package com.teltara.eubluelink.components.remote;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppConfig;
import com.teltara.eubluelink.callback.DataListener;
import com.teltara.eubluelink.constants.CarCommand;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.RippleClickHelper;

/**
 * 개요
 * 
 * - 원격제어 UI Custom View
 * 
 */
public class SDMGENRemoteView extends FrameLayout {

    private SDMStatusCarView statusCarView;
    private DataListener remoteInterface;

    /**
     * Set to true only when the vehicle reports window safety option 1.
     */
    private boolean windowControl = false; // 창문제어

    public SDMGENRemoteView(Context context) {
        this(context, null);
    }

    public SDMGENRemoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMGENRemoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The window-control layout needs both window safety option 1 and remote start enabled.
        // Option 1 without remote start, a missing VIN item or option, or any other option value
        // all inflate the plain remote layout.
        if (EUUserInfo.getInstance().getVinInfoItem() != null && EUUserInfo.getInstance().getVinInfoItem().getOption() != null
                && EUUserInfo.getInstance().getVinInfoItem().getOption().getWindowSafetyOption() == 1) {
            if (AppConfig.remoteStartEnabled) {
                LayoutInflater.from(context).inflate(R.layout.ui_gen_remote_window_control, this);
            } else {
                LayoutInflater.from(context).inflate(R.layout.ui_gen_remote_control, this);
            }
            windowControl = true;
        } else {
            LayoutInflater.from(context).inflate(R.layout.ui_gen_remote_control, this);
        }
        // Runs after inflation because every findViewById in setupButtons depends on the inflated
        // children.
        setup();
    }

    /**
     * 버튼 초기화
     */
    private void setupButtons() {

        // This flag decides both which buttons are wired and whether statusCarView is assigned at
        // all. updateStatus depends on statusCarView, which is set only in the else branch.
        if (AppConfig.remoteStartEnabled) {

            RippleView engineStartButton = (RippleView) findViewById(R.id.id_center_layout);
            RippleClickHelper.setDebouncedClickListener(engineStartButton, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    remoteInterface.onDataReceived(CarCommand.ENGINESTART);
                }
            });

            RippleView enginestopButton = (RippleView) findViewById(R.id.id_enginestop_view);
            RippleClickHelper.setDebouncedClickListener(enginestopButton, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    remoteInterface.onDataReceived(CarCommand.ENGINESTOP);
                }
            });

            RippleView lightButton = (RippleView) findViewById(R.id.id_light_view);
            RippleClickHelper.setDebouncedClickListener(lightButton, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    remoteInterface.onDataReceived(CarCommand.LIGHT);
                }
            });

            RippleView hornButton = (RippleView) findViewById(R.id.id_horn_view);
            RippleClickHelper.setDebouncedClickListener(hornButton, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    remoteInterface.onDataReceived(CarCommand.HORN);
                }
            });
            RippleView hvacButton = (RippleView) findViewById(R.id.id_hvac_view);
            RippleClickHelper.setDebouncedClickListener(hvacButton, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    remoteInterface.onDataReceived(CarCommand.HVAC);
                }
            });


            RippleView lockButton = (RippleView) findViewById(R.id.id_lock_view);
            RippleClickHelper.setDebouncedClickListener(lockButton, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    remoteInterface.onDataReceived(CarCommand.LOCK);
                }
            });

            RippleView unlockButton = (RippleView) findViewById(R.id.id_unlock_view);
            RippleClickHelper.setDebouncedClickListener(unlockButton, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    remoteInterface.onDataReceived(CarCommand.UNLOCK);
                }
            });
        } else {
            // The status car view is marked as shown from the remote screen before initToast
            // pushes data into it.
            statusCarView = (SDMStatusCarView) findViewById(R.id.id_status_car_view);
            statusCarView.setFromRemote(true);

            RippleView table2 = (RippleView) findViewById(R.id.id_light_view);
            RippleClickHelper.setDebouncedClickListener(table2, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    remoteInterface.onDataReceived(CarCommand.LIGHT);
                }
            });

            RippleView table4 = (RippleView) findViewById(R.id.id_horn_view);
            RippleClickHelper.setDebouncedClickListener(table4, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    remoteInterface.onDataReceived(CarCommand.HORN);
                }
            });

            RippleView table1 = (RippleView) findViewById(R.id.id_lock_view);
            RippleClickHelper.setDebouncedClickListener(table1, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    remoteInterface.onDataReceived(CarCommand.LOCK);
                }
            });

            RippleView table3 = (RippleView) findViewById(R.id.id_unlock_view);
            RippleClickHelper.setDebouncedClickListener(table3, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    remoteInterface.onDataReceived(CarCommand.UNLOCK);
                }
            });

            // initToast has to run first: it sets the toast text and feeds statusCarView, and
            // setupRefreshAndStatus then makes that toast visible.
            initToast();
            setupRefreshAndStatus();
        }
    }

    /**
     * 상태 및 갱신 버튼 설정
     */
    private void setupRefreshAndStatus() {
        RippleView btnRefresh = (RippleView) findViewById(R.id.id_refresh_status_layout);
        RippleClickHelper.setDebouncedClickListener(btnRefresh, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Refresh sends VEHICLESTATUS, and a tap is ignored while no listener is set.
                if (remoteInterface != null)
                    remoteInterface.onDataReceived(CarCommand.VEHICLESTATUS);
            }
        });

        // The last-update line is filled from the cached response at setup time, and updateStatus
        // refreshes it later.
        settingLasgUpdate(SDMAppDataUtil.getInstance().getRecentCarStatusResponse());

        showToast();
    }

    /**
     * Toast
     */
    private void initToast() {
        // 가장 최근 차상태 획득
        SDMRecentCarStatusResponse recentCarStatusResponse = SDMAppDataUtil.getInstance().getRecentCarStatusResponse();
        // A cached status selects the second toast text, and no cache selects the first. The
        // status car view then gets an empty response instead of null.
        if (recentCarStatusResponse != null) {
            ((TextView) findViewById(R.id.toast_textView)).setText(getResources().getString(R.string.app_remote_status_toast2));
        } else {
            ((TextView) findViewById(R.id.toast_textView)).setText(getResources().getString(R.string.app_remote_status_toast1));
            recentCarStatusResponse = new SDMRecentCarStatusResponse();
        }
        statusCarView.updateStatus(recentCarStatusResponse);
    }

    /**
     * Last Update 설정
     */
    private void settingLasgUpdate(SDMRecentCarStatusResponse carStatusResponse) {
        // A missing response is replaced by an empty one, so the date formatter still runs on its
        // default date.
        if (carStatusResponse == null)
            carStatusResponse = new SDMRecentCarStatusResponse();

        TextView lastUpdateText = (TextView) findViewById(R.id.id_lastupdate_time_textview);

        String dateText = AppUtil.formatDateTime(carStatusResponse.getCarstatusDate());

        // The formatted date is inserted into the localized "last updated" template.
        lastUpdateText.setText(String.format(getResources().getString(R.string.app_last_updated), dateText));
    }

    /**
     * 메인 함수
     */
    public void setup() {
        setupButtons();
    }

    /**
     * 데이터 연결
     */
    public void updateStatus(SDMRecentCarStatusResponse res) {
        // Pushes the new status to the car view and rewrites the last-update time, in that order.
        statusCarView.updateStatus(res);
        settingLasgUpdate(res);
    }

    /**
     * Toast
     */
    public void showToast() {
        findViewById(R.id.toast_textView).setVisibility(View.VISIBLE);

        // new Handler() posts to the calling thread's looper, and the toast is hidden 5000 ms
        // later. Each call schedules its own hide, so showing it at 0 s and again at 3 s still
        // hides it at 5 s.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                findViewById(R.id.toast_textView).setVisibility(View.GONE);
            }
        }, 5000);
    }

    /**
     * Get OnRemoteInterface
     *
     * @return remoteInterface
     */
    public DataListener getOnRemoteInterface() {
        return remoteInterface;
    }

    /**
     * Set OnRemoteInterface
     */
    public void setOnRemoteInterface(DataListener remoteInterface) {
        // Replaces the single listener that every button's command is sent to.
        this.remoteInterface = remoteInterface;
    }

}
