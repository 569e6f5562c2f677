/*
 * Summarizes one day of driving as Gson reads it: a trip count, totals and speed figures for the
 * day, and the list of that day's SDMTripModel trips. The summary numbers are stored as received
 * and are not recomputed from tripList, so nothing here keeps dayTripCnt equal to the list size.
 */
package com.teltara.eubluelink.models.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SDMDayTripModel implements Serializable {
    /**
     * Primitive fields default to 0 when the key is missing, so 0 cannot be told apart from an
     * absent value.
     */
    @Expose
    @SerializedName("dayTripCnt")
    private int dayTripCnt;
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
     * Starts as an empty list, so a new object or a response without this key gives an empty list
     * instead of null; setTripList can still store null.
     */
    @Expose
    @SerializedName("tripList")
    private List<SDMTripModel> tripList = new ArrayList<>();
    @Expose
    @SerializedName("tripMaxSpeed")
    private double tripMaxSpeed;

    public int getDayTripCnt() {
        return dayTripCnt;
    }

    public double getTripAvgSpeed() {
        return tripAvgSpeed;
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

    public List<SDMTripModel> getTripList() {
        return tripList;
    }

    public double getTripMaxSpeed() {
        return tripMaxSpeed;
    }

    public void setDayTripCnt(int dayTripCnt) {
        this.dayTripCnt = dayTripCnt;
    }

    public void setTripAvgSpeed(double tripAvgSpeed) {
        this.tripAvgSpeed = tripAvgSpeed;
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

    public void setTripList(List<SDMTripModel> tripList) {
        this.tripList = tripList;
    }

    public void setTripMaxSpeed(double tripMaxSpeed) {
        this.tripMaxSpeed = tripMaxSpeed;
    }

}
