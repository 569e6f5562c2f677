/*
 * Builds the vehicle status card: a car picture, four per-system status tiles, a fuel gauge and a
 * row of warning icons, all refreshed from one status response. updateStatus first checks each
 * warning source and records whether it fired, then forwards the response to the picture and
 * tiles. Last, it picks which tiles, gauge and fuel or battery warning to show from the app mode
 * held by the shared app data singleton. The recorded flags, together with fromRemote, decide
 * whether the warning row shows.
 */
package com.teltara.eubluelink.components.remote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.constants.CarControlType;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;

import teltara.euapi.model.vehicle.EUHeadLamp;
import teltara.euapi.model.vehicle.EUStopLamp;
import teltara.euapi.model.vehicle.EUTurnSignalLamp;

public class SDMStatusCarView extends FrameLayout {
    private SDMStatusCarImageView carImageView;

    private SDMStatusSingleStatusView engineStatusView;
    private SDMStatusSingleStatusView doorStatusView;
    private SDMStatusSingleStatusView climateStatusView;
    private SDMStatusSingleStatusView chargeStatusView;

    private ImageView gasWarningImage;
    private ImageView batteryWarningImage;
    private ImageView tireWarningImage;
    private ImageView breakOilWarningImage;
    private ImageView engineOilWarningImage;
    private ImageView keyWarningImage;
    private ImageView washerWarningImage;
    private ImageView lampWarningImage;

    private View warningLayout;
    private SDMStatusFuelView fuelView;

    /**
     * Refreshed from the app data singleton on every updateStatus call, so a mode change takes
     * effect on the next update.
     */
    private String appMode;
    /**
     * When true, the warning row is removed entirely, whatever the warning flags say.
     */
    private boolean fromRemote = false;

    public SDMStatusCarView(Context context) {
        this(context, null, 0);
    }

