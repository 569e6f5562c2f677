/*
 * Pairs a Double value with an Integer unit code; both are wrappers, so either may be null and
 * must be checked before unboxing.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUDUnit implements Serializable {
    private Integer unit;
    private Double value;

    public Integer getUnit() {
        return this.unit;
    }

    public Double getValue() {
        return this.value;
    }

    public void setUnit(Integer unit) {
        this.unit = unit;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
