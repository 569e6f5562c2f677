/*
 * Carries a reserved charging command. Callers set every schedule value as a String, the on/off
 * flag as a boolean and the days as integers. Gson then writes each exposed field under its
 * annotated key, together with the inherited base request fields.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * PHEV의 예약충전 명령 요청
 */
public class SDMPHEV1SetChargeRequest extends SDMRemoteBaseRequest implements Serializable {

    /**
     * Any String left unset stays null and, with Gson's default settings, is left out of the JSON
     * rather than sent as null.
     */
    @Expose
    @SerializedName("arsNo")
    private String arsNo;

    @Expose
    @SerializedName("chargeFinish")
    private String chargeFinish;

    /**
     * SDMPHEV1ReservChargeInfo stores the section, index, ratio and type as ints, but this request
     * takes them as Strings. A caller copying a schedule across must therefore convert each one,
     * for example an int ratio of 80 into "80".
     */
    @Expose
    @SerializedName("chargeFinishSection")
    private String chargeFinishSection;

    @Expose
    @SerializedName("chargeIndex")
    private String chargeIndex;

    @Expose
    @SerializedName("chargeRatio")
    private String chargeRatio;

    @Expose
    @SerializedName("chargeTime")
    private String chargeTime;

    @Expose
    @SerializedName("chargeTimeSection")
    private String chargeTimeSection;

    @Expose
    @SerializedName("reservType")
    private String reservType;

    /**
     * Primitive, so the flag is always written, and it is false unless set otherwise.
     */
    @Expose
    @SerializedName("resvChargeSet")
    private boolean resvChargeSet;

    /**
     * Days are Integers here. The list starts empty so callers can add through getChargeDay, and
     * setChargeDay may replace it with null, which Gson by default leaves out of the output.
     */
    @Expose
    @SerializedName("chargeDay")
    private List<Integer> chargeDay = new ArrayList<>();

    public String getArsNo() {
        return arsNo;
    }

    public List<Integer> getChargeDay() {
        return chargeDay;
    }

    public String getChargeFinish() {
        return chargeFinish;
    }

    public String getChargeFinishSection() {
        return chargeFinishSection;
    }

    public String getChargeIndex() {
        return chargeIndex;
    }

    public String getChargeRatio() {
        return chargeRatio;
    }

    public String getChargeTime() {
        return chargeTime;
    }

    public String getChargeTimeSection() {
        return chargeTimeSection;
    }

    public String getReservType() {
        return reservType;
    }

    public boolean isResvChargeSet() {
        return resvChargeSet;
    }

    public void setArsNo(String arsNo) {
        this.arsNo = arsNo;
    }

    public void setChargeDay(List<Integer> chargeDay) {
        this.chargeDay = chargeDay;
    }

    public void setChargeFinish(String chargeFinish) {
        this.chargeFinish = chargeFinish;
    }

    public void setChargeFinishSection(String chargeFinishSection) {
        this.chargeFinishSection = chargeFinishSection;
    }

    public void setChargeIndex(String chargeIndex) {
        this.chargeIndex = chargeIndex;
    }

    public void setChargeRatio(String chargeRatio) {
        this.chargeRatio = chargeRatio;
    }

    public void setChargeTime(String chargeTime) {
        this.chargeTime = chargeTime;
    }

    public void setChargeTimeSection(String chargeTimeSection) {
        this.chargeTimeSection = chargeTimeSection;
    }

    public void setReservType(String reservType) {
        this.reservType = reservType;
    }

    public void setResvChargeSet(boolean resvChargeSet) {
        this.resvChargeSet = resvChargeSet;
    }
}
