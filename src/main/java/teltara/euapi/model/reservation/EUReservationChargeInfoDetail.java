/*
 * Describes one charge reservation: a set flag, an end time, climate settings, and the days and
 * time it applies to, each held as a nested object by reference.
 */
package teltara.euapi.model.reservation;

import java.io.Serializable;

public class EUReservationChargeInfoDetail implements Serializable {
    /**
     * Defaults to false, so an unset flag reads the same as one explicitly cleared.
     */
    private boolean reservChargeSet;
    private EUReservationTime reservEndTime;
    private EUReservationFatcSet reservFatcSet;
    private EUReservationInfo reservInfo;

    public EUReservationTime getReservEndTime() {
        return this.reservEndTime;
    }

    public EUReservationFatcSet getReservFatcSet() {
        return this.reservFatcSet;
    }

    public EUReservationInfo getReservInfo() {
        return this.reservInfo;
    }

    /**
     * Uses the boolean is-prefix accessor, so JavaBeans introspection sees the property as
     * reservChargeSet.
     */
    public boolean isReservChargeSet() {
        return this.reservChargeSet;
    }

    public void setReservChargeSet(boolean reservChargeSet) {
        this.reservChargeSet = reservChargeSet;
    }

    public void setReservEndTime(EUReservationTime reservEndTime) {
        this.reservEndTime = reservEndTime;
    }

    public void setReservFatcSet(EUReservationFatcSet reservFatcSet) {
        this.reservFatcSet = reservFatcSet;
    }

    public void setReservInfo(EUReservationInfo reservInfo) {
        this.reservInfo = reservInfo;
    }
}
