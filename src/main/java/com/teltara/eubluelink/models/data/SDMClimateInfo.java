/*
 * Holds the climate settings for one car and is serialisable so SDMAppDataUtil can persist it
 * through Hawk. Its constructor fills defaults and, when EUUserInfo has VIN info with an option,
 * sets the heating list and the starting temperature index. Both come from that option and from
 * the app mode SDMAppDataUtil derives. getInitSeatInfo rebuilds the seat list from the vehicle's
 * seat heater data, and the remaining members are plain accessors.
 */
package com.teltara.eubluelink.models.data;

import com.teltara.eubluelink.models.auth.SDMHeating;
import com.teltara.eubluelink.models.auth.SDMSeatHeaterVentInfo;
import com.teltara.eubluelink.models.eu.EUUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import teltara.euapi.model.auth.EUVehicleProfileOptionHeatVent;

public class SDMClimateInfo implements Serializable {
    /**
     * Seat heater values used by getInitSeatInfo: 0 and 7 mark a seat without a heater, and 2 is
     * the state given to a heated seat.
     */
    private static final int INT_VALUE_X0 = 0x0;
    private static final int INT_VALUE_X7 = 0x7;
    private static final int INT_VALUE_X2 = 0x2;
    private int heatstatus;
    /**
     * Default index, kept when there is no VIN info or option.
     */
    private int temperatureIndex = 0x0e;
    private int ims = 0x0;
    private String temperatureValue = "24";
    private String durationTime = "3";
    private boolean defrost = false;
    private boolean heatOn = false;
    private boolean isAlways = false;
    private boolean heatAlways = false;

    /**
     * Both start empty; the constructor may replace heatingList, and getInitSeatInfo replaces the
     * contents of seatInfo.
     */
    private List<SDMHeating> heatingList = new ArrayList<>();
    private List<SDMSeatHeaterVentInfo> seatInfo = new ArrayList<>();

    public SDMClimateInfo() {
        temperatureValue = "24";
        durationTime = "3";
        if (EUUserInfo.getInstance().getVinInfoItem() != null &&
                EUUserInfo.getInstance().getVinInfoItem().getOption() != null) {
            String value = EUUserInfo.getInstance().getVinInfoItem().getOption().getHeating1();
            List<SDMHeating> heatingList = new ArrayList<SDMHeating>();
            // Only the value "0" adds an entry; for any other value, null included, heatingList
            // stays empty.
            if ("0".equals(value)) {
                SDMHeating info = new SDMHeating();
                info.setHeating1("0");
                heatingList.add(info);
                setHeatingList(heatingList);
            }

            if (EUUserInfo.getInstance().getVinInfoItem() != null &&
                    EUUserInfo.getInstance().getVinInfoItem().getOption() != null) {
                int hvacTempType = EUUserInfo.getInstance().getVinInfoItem().getOption().getHvacTempType();
                String appMode = SDMAppDataUtil.getInstance().getAppMode();
                // EV4 or FCEV give 0x0e for HVAC type 1 and 0x12 otherwise; other modes give 0x0f
                // for type 1 and 0x13 otherwise. For example a GEN2 car with type 0 starts at
                // 0x13.
                if (appMode.equals("EV4") || appMode.equals("FCEV")) {
                    if (hvacTempType == 0x1) {
                        temperatureIndex = 0x0e;
                    } else {
                        temperatureIndex = 0x12;
                    }
                } else {
                    if (hvacTempType == 0x1) {
                        temperatureIndex = 0x0f;
                    } else {
                        temperatureIndex = 0x13;
                    }
                }
            }
        }
    }

    public int getHeatstatus() {
        return heatstatus;
    }

    public void setHeatstatus(int heatstatus) {
        this.heatstatus = heatstatus;
    }

    public int getTemperatureIndex() {
        return temperatureIndex;
    }

    public void setTemperatureIndex(int temperatureIndex) {
        this.temperatureIndex = temperatureIndex;
    }

    public int getIms() {
        return ims;
    }

    public void setIms(int ims) {
        this.ims = ims;
    }

    public String getTemperatureValue() {
        return temperatureValue;
    }

    public void setTemperatureValue(String temperatureValue) {
        this.temperatureValue = temperatureValue;
    }

    public String getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }

    public boolean isDefrost() {
        return defrost;
    }

    public void setDefrost(boolean defrost) {
        this.defrost = defrost;
    }

    public boolean isHeatOn() {
        return heatOn;
    }

    public void setHeatOn(boolean heatOn) {
        this.heatOn = heatOn;
    }

    public boolean isAlways() {
        return isAlways;
    }

    public void setAlways(boolean always) {
        isAlways = always;
    }

    public boolean isHeatAlways() {
        return heatAlways;
    }

    public void setHeatAlways(boolean heatAlways) {
        this.heatAlways = heatAlways;
    }

    public List<SDMHeating> getHeatingList() {
        return heatingList;
    }

    public void setHeatingList(List<SDMHeating> heatingList) {
        // Replaces the list reference, and the constructor passes its own new list here.
        this.heatingList = heatingList;
    }

    public List<SDMSeatHeaterVentInfo> getSeatInfo() {
        return seatInfo;
    }

    public void setSeatInfo(List<SDMSeatHeaterVentInfo> seatInfo) {
        this.seatInfo = seatInfo;
    }

    /**
     * Expects EUUserInfo to hold VIN info with an option, since both are dereferenced without
     * checks. With seat data present, the list is cleared and given one entry; without it, the
     * current list is returned unchanged. The returned list is the one this object holds, so a
     * caller's changes to it change this object.
     */
    public List<SDMSeatHeaterVentInfo> getInitSeatInfo() {
        EUVehicleProfileOptionHeatVent profileOptionHeatVent =
                EUUserInfo.getInstance().getVinInfoItem().getOption().getSeatHeaterVent();
        if (profileOptionHeatVent != null) {
            SDMSeatHeaterVentInfo climateSeatHeaterVentInfo = new SDMSeatHeaterVentInfo();
            int flSeatHeat = profileOptionHeatVent.getFlSeatHeat();
            int frSeatHeat = profileOptionHeatVent.getFrSeatHeat();
            int rlSeatHeat = profileOptionHeatVent.getRlSeatHeat();
            int rrSeatHeat = profileOptionHeatVent.getRrSeatHeat();
            // Uses the same rule as countSeatsWithoutHeater: 0 and 7 mean no heater. Seats with a heater get
            // state 2. The others keep whatever SDMSeatHeaterVentInfo starts with.
            if (flSeatHeat != INT_VALUE_X0 && flSeatHeat != INT_VALUE_X7) {
                climateSeatHeaterVentInfo.setFlSeatHeatState(INT_VALUE_X2);
            }
            if (frSeatHeat != INT_VALUE_X0 && frSeatHeat != INT_VALUE_X7) {
                climateSeatHeaterVentInfo.setFrSeatHeatState(INT_VALUE_X2);
            }
            if (rlSeatHeat != INT_VALUE_X0 && rlSeatHeat != INT_VALUE_X7) {
                climateSeatHeaterVentInfo.setRlSeatHeatState(INT_VALUE_X2);
            }
            if (rrSeatHeat != INT_VALUE_X0 && rrSeatHeat != INT_VALUE_X7) {
                climateSeatHeaterVentInfo.setRrSeatHeatState(INT_VALUE_X2);
            }
            // Clearing before the add keeps the list at exactly one entry however many times this
            // runs.
            seatInfo.clear();
            seatInfo.add(climateSeatHeaterVentInfo);
        }
        return seatInfo;
    }
}
