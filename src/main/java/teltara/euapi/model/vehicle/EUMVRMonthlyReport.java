/*
 * Gathers a breakdown list, driving totals, an EUIfo month range and a vehicle status for one
 * report; each starts null, so readers must null-check every part.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;
import java.util.ArrayList;

public class EUMVRMonthlyReport implements Serializable {
    /**
     * The setter keeps the caller's list rather than a copy, so later changes to that list show
     * through here.
     */
    private ArrayList<EUMVRBreakDownItem> breakdown;
    private EUMVRDriving driving;
    private EUIfo ifo;
    private EUMVRVehicleStatus vehicleStatus;

    public ArrayList<EUMVRBreakDownItem> getBreakdown() {
        return breakdown;
    }

    public EUMVRDriving getDriving() {
        return driving;
    }

    public EUIfo getIfo() {
        return ifo;
    }

    public EUMVRVehicleStatus getVehicleStatus() {
        return vehicleStatus;
    }

    public void setBreakdown(ArrayList<EUMVRBreakDownItem> breakdown) {
        this.breakdown = breakdown;
    }

    public void setDriving(EUMVRDriving driving) {
        this.driving = driving;
    }

    public void setIfo(EUIfo ifo) {
        this.ifo = ifo;
    }

    public void setVehicleStatus(EUMVRVehicleStatus vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }
}
