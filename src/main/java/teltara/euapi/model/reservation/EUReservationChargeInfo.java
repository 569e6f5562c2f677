/*
 * Wraps a single charge-info detail so the payload nests it one level deeper than the request
 * does; the detail is null until set.
 */
package teltara.euapi.model.reservation;

import java.io.Serializable;

public class EUReservationChargeInfo implements Serializable {
    private EUReservationChargeInfoDetail reservChargeInfoDetail;

    public EUReservationChargeInfoDetail getReservChargeInfoDetail() {
        return this.reservChargeInfoDetail;
    }

    public void setReservChargeInfoDetail(EUReservationChargeInfoDetail reservChargeInfoDetail) {
        this.reservChargeInfoDetail = reservChargeInfoDetail;
    }
}
