/*
 * Serializable body of a trip info reply, carried as resMsg in EUTripInfoResponse. It groups three
 * lists (day trip items, latest trip items, and per-day counts as EUTripDayItem) with aggregate
 * figures: distance, drive and idle time, average and maximum speed, a day count and a period
 * type. Getters return the stored list objects themselves, and setters keep the caller's lists, so
 * a change made through either side shows up in the payload.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;
import java.util.ArrayList;

public class EUTripInfoPayload implements Serializable{
    /**
     * Each list is null until its setter is called, so callers must check before iterating.
     */
    private ArrayList<EUDayTripItem> dayTripList;
    private ArrayList<EULatestTripItem> latestTripList;
    private int monthTripDayCnt;
    /**
     * Unset doubles read as 0.0, which cannot be told apart from a real zero value.
     */
    private double tripAvgSpeed;
    private ArrayList<EUTripDayItem> tripDayList;
    private double tripDist;
    private double tripDrvTime;
    private double tripIdleTime;
    private double tripMaxSpeed;
    /**
     * The request class has a field with the same name, but nothing here ties the reply's value to
     * the request's.
     */
    private int tripPeriodType;

    public ArrayList<EUDayTripItem> getDayTripList() {
        return dayTripList;
    }

    public ArrayList<EULatestTripItem> getLatestTripList() {
        return latestTripList;
    }

    public int getMonthTripDayCnt() {
        return monthTripDayCnt;
    }

    public double getTripAvgSpeed() {
        return tripAvgSpeed;
    }

    public ArrayList<EUTripDayItem> getTripDayList() {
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

    public void setDayTripList(ArrayList<EUDayTripItem> dayTripList) {
        this.dayTripList = dayTripList;
    }

    public void setLatestTripList(ArrayList<EULatestTripItem> latestTripList) {
        this.latestTripList = latestTripList;
    }

    public void setMonthTripDayCnt(int monthTripDayCnt) {
        this.monthTripDayCnt = monthTripDayCnt;
    }

    public void setTripAvgSpeed(double tripAvgSpeed) {
        this.tripAvgSpeed = tripAvgSpeed;
    }

    public void setTripDayList(ArrayList<EUTripDayItem> tripDayList) {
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
