/*
 * Describes a single trip as Gson reads it: its day and time as Strings, and distance, driving
 * time, idle time and average and maximum speed as doubles. It is the element type of
 * SDMDayTripModel's tripList and SDMTripInfoResponse's latestTripList.
 */
package com.teltara.eubluelink.models.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMTripModel implements Serializable {
    /**
     * Units and rounding of the numbers are whatever the JSON holds; the class does no conversion,
     * and a missing key gives 0.0.
     */
    @Expose
    @SerializedName("tripAvgSpeed")
    private double tripAvgSpeed;
    /**
     * tripDay and tripTime are left as Strings with no parsing, so ordering or date math is up to
     * the caller.
     */
    @Expose
    @SerializedName("tripDay")
    private String tripDay;
    @Expose
    @SerializedName("tripDist")
    private double tripDist;
    @Expose
    @SerializedName("tripDrvTime")
    private double tripDrvTime;
    @Expose
    @SerializedName("tripIdleTime")
    private double tripIdleTime;
    @Expose
    @SerializedName("tripMaxSpeed")
    private double tripMaxSpeed;
    @Expose
    @SerializedName("tripTime")
    private String tripTime;

    public double getTripAvgSpeed() {
        return tripAvgSpeed;
    }

    public String getTripDay() {
        return tripDay;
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

    public String getTripTime() {
        return tripTime;
    }

    public void setTripAvgSpeed(double tripAvgSpeed) {
        this.tripAvgSpeed = tripAvgSpeed;
    }

    public void setTripDay(String tripDay) {
        this.tripDay = tripDay;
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

    public void setTripTime(String tripTime) {
        this.tripTime = tripTime;
    }
}
