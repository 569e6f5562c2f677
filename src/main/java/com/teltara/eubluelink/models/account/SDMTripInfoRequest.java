/*
 * Builds the trip-info request that Gson writes: CCID, mtsNo and SID identify the caller, while
 * tripPeriodType, selTripMonth, selTripDay and selTripLatest describe the trip selection, on top
 * of SDMBaseRequest's fields.
 */
package com.teltara.eubluelink.models.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseRequest;

import java.io.Serializable;

public class SDMTripInfoRequest extends SDMBaseRequest implements Serializable {

    @Expose
    @SerializedName("CCID")
    private String cCID;
    @Expose
    @SerializedName("mtsNo")
    private String mtsNO;
    @Expose
    @SerializedName("selTripDay")
    private String selTripDay;
    /**
     * Primitive ints are always written by Gson, as 0 if never set, so unlike the String fields
     * they cannot be left out of the JSON.
     */
    @Expose
    @SerializedName("selTripLatest")
    private int selTripLatest;
    /**
     * Sent exactly as given; no date format is checked here.
     */
    @Expose
    @SerializedName("selTripMonth")
    private String selTripMonth;
    @Expose
    @SerializedName("SID")
    private String sid;
    @Expose
    @SerializedName("tripPeriodType")
    private int tripPeriodType;

    public String getMtsNO() {
        return mtsNO;
    }

    public String getSelTripDay() {
        return selTripDay;
    }

    public int getSelTripLatest() {
        return selTripLatest;
    }

    public String getSelTripMonth() {
        return selTripMonth;
    }

    public String getSid() {
        return sid;
    }

    public int getTripPeriodType() {
        return tripPeriodType;
    }

    /**
     * Accessors for CCID here are getcCID and setcCID, unlike getCCID and setCCID in the other
     * request classes.
     */
    public String getcCID() {
        return cCID;
    }

    public void setMtsNO(String mtsNO) {
        this.mtsNO = mtsNO;
    }

    public void setSelTripDay(String selTripDay) {
        this.selTripDay = selTripDay;
    }

    public void setSelTripLatest(int selTripLatest) {
        this.selTripLatest = selTripLatest;
    }

    public void setSelTripMonth(String selTripMonth) {
        this.selTripMonth = selTripMonth;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTripPeriodType(int tripPeriodType) {
        this.tripPeriodType = tripPeriodType;
    }

    public void setcCID(String cCID) {
        this.cCID = cCID;
    }

}
