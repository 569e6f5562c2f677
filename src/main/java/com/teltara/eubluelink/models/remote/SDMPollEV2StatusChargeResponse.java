/*
 * Holds the decoded reply to an EV charge status query: charge mode, the cheapCharge value, start
 * and end days and times with section codes, the next departure, the temperature type, lists of
 * reserved charging and climate schedules and three identifier strings. Gson reads all of these
 * from the keys in the annotations.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * EV 충전 상태 조회 응답
 */
public class SDMPollEV2StatusChargeResponse extends SDMBaseResponse implements Serializable {

    @Expose
    @SerializedName("chargeMode")
    private String chargeMode;

    @Expose
    @SerializedName("cheapCharge")
    private String cheapCharge;

    /**
     * The day and section fields are Integer, not int, so a reply that omits one leaves null, and
     * unboxing such a value into an int throws NullPointerException.
     */
    @Expose
    @SerializedName("etcEndDay")
    private Integer etcEndDay;

    /**
     * Times arrive as raw strings and are not parsed here, so a malformed value only shows up when
     * a caller parses it.
     */
    @Expose
    @SerializedName("etcEndTime")
    private String etcEndTime;

    @Expose
    @SerializedName("etcEndTimeSection")
    private Integer etcEndTimeSection;

    @Expose
    @SerializedName("etcStartDay")
    private Integer etcStartDay;

    @Expose
    @SerializedName("etcStartTime")
    private String etcStartTime;

    @Expose
    @SerializedName("etcStartTimeSection")
    private Integer etcStartTimeSection;

    /**
     * Unlike the fields around it, this one is a primitive int, so a missing key reads as 0 rather
     * than null.
     */
    @Expose
    @SerializedName("hvacTempType")
    private int hvacTempType;

    /**
     * The next departure arrives as a date string, a day number, a time string and a section code.
     * Each is read separately, so any one of them may be missing on its own.
     */
    @Expose
    @SerializedName("nextDepartureDate")
    private String nextDepartureDate;

    @Expose
    @SerializedName("nextDepartureDay")
    private Integer nextDepartureDay;

    @Expose
    @SerializedName("nextDepartureTime")
    private String nextDepartureTime;

    @Expose
    @SerializedName("nextDepartureTimeSection")
    private Integer nextDepartureTimeSection;

    /**
     * Both schedule lists start empty, so a reply without either key still gives an iterable list;
     * the element types are SDMReservChargeInfo and SDMReservHvaceInfo, not the PHEV1 classes.
     */
    @Expose
    @SerializedName("reservChargeInfo")
    private List<SDMReservChargeInfo> reservChargeInfo = new ArrayList<>();

    @Expose
    @SerializedName("reservHvaceInfo")
    private List<SDMReservHvaceInfo> reservHvaceInfo = new ArrayList<>();

    @Expose
    @SerializedName("svcSID")
    private String svcSID;

    /**
     * Read from the capitalized key "CCID"; the getter and setter names follow the field name, as
     * getcCID and setcCID.
     */
    @Expose
    @SerializedName("CCID")
    private String cCID;

    /**
     * Read from "SID", which is a separate value from "svcSID" above.
     */
    @Expose
    @SerializedName("SID")
    private String sID;

    public String getChargeMode() {
        return chargeMode;
    }

    public String getCheapCharge() {
        return cheapCharge;
    }

    public Integer getEtcEndDay() {
        return etcEndDay;
    }

    public String getEtcEndTime() {
        return etcEndTime;
    }

    public Integer getEtcEndTimeSection() {
        return etcEndTimeSection;
    }

    public Integer getEtcStartDay() {
        return etcStartDay;
    }

    public String getEtcStartTime() {
        return etcStartTime;
    }

    public Integer getEtcStartTimeSection() {
        return etcStartTimeSection;
    }

    public int getHvacTempType() {
        return hvacTempType;
    }

    public String getNextDepartureDate() {
        return nextDepartureDate;
    }

    public Integer getNextDepartureDay() {
        return nextDepartureDay;
    }

    public String getNextDepartureTime() {
        return nextDepartureTime;
    }

    public Integer getNextDepartureTimeSection() {
        return nextDepartureTimeSection;
    }

    public List<SDMReservChargeInfo> getReservChargeInfo() {
        return reservChargeInfo;
    }

    public List<SDMReservHvaceInfo> getReservHvaceInfo() {
        return reservHvaceInfo;
    }

    public String getSvcSID() {
        return svcSID;
    }

    public String getcCID() {
        return cCID;
    }

    public String getsID() {
        return sID;
    }

    public void setChargeMode(String chargeMode) {
        this.chargeMode = chargeMode;
    }

    public void setCheapCharge(String cheapCharge) {
        this.cheapCharge = cheapCharge;
    }

    public void setEtcEndDay(Integer etcEndDay) {
        this.etcEndDay = etcEndDay;
    }

    public void setEtcEndTime(String etcEndTime) {
        this.etcEndTime = etcEndTime;
    }

    public void setEtcEndTimeSection(Integer etcEndTimeSection) {
        this.etcEndTimeSection = etcEndTimeSection;
    }

    public void setEtcStartDay(Integer etcStartDay) {
        this.etcStartDay = etcStartDay;
    }

    public void setEtcStartTime(String etcStartTime) {
        this.etcStartTime = etcStartTime;
    }

    public void setEtcStartTimeSection(Integer etcStartTimeSection) {
        this.etcStartTimeSection = etcStartTimeSection;
    }

    public void setHvacTempType(int hvacTempType) {
        this.hvacTempType = hvacTempType;
    }

    public void setNextDepartureDate(String nextDepartureDate) {
        this.nextDepartureDate = nextDepartureDate;
    }

    public void setNextDepartureDay(Integer nextDepartureDay) {
        this.nextDepartureDay = nextDepartureDay;
    }

    public void setNextDepartureTime(String nextDepartureTime) {
        this.nextDepartureTime = nextDepartureTime;
    }

    public void setNextDepartureTimeSection(Integer nextDepartureTimeSection) {
        this.nextDepartureTimeSection = nextDepartureTimeSection;
    }

    /**
     * Replaces the list outright; passing null undoes the empty default, and callers that iterate
     * would then need a null check.
     */
    public void setReservChargeInfo(List<SDMReservChargeInfo> reservChargeInfo) {
        this.reservChargeInfo = reservChargeInfo;
    }

    public void setReservHvaceInfo(List<SDMReservHvaceInfo> reservHvaceInfo) {
        this.reservHvaceInfo = reservHvaceInfo;
    }

    public void setSvcSID(String svcSID) {
        this.svcSID = svcSID;
    }

    public void setcCID(String cCID) {
        this.cCID = cCID;
    }

    public void setsID(String sID) {
        this.sID = sID;
    }
}
