/*
 * Wraps the tire pressure lamp status; it starts null, so callers must null-check before reading
 * any lamp value through it.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUMVRVehicleStatus implements Serializable {
    private EUMVRVehicleStatusTirePressure tirePressure;

    public EUMVRVehicleStatusTirePressure getTirePressure() {
        return tirePressure;
    }

    public void setTirePressure(EUMVRVehicleStatusTirePressure tirePressure) {
        this.tirePressure = tirePressure;
    }
}
