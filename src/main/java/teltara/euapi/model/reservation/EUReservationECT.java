/*
 * Pairs a start item and an end item of the same type; the class sets no order or relation between
 * them, and either may be null.
 */
package teltara.euapi.model.reservation;

import java.io.Serializable;

public class EUReservationECT implements Serializable {
    private EUReservationECTItem end;
    private EUReservationECTItem start;

    public EUReservationECTItem getEnd() {
        return this.end;
    }

    public EUReservationECTItem getStart() {
        return this.start;
    }

    public void setEnd(EUReservationECTItem end) {
        this.end = end;
    }

    public void setStart(EUReservationECTItem start) {
        this.start = start;
    }
}
