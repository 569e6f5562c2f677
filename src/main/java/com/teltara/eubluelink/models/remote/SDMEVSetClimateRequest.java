/*
 * Carries a climate control request for an EV. Callers fill the temperature, schedule strings,
 * on/off flags, token, temperature type and day list through the setters. Gson then writes each
 * exposed field under the key named in its annotation, together with the inherited base request
 * fields.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * EV 공조제어 설정
 */

public class SDMEVSetClimateRequest extends SDMRemoteBaseRequest implements Serializable {

    /**
     * The temperature is kept as a String, so any formatting of the value is up to the caller
     * before it is set.
     */
    @Expose
    @SerializedName("airTemp")
    private String airTemp;

    @Expose
    @SerializedName("arsNo")
    private String arsNo;

    @Expose
    @SerializedName("climateIndex")
    private String climateIndex;

    /**
     * Primitive, so it is always written as true or false and stays false until set; the same
     * holds for defrost.
     */
    @Expose
    @SerializedName("climateSet")
    private boolean climateSet;

    @Expose
    @SerializedName("climateTime")
    private String climateTime;

    @Expose
    @SerializedName("climateTimeSection")
    private String climateTimeSection;

    @Expose
    @SerializedName("defrost")
    private boolean defrost;

    @Expose
    @SerializedName("fidoToken")
    private String fidoToken;

    /**
     * Defaults to 0 when never set, and being an int it is always present in the output, never
     * left out as null.
     */
    @Expose
    @SerializedName("hvacTempType")
    private int hvacTempType;

    /**
     * Created empty so callers can add days through getClimateDay; setClimateDay replaces the list
     * and may store null, which Gson by default leaves out of the JSON.
     */
    @Expose
    @SerializedName("climateDay")
    private List<String> climateDay = new ArrayList<>();

    public String getAirTemp() {
        return airTemp;
    }

    public String getArsNo() {
        return arsNo;
    }

    public List<String> getClimateDay() {
        return climateDay;
    }

    public String getClimateIndex() {
        return climateIndex;
    }

    public String getClimateTime() {
        return climateTime;
    }

    public String getClimateTimeSection() {
        return climateTimeSection;
    }

    public String getFidoToken() {
        return fidoToken;
    }

    public int getHvacTempType() {
        return hvacTempType;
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

    public void setArsNo(String arsNo) {
        this.arsNo = arsNo;
    }

    public void setClimateDay(List<String> climateDay) {
        this.climateDay = climateDay;
    }

    public void setClimateIndex(String climateIndex) {
        this.climateIndex = climateIndex;
    }

    public void setClimateSet(boolean climateSet) {
        this.climateSet = climateSet;
    }

    public void setClimateTime(String climateTime) {
        this.climateTime = climateTime;
    }

    public void setClimateTimeSection(String climateTimeSection) {
        this.climateTimeSection = climateTimeSection;
    }

    public void setDefrost(boolean defrost) {
        this.defrost = defrost;
    }

    public void setFidoToken(String fidoToken) {
        this.fidoToken = fidoToken;
    }

    public void setHvacTempType(int hvacTempType) {
        this.hvacTempType = hvacTempType;
    }
}
