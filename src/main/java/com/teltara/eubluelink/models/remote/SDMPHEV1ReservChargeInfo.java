/*
 * Describes one reserved charging schedule: finish and start times as strings with int section
 * codes, an index, a ratio, a reservation type, an on/off flag and a list of days, each mapped by
 * Gson to its annotated key. One extra field, chargeToEnd, has no Gson annotations.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * PHEV 예약충전설정
 */
public class SDMPHEV1ReservChargeInfo implements Serializable {

    @Expose
    @SerializedName("chargeFinish")
    private String chargeFinish;

    /**
     * The section, index, ratio and type fields are ints, so a missing JSON key leaves 0, which
     * cannot be told apart from an explicit 0.
     */
    @Expose
    @SerializedName("chargeFinishSection")
    private int chargeFinishSection;

    @Expose
    @SerializedName("chargeIndex")
    private int chargeIndex;

    @Expose
    @SerializedName("chargeRatio")
    private int chargeRatio;

    @Expose
    @SerializedName("chargeTime")
    private String chargeTime;

    @Expose
    @SerializedName("chargeTimeSection")
    private int chargeTimeSection;

    private Integer chargeToEnd = 0;

    @Expose
    @SerializedName("reservType")
    private int reservType;

    @Expose
    @SerializedName("resvChargeSet")
    private boolean resvChargeSet;

    /**
     * Days are held as strings here, while SDMPHEV1SetChargeRequest holds them as integers, so
     * copying between the two needs a conversion for each element.
     */
    @Expose
    @SerializedName("chargeDay")
    private List<String> chargeDay = new ArrayList<>();

    public List<String> getChargeDay() {
        return chargeDay;
    }

    public String getChargeFinish() {
        return chargeFinish;
    }

    public int getChargeFinishSection() {
        return chargeFinishSection;
    }

    public int getChargeIndex() {
        return chargeIndex;
    }

    public int getChargeRatio() {
        return chargeRatio;
    }

    public String getChargeTime() {
        return chargeTime;
    }

    public int getChargeTimeSection() {
        return chargeTimeSection;
    }

    public Integer getChargeToEnd() {
        return chargeToEnd;
    }

    public int getReservType() {
        return reservType;
    }

    public boolean isResvChargeSet() {
        return resvChargeSet;
    }

    public void setChargeDay(List<String> chargeDay) {
        this.chargeDay = chargeDay;
    }

    public void setChargeFinish(String chargeFinish) {
        this.chargeFinish = chargeFinish;
    }

    public void setChargeFinishSection(int chargeFinishSection) {
        this.chargeFinishSection = chargeFinishSection;
    }

    public void setChargeIndex(int chargeIndex) {
        this.chargeIndex = chargeIndex;
    }

    public void setChargeRatio(int chargeRatio) {
        this.chargeRatio = chargeRatio;
    }

    public void setChargeTime(String chargeTime) {
        this.chargeTime = chargeTime;
    }

    public void setChargeTimeSection(int chargeTimeSection) {
        this.chargeTimeSection = chargeTimeSection;
    }

    public void setChargeToEnd(Integer chargeToEnd) {
        this.chargeToEnd = chargeToEnd;
    }

    public void setReservType(int reservType) {
        this.reservType = reservType;
    }

    public void setResvChargeSet(boolean resvChargeSet) {
        this.resvChargeSet = resvChargeSet;
    }
}
