/*
 * Describes one trip with five double measures plus two String fields for day and time. Values are
 * stored as given; nothing here checks that they fit together, such as the average speed staying
 * under the maximum or idle time fitting within drive time.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EULatestTripItem implements Serializable {
    private double tripAvgSpeed;
    /**
     * Day and time stay raw Strings with no parsing, so their format is whatever the sender
     * supplied; both start as null.
     */
    private String tripDay;
    private double tripDist;
    private double tripDrvTime;
    private double tripIdleTime;
    private double tripMaxSpeed;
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
