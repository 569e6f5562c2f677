/*
 * Bounds one off-peak window with a start time and an end time; no check keeps start before end,
 * and either may be null.
 */
package teltara.euapi.model.reservation;

import java.io.Serializable;

public class EUReservationOffPeakTime implements Serializable {
    private EUReservationTime endtime;
    private EUReservationTime starttime;

    public EUReservationTime getEndtime() {
        return this.endtime;
    }

    public EUReservationTime getStarttime() {
        return this.starttime;
    }

    public void setEndtime(EUReservationTime endtime) {
        this.endtime = endtime;
    }

    public void setStarttime(EUReservationTime starttime) {
        this.starttime = starttime;
    }
}
