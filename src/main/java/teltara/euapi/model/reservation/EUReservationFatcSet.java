/*
 * Holds climate settings for a reservation: integer codes for airCtrl and heating1, a defrost
 * flag, and a nested air-temperature object.
 */
package teltara.euapi.model.reservation;

import java.io.Serializable;

public class EUReservationFatcSet implements Serializable {
    private int airCtrl;
    private EUReservationAirTemp airTemp;
    /**
     * Primitive fields read 0 or false when absent, so an unset defrost cannot be told apart from
     * false.
     */
    private boolean defrost;
    private int heating1;

    public int getAirCtrl() {
        return this.airCtrl;
    }

    public EUReservationAirTemp getAirTemp() {
        return this.airTemp;
    }

    public int getHeating1() {
        return this.heating1;
    }

    public boolean isDefrost() {
        return this.defrost;
    }

    public void setAirCtrl(int airCtrl) {
        this.airCtrl = airCtrl;
    }

    public void setAirTemp(EUReservationAirTemp airTemp) {
        this.airTemp = airTemp;
    }

    public void setDefrost(boolean defrost) {
        this.defrost = defrost;
    }

    public void setHeating1(int heating1) {
        this.heating1 = heating1;
    }
}
