/*
 * Shows a fuel-cell vehicle's driving range, a hydrogen tank image, average consumption,
 * air-purification and CO2-reduction figures, and a collapsible eco-drive panel. The constructor
 * inflates the layout and calls initViews, which finds the child views and wires the panel toggle.
 * bindStatus then fills those views from a car status response, so it only works after
 * construction has finished. The static ecoDriveOpen flag is shared by every instance, so a newly
 * built view opens its panel if an earlier one was left open.
 */
package com.teltara.eubluelink.components.remote;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;
import com.teltara.eubluelink.util.AppUtil;

import teltara.euapi.model.vehicle.EUFcevStatus;
import teltara.euapi.model.vehicle.EUUnit;

/**
 * 개요     : 연료잔량 커스텀 뷰
 */
public class SDMFCEVStatusChargeView extends FrameLayout {

    // ui
    private ImageView ecoDriveImage;
    private TextView drivingDistanceUnitText;
    private RelativeLayout ecoDriveInfoLayout;
    private ImageView tankImage;
    private TextView drivingDistanceText;
    private TextView fuelRatioText;
    private TextView kmPerKgText;
    private TextView airCleaningText;
    private TextView co2ReductionText;
    private TextView dateText;
    private TextView airCleaningManText;
    private TextView co2ReductionLabelText;
    private TextView airCleaningDescText;
    private TextView co2ReductionDescText;

    private Context context;
    private String appMode;

    /**
     * Static, so the open or closed state outlives any single view; initViews reads it to restore
     * the panel on every new instance.
     */
    public static boolean ecoDriveOpen = false;


    public SDMFCEVStatusChargeView(Context context) {
        this(context, null);
    }

    public SDMFCEVStatusChargeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end up here, so inflation and initViews run exactly once per
     * instance whichever one the layout system calls.
     */
    public SDMFCEVStatusChargeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ui_fcev_status_charge_view, this);
        initViews();
    }

    /**
     * 연료잔량에 따른 Tank 그림 Return
     */
    private Drawable getTankDrawable(Context context, double fuel, String lowFuelLight) {

        // Each band selects one of eleven tank images, and type stays 0 when no band matches. For
        // example, 50 falls in 47–56 and gives type 5, so fe_tank_05 is used. Values in the
        // half-unit gaps between bands (for example 6.2 or 18.2), negative values and values above
        // 126.5 match no branch and get the empty-tank image.
        int type = 0;
        if (fuel >= 0 && fuel <= 6) {
            type = 0; // map 00
        } else if (fuel >= 6.5 && fuel <= 18) {
            type = 1; // map 01
        } else if (fuel >= 18.5 && fuel <= 27.5) {
            type = 2; // map 02
        } else if (fuel >= 28 && fuel <= 37) {
            type = 3; // map 03
        } else if (fuel >= 37.5 && fuel <= 46.5) {
            type = 4; // map 04
        } else if (fuel >= 47 && fuel <= 56) {
            type = 5; // map 05
        } else if (fuel >= 56.5 && fuel <= 65.5) {
            type = 6; // map 06
        } else if (fuel >= 66 && fuel <= 75) {
            type = 7; // map 07
        } else if (fuel >= 75.5 && fuel <= 84.5) {
            type = 8; // map 08
        } else if (fuel >= 85 && fuel <= 94.5) {
            type = 9; // map 09
        } else if (fuel >= 95 && fuel <= 100) {
            type = 10; // map 10
        } else if (fuel >= 100.5 && fuel <= 126.5) {
            type = 11; // map 11
        }

        // lowFuelLight is a string, and only a case-insensitive "true" selects the low-fuel
        // variant. Null or any other text gives the normal image for the same level.
        switch (type) {
            case 1:
                if (lowFuelLight != null && lowFuelLight.equalsIgnoreCase("true")) {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_low_01);
                } else {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_01);
                }
            case 2:
                if (lowFuelLight != null && lowFuelLight.equalsIgnoreCase("true")) {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_low_02);
                } else {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_02);
                }
            case 3:
                if (lowFuelLight != null && lowFuelLight.equalsIgnoreCase("true")) {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_low_03);
                } else {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_03);
                }
            case 4:
                if (lowFuelLight != null && lowFuelLight.equalsIgnoreCase("true")) {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_low_04);
                } else {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_04);
                }
            case 5:
                if (lowFuelLight != null && lowFuelLight.equalsIgnoreCase("true")) {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_low_05);
                } else {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_05);
                }
            case 6:
                if (lowFuelLight != null && lowFuelLight.equalsIgnoreCase("true")) {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_low_06);
                } else {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_06);
                }
            case 7:
                if (lowFuelLight != null && lowFuelLight.equalsIgnoreCase("true")) {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_low_07);
                } else {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_07);
                }
            case 8:
                if (lowFuelLight != null && lowFuelLight.equalsIgnoreCase("true")) {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_low_08);
                } else {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_08);
                }
            case 9:
                if (lowFuelLight != null && lowFuelLight.equalsIgnoreCase("true")) {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_low_09);
                } else {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_09);
                }
            case 10:
            // Levels from 100.5 to 126.5 reuse the full-tank image, so readings above 100 still
            // draw a full tank.
            case 11:
                if (lowFuelLight != null && lowFuelLight.equalsIgnoreCase("true")) {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_low_10);
                } else {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_10);
                }
            // Type 0 and anything unexpected both fall back to the empty tank.
            case 0:
            default:
                if (lowFuelLight != null && lowFuelLight.equalsIgnoreCase("true")) {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_low_00);
                } else {
                    return context.getResources().getDrawable(R.mipmap.fe_tank_00);
                }
        }
    }

    /**
     * 거리 단위 가져오기
     */
    public static String getDistanceUnit(Context context, int unit) {
        // Kilometres is the default, so any unit code other than 0 or 1 also shows the km label;
        // only 1 switches to miles.
        String str = context.getResources().getString(R.string.eco_unit_km);
        switch (unit) {
            case 0:
                str = context.getResources().getString(R.string.eco_unit_km);
                break;
            case 1:
                str = context.getResources().getString(R.string.app_miles);
                break;
        }
        return str;

    }

    /**
     * Eco Drive 접었다 펼쳤다
     */
    private void toggleEcoDriveInfo() {

        // Flips the shared static flag and keeps the arrow and the panel in step with it. The open
        // arrow is shown while the panel is hidden, and the close arrow while it is visible.
        if (ecoDriveOpen) {
            ecoDriveOpen = false;
            ecoDriveImage.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_open));
            ecoDriveInfoLayout.setVisibility(GONE);
        } else {
            ecoDriveOpen = true;
            ecoDriveImage.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_close));
            ecoDriveInfoLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 화면 초기화
     */
    public void initViews() {

        // 연비정보보기 버튼 이미지
        ecoDriveImage = (ImageView) findViewById(R.id.id_fc_eco_drive_imageview);
        ecoDriveInfoLayout = (RelativeLayout) findViewById(R.id.id_fc_open_eco_drive_info_layout);
        drivingDistanceText = (TextView) findViewById(R.id.id_fc_driving_distance_text);
        drivingDistanceUnitText = (TextView) findViewById(R.id.id_fc_driving_distance_text_unit);

        // layout
        tankImage = (ImageView) findViewById(R.id.id_layout_fc_tank_image);

        fuelRatioText = (TextView) findViewById(R.id.id_fc_average_fuel_ratio_num);
        kmPerKgText = (TextView) findViewById(R.id.id_fc_km_per_kg);
        airCleaningText = (TextView) findViewById(R.id.id_fc_air_cleaning_num);
        airCleaningManText = (TextView) findViewById(R.id.id_fc_air_cleaning_for_man_textview);
        co2ReductionText = (TextView) findViewById(R.id.id_fc_co2_redutions_num);
        co2ReductionLabelText = (TextView) findViewById(R.id.id_fc_co2_redutions_textview);
        airCleaningDescText = (TextView) findViewById(R.id.id_fc_air_cleaning_desc);
        co2ReductionDescText = (TextView) findViewById(R.id.id_fc_co2_redutions_desc);

        dateText = (TextView) findViewById(R.id.id_fc_open_eco_drive_info_date_layout);

        // eco drive 컨텐츠 접기, 펼치기
        findViewById(R.id.id_fc_eco_drive_layout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleEcoDriveInfo();
            }
        });

        // 처음
        if (SDMFCEVStatusChargeView.ecoDriveOpen) {
            // toggleEcoDriveInfo inverts the flag, so it is cleared first. The toggle then sets it
            // back to true and makes the panel visible; calling the toggle without clearing would
            // close the panel instead.
            SDMFCEVStatusChargeView.ecoDriveOpen = false;
            toggleEcoDriveInfo();
        }
    }

    /**
     * 데이터 바인딩
     */
    public void bindStatus(SDMRecentCarStatusResponse carStatusResponse) {
        // A null response leaves every view showing whatever it last displayed.
        if (carStatusResponse == null)
            return;

        appMode = SDMAppDataUtil.getInstance().getAppMode();

        // With no fuel-cell status, nothing below is updated, and the range, tank and eco figures
        // keep their earlier values.
        EUFcevStatus fcevStatus = carStatusResponse.getFcevStatus();
        if (fcevStatus != null) {

            // 주행 가능 거리
            if (fcevStatus.getDrvDistance() != null) {
                // Uses the total available range reported under range-by-fuel; if it is null, the
                // range text and unit are left unchanged.
                EUUnit rangeByFuel = fcevStatus.getDrvDistance().getRangeByFuel().getTotalAvailableRange();
                if (rangeByFuel != null) {
                    // Positive ranges are floored to a whole number, so 312.8 shows "312"; zero or
                    // negative shows "---".
                    drivingDistanceText.setText(rangeByFuel.getValue() > 0 ? String.valueOf((int) (Math.floor(rangeByFuel.getValue()))) : "---");
                    // The unit label comes from AppUtil rather than from this class's
                    // getDistanceUnit.
                    drivingDistanceUnitText.setText(AppUtil.getDistanceUnit(context, rangeByFuel.getUnit()));
                }
            }

            // H2탱크충전상태
            double remain = fcevStatus.getH2TankCap();
            tankImage.setImageDrawable(getTankDrawable(context, remain, carStatusResponse.getLowFuelLight()));

            // 날짜
            String dateTime = AppUtil.formatDateTime(carStatusResponse.getCarstatusDate());
            // The formatted status time is inserted into the localized date template.
            dateText.setText(String.format(context.getResources().getString(R.string.app_status_fcev_info_date_form), dateTime));

            // 1kg당 주행 거리
            double avgFCL = fcevStatus.getAvgFCL();
            // fcl >= 0.0 && <= 150.0
            fuelRatioText.setText((avgFCL >= 0.0 && avgFCL <= 150.0) ? String.valueOf(avgFCL) : "---");

            // 공기 청정 (1인 분량 x인 분량오염물질)
            double airPur = fcevStatus.getAirPur();
            int airPurforMan = fcevStatus.getAirPurforMan();
            airCleaningText.setText(AppUtil.formatOneDecimal(context, airPur));
            // The person count gets an "x" prefix, so 3 shows "x3".
            airCleaningManText.setText("x" + airPurforMan);

            String airCleaningDesc = context.getResources().getString(R.string.app_status_fcev_air_purification_desc);
            // The same person count is inserted into the localized air-purification description.
            airCleaningDescText.setText(String.format(airCleaningDesc, String.valueOf(airPurforMan)));

            // CO₂감소량
            double co2rdc = fcevStatus.getCo2rdc();
            int ar_kg = fcevStatus.getCo2rdcTripDist();
            int unit_en = fcevStatus.getCo2rdcTripDistUnit();
            co2ReductionText.setText(AppUtil.formatOneDecimal(context, co2rdc));

            // The label is the trip distance, a space, then the unit string chosen by
            // getDistanceUnit from the response's unit code.
            co2ReductionLabelText.setText(ar_kg + " " + getDistanceUnit(context, unit_en));

            String co2ReductionDesc = context.getResources().getString(R.string.app_status_fcev_co2_reduction_desc);
            // The description uses the same distance and unit but joins them without a space.
            co2ReductionDescText.setText(String.format(co2ReductionDesc, ar_kg + getDistanceUnit(context, unit_en)));
        }
    }

}
