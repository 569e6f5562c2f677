package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUVehicleBattery implements Serializable{
    /**
     * No bounds check here, so values outside 0 to 100 are not rejected.
     */
    private int batSoc; // SOC (State of Charge) 배터리 충전 수준 (%)
    private int batState; // 배터리 충전 상태

    public int getBatSoc() {
        return batSoc;
    }

    public int getBatState() {
        return batState;
    }

    public void setBatSoc(int batSoc) {
        this.batSoc = batSoc;
    }

    public void setBatState(int batState) {
        this.batState = batState;
    }
}
