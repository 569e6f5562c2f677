/*
 * Describes one climate reservation as a Gson-mapped bean whose nine fields all carry @Expose and
 * bind to JSON keys with the same names. Objects made in code take their index from the caller and
 * the temperature type from the app-wide SDMAppDataUtil singleton. They also get a starting air
 * temperature derived from that type. Every other field starts at the Java defaults (false, 0,
 * null), except the day list.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SDMReservHvaceInfo implements Serializable {
    @Expose
    @SerializedName("airTemp")
    private String airTemp;
    @Expose
    @SerializedName("climateDay")
    private List<String> climateDay = new ArrayList<>();
    @Expose
    @SerializedName("climateIndex")
    private int climateIndex;
    @Expose
    @SerializedName("climateSet")
    private boolean climateSet;
    @Expose
    @SerializedName("climateTime")
    private String climateTime;
    @Expose
    @SerializedName("climateTimeSection")
    private int climateTimeSection;
    @Expose
    @SerializedName("defrost")
    private boolean defrost;
    @Expose
    @SerializedName("hvacTempType")
    private int hvacTempType;
    @Expose
    @SerializedName("reservSet")
    private boolean reservSet;

    /**
     * Order matters here: hvacTempType must be read before airTemp, because the default
     * temperature is chosen from it. Default Gson cannot call a constructor that takes an
     * argument, so objects it creates get neither these defaults nor the empty day list.
     */
    public SDMReservHvaceInfo(int climateIndex) {
        this.climateIndex = climateIndex;
        this.hvacTempType = SDMAppDataUtil.getInstance().getHvacTempType();
        this.airTemp = getClimateTempDefault(this.hvacTempType);
    }

    /**
     * Type 0 gives "10", and any other value, for example 1 or -1, gives "14". The result is a
     * string to match the type of airTemp.
     */
    private String getClimateTempDefault(int hvacTempType) {
        return hvacTempType == 0 ? "10" : "14";
    }

    public String getAirTemp() {
        return this.airTemp;
    }

    public List<String> getClimateDay() {
        return this.climateDay;
    }

    public int getClimateIndex() {
        return this.climateIndex;
    }

    public String getClimateTime() {
        return this.climateTime;
    }

    public int getClimateTimeSection() {
        return this.climateTimeSection;
    }

    public int getHvacTempType() {
        return this.hvacTempType;
    }

    public boolean isClimateSet() {
        return this.climateSet;
    }

    public boolean isDefrost() {
        return this.defrost;
    }

    public boolean isReservSet() {
        return this.reservSet;
    }

    public void setAirTemp(String airTemp) {
        this.airTemp = airTemp;
    }

    public void setClimateDay(List<String> climateDay) {
        this.climateDay = climateDay;
    }

    public void setClimateIndex(int climateIndex) {
        this.climateIndex = climateIndex;
    }

    public void setClimateSet(boolean climateSet) {
        this.climateSet = climateSet;
    }

    public void setClimateTime(String climateTime) {
        this.climateTime = climateTime;
    }

    public void setClimateTimeSection(int climateTimeSection) {
        this.climateTimeSection = climateTimeSection;
    }

    public void setDefrost(boolean defrost) {
        this.defrost = defrost;
    }

    public void setHvacTempType(int hvacTempType) {
        this.hvacTempType = hvacTempType;
    }

    public void setReservSet(boolean reservSet) {
        this.reservSet = reservSet;
    }
}
