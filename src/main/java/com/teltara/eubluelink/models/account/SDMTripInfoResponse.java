/*
 * Receives trip statistics from Gson: totals and speed figures, a tripPeriodType value, and three
 * lists at different levels of detail. tripDayList gives a trip count per day, dayTripList gives
 * SDMDayTripModel summaries each holding its own trips, and latestTripList gives single
 * SDMTripModel trips. Which lists are filled depends on what the server sends; the class itself
 * does not tie them to tripPeriodType.
 */
package com.teltara.eubluelink.models.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SDMTripInfoResponse extends SDMBaseResponse implements Serializable {

    /**
     * Primitive fields read as 0 when their key is absent, and nothing here checks monthTripDayCnt
     * against the size of tripDayList.
     */
    @Expose
    @SerializedName("monthTripDayCnt")
    private int monthTripDayCnt;
    @Expose
    @SerializedName("tripAvgSpeed")
    private double tripAvgSpeed;
    @Expose
    @SerializedName("tripDist")
    private double tripDist;
    @Expose
    @SerializedName("tripDrvTime")
    private double tripDrvTime;
    @Expose
    @SerializedName("tripIdleTime")
    private double tripIdleTime;
    /**
     * Each list starts empty, so a response that omits a list key still yields an empty list, not
     * null, for code that loops over it.
     */
    @Expose
    @SerializedName("tripDayList")
    private List<SDMTripDayModel> tripDayList = new ArrayList<>();

    @Expose
    @SerializedName("tripMaxSpeed")
    private double tripMaxSpeed;
    /**
     * Stored as a plain int; no values for it are defined in this class.
     */
    @Expose
    @SerializedName("tripPeriodType")
    private int tripPeriodType;
    @Expose
    @SerializedName("dayTripList")
    private List<SDMDayTripModel> dayTripList = new ArrayList<>();
    @Expose
    @SerializedName("latestTripList")
    private List<SDMTripModel> latestTripList = new ArrayList<>();

    /**
     * Getters return the stored lists themselves, so adding or removing through them changes this
     * response.
     */
    public List<SDMDayTripModel> getDayTripList() {
        return dayTripList;
    }

    public List<SDMTripModel> getLatestTripList() {
        return latestTripList;
    }

    public int getMonthTripDayCnt() {
        return monthTripDayCnt;
    }

    public double getTripAvgSpeed() {
        return tripAvgSpeed;
    }

    public List<SDMTripDayModel> getTripDayList() {
        return tripDayList;
    }

    public double getTripDist() {
        return tripDist;
    }

    public double getTripDrvTime() {
        return tripDrvTime;
    }

    public double getTripIdleTime() {
        return tripIdleTime;
    }

    public double getTripMaxSpeed() {
        return tripMaxSpeed;
    }

    public int getTripPeriodType() {
        return tripPeriodType;
    }

    public void setDayTripList(List<SDMDayTripModel> dayTripList) {
        this.dayTripList = dayTripList;
    }

    public void setLatestTripList(List<SDMTripModel> latestTripList) {
        this.latestTripList = latestTripList;
    }

    public void setMonthTripDayCnt(int monthTripDayCnt) {
        this.monthTripDayCnt = monthTripDayCnt;
    }

    public void setTripAvgSpeed(double tripAvgSpeed) {
        this.tripAvgSpeed = tripAvgSpeed;
    }

    public void setTripDayList(List<SDMTripDayModel> tripDayList) {
        this.tripDayList = tripDayList;
    }

    public void setTripDist(double tripDist) {
        this.tripDist = tripDist;
    }

    public void setTripDrvTime(double tripDrvTime) {
        this.tripDrvTime = tripDrvTime;
    }

    public void setTripIdleTime(double tripIdleTime) {
        this.tripIdleTime = tripIdleTime;
    }

    public void setTripMaxSpeed(double tripMaxSpeed) {
        this.tripMaxSpeed = tripMaxSpeed;
    }

    public void setTripPeriodType(int tripPeriodType) {
        this.tripPeriodType = tripPeriodType;
    }
}
