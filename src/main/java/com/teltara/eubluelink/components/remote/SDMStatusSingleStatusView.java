/*
 * Shows the state of one vehicle control, namely door lock, windows, charging, engine or climate,
 * as a title, a status text and an icon. updateStatus picks the branch from the CarControlType and
 * reads the matching fields of the status response. Active states get the accent color and
 * inactive ones white. Only the right-hand block is used; updateStatus hides the left one on every
 * call.
 */
package com.teltara.eubluelink.components.remote;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.constants.CarControlType;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;

import teltara.euapi.model.vehicle.EUWindowOpen;

public class SDMStatusSingleStatusView extends FrameLayout {

    private ImageView statusImage;

    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    private TextView leftTitleText;
    private TextView leftStatusText;

    private TextView rightTitleText;
    private TextView rightStatusText;
    /**
     * Kept for the string lookups in updateStatus.
     */
    private Context context;

    public SDMStatusSingleStatusView(Context context) {
        this(context, null);
    }

    public SDMStatusSingleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMStatusSingleStatusView(Context context,
                                 AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ui_status_single_status_view, this);
        findViews();
    }


    /**
     * API 23 and later use getColor with a null theme; older versions use the one-argument form.
     */
    private void setTextColorRes(TextView v, int id) {
        v.setTextColor(Build.VERSION.SDK_INT >= 23 ? getResources().getColor(id, null) : getResources().getColor(id));
    }

    public void findViews() {
        statusImage = findViewById(R.id.id_car_status_image);

        leftLayout = (LinearLayout)findViewById(R.id.id_left_status_layout);
        leftTitleText = (TextView)findViewById(R.id.id_left_title_text);
        leftStatusText = (TextView)findViewById(R.id.id_left_status_text);

        rightLayout = (LinearLayout)findViewById(R.id.id_right_status_layout);
        rightTitleText = (TextView)findViewById(R.id.id_right_title_text);
        rightStatusText = (TextView)findViewById(R.id.id_right_status_text);
    }

    /**
     * Each call first hides the left block and shows the right one. A type with no branch changes
     * nothing else, so the earlier text and icon stay.
     */
    public void updateStatus(CarControlType type, SDMRecentCarStatusResponse mCarStatus) {
        leftLayout.setVisibility(View.GONE);
        rightLayout.setVisibility(View.VISIBLE);
        if (type == CarControlType.SDM_CAR_DOOR) {
            rightTitleText.setText(context.getResources().getString(R.string.app_lock_doors));
            // true means locked and is shown in white; unlocked uses the accent color.
            boolean status = mCarStatus.isDoorLock();
            // lock
            if (!status) {
                rightStatusText.setText(context.getResources().getString(R.string.app_door_unlocked));
                statusImage.setImageResource(R.mipmap.ic_status_car_door_on);
                setTextColorRes(rightStatusText, R.color.color00aad2);
            } else {
                rightStatusText.setText(context.getResources().getString(R.string.app_door_locked));
                statusImage.setImageResource(R.mipmap.ic_status_car_door_off);
                setTextColorRes(rightStatusText, android.R.color.white);
            }
        } else if (type == CarControlType.SDM_CAR_WINDOW) {

            rightTitleText.setText(context.getResources().getString(R.string.app_seat_window_title));
            EUWindowOpen windowOpen = mCarStatus.getWindowOpen();

            // Without window data the view falls back to the door lock display, which also
            // replaces the title set just above.
            if(windowOpen == null)
            {

                updateStatus(CarControlType.SDM_CAR_DOOR, mCarStatus);
                return;
            }

            // The windows count as open if any of the four reports 1. Any other value counts as
            // closed.
            boolean status = (windowOpen.getFrontLeft() == 1 ||
                    windowOpen.getFrontRight() == 1 ||
                    windowOpen.getBackLeft() == 1 ||
                    windowOpen.getBackRight() == 1);
            if (status) {
                rightStatusText.setText(context.getResources().getString(R.string.app_trunk_open));
                statusImage.setImageResource(R.mipmap.ico_window_rounded);

                setTextColorRes(rightStatusText, R.color.color00aad2);

            } else {
                rightStatusText.setText(context.getResources().getString(R.string.app_trunk_closed));
                statusImage.setImageResource(R.mipmap.ico_window_off_rounded);

                setTextColorRes(rightStatusText, android.R.color.white);

            }
        } else if (type == CarControlType.SDM_CAR_CHARGE) {
            rightTitleText.setText(context.getResources().getString(R.string.app_charge));
            int chargeWire = mCarStatus.getBatteryPlugin();
            // 현재 충전중인지 아닌지 체크
            if (mCarStatus.isBatteryCharge()) {
                // Plug 1 shows fast charging, and 2 or 3 shows slow charging. Any other plug value
                // keeps the previous status text, while the icon and color still switch to the
                // charging state.
                if (chargeWire == 1 ) {
                    rightStatusText.setText(context.getResources().getString(R.string.app_fast_charging));
                } else if (chargeWire == 2 || chargeWire == 3) {
                    rightStatusText.setText(context.getResources().getString(R.string.app_slow_charging));
                }

                statusImage.setImageResource(R.mipmap.ic_status_car_charge_on);
                setTextColorRes(rightStatusText, R.color.color00aad2);
            } else {
                // Plugged in but not charging shows standing by when the charge mode is "1", and
                // not charging otherwise. Plug 0 shows no plug. Other plug values keep the earlier
                // text.
                if (chargeWire == 1 || chargeWire == 2 || chargeWire == 3) {

                    if ( mCarStatus.getChargeMode().equals("1")) {
                        rightStatusText.setText(context.getResources().getString(R.string.app_standingby));
                    } else {
                        rightStatusText.setText(context.getResources().getString(R.string.app_not_charging));
                    }

                } else if (chargeWire == 0) {
                    // 충전기 꽂혀있는지 아닌지 체크
                    rightStatusText.setText(context.getResources().getString(R.string.app_charger_noplug));
                }
                statusImage.setImageResource(R.mipmap.ic_status_car_charge_off);
                setTextColorRes(rightStatusText, android.R.color.white);
            }
        } else if (type == CarControlType.SDM_CAR_ENGINE) {
            rightTitleText.setText(context.getResources().getString(R.string.app_engine));
            // The engine and climate branches follow the same on/off pattern, with an accent color
            // for on and white for off.
            boolean status = mCarStatus.isEngine();
            if (status) {
                rightStatusText.setText(context.getResources().getString(R.string.app_on));
                statusImage.setImageResource(R.mipmap.ic_status_car_engine_on);

                setTextColorRes(rightStatusText, R.color.color00aad2);

            } else {
                rightStatusText.setText(context.getResources().getString(R.string.app_off));
                statusImage.setImageResource(R.mipmap.ico_engine_off_rounded);
                setTextColorRes(rightStatusText, android.R.color.white);

            }
        }else if (type == CarControlType.SDM_CAR_CLIMATE) {
            rightTitleText.setText(context.getResources().getString(R.string.eco_climate));
            boolean status = mCarStatus.isAirCtrl();
            if (status) {
                rightStatusText.setText(context.getResources().getString(R.string.app_on));
                statusImage.setImageResource(R.mipmap.ic_status_car_climate_on);
                setTextColorRes(rightStatusText, R.color.color00aad2);

            } else {
                rightStatusText.setText(context.getResources().getString(R.string.app_off));
                statusImage.setImageResource(R.mipmap.ic_status_car_climate_off);
                setTextColorRes(rightStatusText, android.R.color.white);

            }
        }
    }
}
