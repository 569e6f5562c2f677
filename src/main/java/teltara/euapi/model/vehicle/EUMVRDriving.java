/*
 * Holds driving totals: three doubles for idle time, on time and distance, plus an int start
 * count. All default to zero and are stored as given, so a report with no driving data looks the
 * same as one with zero driving.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUMVRDriving implements Serializable {
    private double engineIdleTime;
    private double engineOnTime;
    private int engineStartCount;
    private double runDistance;

    public double getEngineIdleTime() {
        return engineIdleTime;
    }

    public double getEngineOnTime() {
        return engineOnTime;
    }

    public int getEngineStartCount() {
        return engineStartCount;
    }

    public double getRunDistance() {
        return runDistance;
    }

    public void setEngineIdleTime(double engineIdleTime) {
        this.engineIdleTime = engineIdleTime;
    }

    public void setEngineOnTime(double engineOnTime) {
        this.engineOnTime = engineOnTime;
    }

    public void setEngineStartCount(int engineStartCount) {
        this.engineStartCount = engineStartCount;
    }

    public void setRunDistance(double runDistance) {
        this.runDistance = runDistance;
    }
}
