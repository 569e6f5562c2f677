/*
 * Serializable record of one trip: distance, drive and idle time, and average and maximum speed as
 * doubles, plus a trip time kept as a string.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUTripItem implements Serializable{

    /**
     * These fields mirror the aggregate figures in EUTripInfoPayload but hold the values of a
     * single trip; unset doubles read as 0.0.
     */
    private double tripAvgSpeed;
    private double tripDist;
    private double tripDrvTime;
    private double tripIdleTime;
    private double tripMaxSpeed;
    /**
     * Stored as an unchecked String and null until set.
     */
    private String tripTime;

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

    public double getTripMaxSpeed() {
        return tripMaxSpeed;
    }

    public String getTripTime() {
        return tripTime;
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

    public void setTripMaxSpeed(double tripMaxSpeed) {
        this.tripMaxSpeed = tripMaxSpeed;
    }

    public void setTripTime(String tripTime) {
        this.tripTime = tripTime;
    }
}