    public SDMStatusCarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMStatusCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_status_car_view, this);
        initViews();
    }

    public void initViews() {
        carImageView = (SDMStatusCarImageView)findViewById(R.id.id_car_image_view);
        engineStatusView = (SDMStatusSingleStatusView) findViewById(R.id.id_engine_status_view);
        doorStatusView = (SDMStatusSingleStatusView) findViewById(R.id.id_door_status_view);
        climateStatusView = (SDMStatusSingleStatusView) findViewById(R.id.id_climate_status_view);
        chargeStatusView = (SDMStatusSingleStatusView) findViewById(R.id.id_charge_status_view);

        breakOilWarningImage = (ImageView)findViewById(R.id.id_break_oil_warning_image);
        engineOilWarningImage = (ImageView)findViewById(R.id.id_engine_oil_warning_image);
        gasWarningImage = (ImageView)findViewById(R.id.id_gas_warning_image);
        batteryWarningImage = (ImageView)findViewById(R.id.id_battery_warning_image);
        keyWarningImage = (ImageView)findViewById(R.id.id_key_warning_image);
        washerWarningImage = (ImageView)findViewById(R.id.id_washer_warning_image);
        lampWarningImage = (ImageView)findViewById(R.id.id_lamp_warning_image);

        tireWarningImage = (ImageView) findViewById(R.id.id_tire_warning_image);

        warningLayout = findViewById(R.id.id_warning_layout);
        fuelView = (SDMStatusFuelView)findViewById(R.id.id_car_fuel_view);
        // The gauge is hidden for FCEV from the start, and updateStatus hides it again for that
        // mode.
        if(SDMAppDataUtil.getInstance().getAppMode().equals("FCEV")){
            fuelView.setVisibility(GONE);
        }
    }

    public void updateStatus(SDMRecentCarStatusResponse status) {
        appMode = SDMAppDataUtil.getInstance().getAppMode();
        // Each flag records whether its warning fired and feeds the final decision on the warning
        // row. The key warning has no flag and never affects the row.
        boolean gas = false;
        boolean battery = false;
        boolean tire = false;
        boolean breakOil = false;
        boolean engineOil = false;
        boolean washer = false;
        boolean lamp = false;

        // Low fuel counts only for the text true, in any case. The icon is assigned here, but its
        // visibility is left to the mode check below, which shows it only for non-electric modes.
        if (status.getLowFuelLight() != null && status.getLowFuelLight().equalsIgnoreCase("true")) {
            gasWarningImage.setImageResource(R.mipmap.ico_low_fuel_warning);
            gas = true;
        } else {
            gasWarningImage.setVisibility(View.GONE);
        }

        // 전기차만
        if (status.getBatteryStatus() <= 20) {
            // A battery status of 20 or less sets the flag. Whether the icon then shows is decided
            // by the mode branch below, not here.
            batteryWarningImage.setImageResource(R.mipmap.ico_ev_battery_warning);
            battery = true;
        } else {
            batteryWarningImage.setVisibility(View.GONE);
        }

        // Only the first tire pressure entry is read. Any of its five lamp values equal to 1
        // raises the warning, and null values count as off. For example, all values 0 except RR =
        // 1 shows the icon.
        if (status.getTirePressureLamp() != null && status.getTirePressureLamp().size() != 0) {
            Integer tirePressureWarningAll = status.getTirePressureLamp().get(0).getTirePressureLampAll();
            Integer tirePressureWarningFL = status.getTirePressureLamp().get(0).getTirePressureLampFL();
            Integer tirePressureWarningFR = status.getTirePressureLamp().get(0).getTirePressureLampFR();
            Integer tirePressureWarningRL = status.getTirePressureLamp().get(0).getTirePressureLampRL();
            Integer tirePressureWarningRR = status.getTirePressureLamp().get(0).getTirePressureLampRR();
            if ((tirePressureWarningAll!=null && tirePressureWarningAll == 1) || (tirePressureWarningFL!=null && tirePressureWarningFL == 1) ||
                    (tirePressureWarningFR!=null && tirePressureWarningFR == 1) || (tirePressureWarningRL!=null && tirePressureWarningRL == 1) ||
                    (tirePressureWarningRR!=null && tirePressureWarningRR == 1)) {
                tireWarningImage.setVisibility(View.VISIBLE);
                tireWarningImage.setImageResource(R.mipmap.ico_tire_pressure_warning);
                tire = true;
            } else {
                tireWarningImage.setVisibility(View.GONE);
            }
        } else {
            tireWarningImage.setVisibility(View.GONE);
        }

        // Brake oil, engine oil and washer fluid each show their icon only for a non-null true
        // value, which also sets the matching flag.
        if (status.getBreakOilStatus() != null && status.getBreakOilStatus()) {
            breakOilWarningImage.setVisibility(View.VISIBLE);
            breakOilWarningImage.setImageResource(R.mipmap.ico_break_oil_warning);
            breakOil = true;
        } else {
            breakOilWarningImage.setVisibility(View.GONE);
        }

        if (status.getEngineOilStatus() != null && status.getEngineOilStatus()) {
            engineOilWarningImage.setVisibility(View.VISIBLE);
            engineOilWarningImage.setImageResource(R.mipmap.ico_engine_oil_warning);
            engineOil = true;
        } else {
            engineOilWarningImage.setVisibility(View.GONE);
        }

        if(status.getSmartKeyBatteryWarning() != null && status.getSmartKeyBatteryWarning()) {
            keyWarningImage.setVisibility(View.VISIBLE);
            keyWarningImage.setImageResource(R.mipmap.ico_smartkey_battery_warning);
        } else {
            keyWarningImage.setVisibility(View.GONE);
        }

        if (status.getWasherFluidStatus() != null && status.getWasherFluidStatus()) {
            washerWarningImage.setVisibility(View.VISIBLE);
            washerWarningImage.setImageResource(R.mipmap.ico_washer_fluid_warning);
            washer = true;
        } else {
            washerWarningImage.setVisibility(View.GONE);
        }

        // The lamp warning fires when any of the stop, head or turn signal lamp objects is present
        // and reports true. A missing lamp wire section hides the icon.
        if (status.getLampWireStatus() != null) {
            EUStopLamp stopLampWarning = status.getLampWireStatus().getStopLamp();
            EUHeadLamp headLampWarning = status.getLampWireStatus().getHeadLamp();
            EUTurnSignalLamp turnSignalWarning = status.getLampWireStatus().getTurnSignalLamp();

            if ((stopLampWarning != null && stopLampWarning.isStopLampStatus())
                    || (headLampWarning != null && headLampWarning.isHeadLampStatus())
                    || (turnSignalWarning != null && turnSignalWarning.isTurnSignalLampStatus())) {
                lamp = true;
            }

            if (lamp) {
                lampWarningImage.setVisibility(View.VISIBLE);
                lampWarningImage.setImageResource(R.mipmap.ico_lamp_down_warning);
            } else {
                lampWarningImage.setVisibility(View.GONE);
            }
        } else {
            lampWarningImage.setVisibility(View.GONE);
        }

        // 미사용
        keyWarningImage.setVisibility(View.GONE);

        // The picture and all four tiles get the same response on every call; the mode check below
        // only changes which of them are visible.
        carImageView.updateStatus(status);
        engineStatusView.updateStatus(CarControlType.SDM_CAR_ENGINE, status);
        doorStatusView.updateStatus(CarControlType.SDM_CAR_DOOR, status);
        climateStatusView.updateStatus(CarControlType.SDM_CAR_CLIMATE, status);
        chargeStatusView.updateStatus(CarControlType.SDM_CAR_CHARGE, status);

        // Electric modes drop the engine tile, the gauge and the fuel warning. They also clear the
        // gas flag, so a low fuel reading cannot raise the warning row.
        if(appMode.equals("PSEV") || appMode.equals("EV2") || appMode.equals("EV3") || appMode.equals("EV4")){
            engineStatusView.setVisibility(View.GONE);
            doorStatusView.setVisibility(View.VISIBLE);
            climateStatusView.setVisibility(View.VISIBLE);
            chargeStatusView.setVisibility(View.VISIBLE);
            fuelView.setVisibility(View.GONE);
            gasWarningImage.setVisibility(View.GONE);
            if (battery) {
                batteryWarningImage.setVisibility(View.VISIBLE);
            }
            gas = false;
        } else {
            // Non-electric modes hide the battery icon and later clear the battery flag. For a
            // mode not named in this chain, only the icon handling runs, and the tiles and gauge
            // keep whatever visibility they had.
            batteryWarningImage.setVisibility(GONE);
            if (gas) {
                gasWarningImage.setVisibility(View.VISIBLE);
            }
            if(appMode.equals("PHEV") || appMode.equals("PHEV2")) {
                engineStatusView.setVisibility(View.VISIBLE);
                doorStatusView.setVisibility(View.VISIBLE);
                climateStatusView.setVisibility(View.VISIBLE);
                chargeStatusView.setVisibility(View.VISIBLE);
                // For the PHEV modes the gauge shows only when a fuel level is present, whereas
                // GEN2 below always shows it.
                if(status.getFuelLevel()==null) {
                    fuelView.setVisibility(View.GONE);
                } else {
                    fuelView.setVisibility(VISIBLE);
                    fuelView.setFuelLevel(status.getFuelLevel());
                }
            } else if(appMode.equals("GEN2")){
                engineStatusView.setVisibility(View.VISIBLE);
                doorStatusView.setVisibility(View.VISIBLE);
                climateStatusView.setVisibility(View.VISIBLE);
                chargeStatusView.setVisibility(View.GONE);
                fuelView.setVisibility(View.VISIBLE);
                fuelView.setFuelLevel(status.getFuelLevel());
            }else if(appMode.equals("FCEV")){
                engineStatusView.setVisibility(View.VISIBLE);
                doorStatusView.setVisibility(View.VISIBLE);
                climateStatusView.setVisibility(View.VISIBLE);
                chargeStatusView.setVisibility(View.GONE);
                fuelView.setVisibility(View.GONE);
            }
            battery = false;
        }

        // INVISIBLE when no flag is set keeps the row's space, so the card does not shift; GONE
        // for remote removes that space. For example, with only the washer flag set and fromRemote
        // false, the row is VISIBLE.
        if(fromRemote){
            warningLayout.setVisibility(View.GONE);
        } else {
            if (!gas && !battery && !tire && !breakOil && !engineOil && !washer && !lamp) {
                warningLayout.setVisibility(View.INVISIBLE);
            } else {
                warningLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Only stores the value; nothing is redrawn until the next updateStatus call.
     */
    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }
}
