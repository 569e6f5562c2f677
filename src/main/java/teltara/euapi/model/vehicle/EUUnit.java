/*
 * Unlike EUSpeed, unit and value are primitives, so a missing field reads 0 rather than null.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

/**
 * Value with its unit code.
 */
public class EUUnit implements Serializable {
    private int unit;
    private double value;

    public int getUnit() {
        return this.unit;
    }

    public double getValue() {
        return this.value;
    }
}
