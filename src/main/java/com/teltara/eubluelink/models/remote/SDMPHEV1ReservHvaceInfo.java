/*
 * Describes one reserved climate control schedule: temperature, time, time section, index, on/off
 * and defrost flags and a list of days, each mapped by Gson to its annotated key.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * PHEV 예약 공조제어설정 설정정보
 */
public class SDMPHEV1ReservHvaceInfo implements Serializable {

    @Expose
    @SerializedName("airTemp")
    private String airTemp;

    /**
     * climateIndex is an int here but a String in SDMEVSetClimateRequest, and climateTimeSection
     * differs the same way, so moving values between the two classes needs a conversion.
     */
    @Expose
    @SerializedName("climateIndex")
    private int climateIndex;

    /**
     * Both flags default to false when their JSON key is missing.
     */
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

    /**
     * Starts empty, so a reply without "climateDay" still gives an iterable list; the getter
     * returns this same list, so edits made through it change this object.
     */
    @Expose
    @SerializedName("climateDay")
    private List<String> climateDay = new ArrayList<>();

    public String getAirTemp() {
        return airTemp;
    }

    public List<String> getClimateDay() {
        return climateDay;
    }

    public int getClimateIndex() {
        return climateIndex;
    }

    public String getClimateTime() {
        return climateTime;
    }

    public int getClimateTimeSection() {
        return climateTimeSection;
    }

    public boolean isClimateSet() {
        return climateSet;
    }

    public boolean isDefrost() {
        return defrost;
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
}
