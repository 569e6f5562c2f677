/*
 * Stores an air-temperature setting as two integer codes plus a value kept as a String, so callers
 * parse it themselves; both integers read 0 when unset.
 */
package teltara.euapi.model.reservation;

import java.io.Serializable;

public class EUReservationAirTemp implements Serializable {
    private int hvacTempType;
    private int unit;
    private String value;

    public int getHvacTempType() {
        return this.hvacTempType;
    }

    public int getUnit() {
        return this.unit;
    }

    public String getValue() {
        return this.value;
    }

    public void setHvacTempType(int hvacTempType) {
        this.hvacTempType = hvacTempType;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
