/*
 * Summarizes one day of trips with a trip count, totals and speed figures as doubles, and the list
 * of individual trip items.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;
import java.util.ArrayList;

public class EUDayTripItem implements Serializable {
    /**
     * dayTripCnt is stored separately and not computed from tripList, so its value comes only from
     * setDayTripCnt.
     */
    private int dayTripCnt;
    /**
     * The numeric fields are primitive doubles and read 0.0 when never set, so a missing speed
     * looks like zero.
     */
    private double tripAvgSpeed;
    private double tripDist;
    private double tripDrvTime;
    private double tripIdleTime;
    /**
     * Stored and returned by reference and null until set, so callers must check it before
     * iterating.
     */
    private ArrayList<EUTripItem> tripList;
    private double tripMaxSpeed;

    public int getDayTripCnt() {
        return this.dayTripCnt;
    }

    public double getTripAvgSpeed() {
        return this.tripAvgSpeed;
    }

    public double getTripDist() {
        return this.tripDist;
    }

    public double getTripDrvTime() {
        return this.tripDrvTime;
    }

    public double getTripIdleTime() {
        return this.tripIdleTime;
    }

    public ArrayList<EUTripItem> getTripList() {
        return this.tripList;
    }

    public double getTripMaxSpeed() {
        return this.tripMaxSpeed;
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

    public void setTripList(ArrayList<EUTripItem> tripList) {
        this.tripList = tripList;
    }

    public void setTripMaxSpeed(double tripMaxSpeed) {
        this.tripMaxSpeed = tripMaxSpeed;
    }
}
