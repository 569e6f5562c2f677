/*
 * Holds one overall tire lamp value and one per wheel, all as Strings. Each per-wheel getter falls
 * back to the overall value when its own field is null, so data carrying only the overall value
 * still answers for every wheel.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUMVRVehicleStatusTirePressure implements Serializable {
    private String tirePressureLampAll;
    private String tirePressureLampFL;
    private String tirePressureLampFR;
    private String tirePressureLampRL;
    private String tirePressureLampRR;

    public String getTirePressureLampAll() {
        return tirePressureLampAll;
    }

    public String getTirePressureLampFL() {
        // Example: with All set and FL never set, this returns the All value; once FL holds any
        // non-null String, FL wins.
        return tirePressureLampFL == null ? tirePressureLampAll : tirePressureLampFL;
    }

    public String getTirePressureLampFR() {
        return tirePressureLampFR == null ? tirePressureLampAll : tirePressureLampFR;
    }

    public String getTirePressureLampRL() {
        return tirePressureLampRL == null ? tirePressureLampAll : tirePressureLampRL;
    }

    public String getTirePressureLampRR() {
        return tirePressureLampRR == null ? tirePressureLampAll : tirePressureLampRR;
    }

    public void setTirePressureLampAll(String tirePressureLampAll) {
        this.tirePressureLampAll = tirePressureLampAll;
    }

    /**
     * Passing null here restores the fallback to the All value rather than clearing the reading.
     */
    public void setTirePressureLampFL(String tirePressureLampFL) {
        this.tirePressureLampFL = tirePressureLampFL;
    }

    public void setTirePressureLampFR(String tirePressureLampFR) {
        this.tirePressureLampFR = tirePressureLampFR;
    }

    public void setTirePressureLampRL(String tirePressureLampRL) {
        this.tirePressureLampRL = tirePressureLampRL;
    }

    public void setTirePressureLampRR(String tirePressureLampRR) {
        this.tirePressureLampRR = tirePressureLampRR;
    }
}
