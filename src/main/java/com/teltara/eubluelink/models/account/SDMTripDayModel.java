/*
 * One entry of SDMTripInfoResponse's tripDayList: a day, kept as the String tripDayinMonth, and
 * its trip count tripCntDay.
 */
package com.teltara.eubluelink.models.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMTripDayModel implements Serializable {
    /**
     * Defaults to 0 when the key is absent, the same value as a day with no trips.
     */
    @Expose
    @SerializedName("tripCntDay")
    private int tripCntDay;
    @Expose
    @SerializedName("tripDayinMonth")
    private String tripDayinMonth;

    public int getTripCntDay() {
        return tripCntDay;
    }

    public String getTripDayinMonth() {
        return tripDayinMonth;
    }

    public void setTripCntDay(int tripCntDay) {
        this.tripCntDay = tripCntDay;
    }

    public void setTripDayinMonth(String tripDayinMonth) {
        this.tripDayinMonth = tripDayinMonth;
    }
}
