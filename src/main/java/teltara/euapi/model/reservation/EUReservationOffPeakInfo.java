/*
 * Holds an off-peak power flag and up to two off-peak time windows, and is used by both the
 * schedule request and the payload.
 */
package teltara.euapi.model.reservation;

import java.io.Serializable;

public class EUReservationOffPeakInfo implements Serializable {
    private int offPeakPowerFlag;
    /**
     * The two window slots are independent and nothing here ties them to the flag, so either may
     * be null whatever the flag holds.
     */
    private EUReservationOffPeakTime offPeakPowerTime1;
    private EUReservationOffPeakTime offPeakPowerTime2;

    public int getOffPeakPowerFlag() {
        return this.offPeakPowerFlag;
    }

    public EUReservationOffPeakTime getOffPeakPowerTime1() {
        return this.offPeakPowerTime1;
    }

    public EUReservationOffPeakTime getOffPeakPowerTime2() {
        return this.offPeakPowerTime2;
    }

    public void setOffPeakPowerFlag(int offPeakPowerFlag) {
        this.offPeakPowerFlag = offPeakPowerFlag;
    }

    public void setOffPeakPowerTime1(EUReservationOffPeakTime offPeakPowerTime1) {
        this.offPeakPowerTime1 = offPeakPowerTime1;
    }

    public void setOffPeakPowerTime2(EUReservationOffPeakTime offPeakPowerTime2) {
        this.offPeakPowerTime2 = offPeakPowerTime2;
    }
}
