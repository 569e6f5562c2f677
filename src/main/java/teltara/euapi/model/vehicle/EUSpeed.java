package teltara.euapi.model.vehicle;

import java.io.Serializable;

/**
 * Value with its unit code; both boxed, so either may be null.
 */
public class EUSpeed implements Serializable {
    private Integer unit;
    private Integer value;

    public Integer getUnit() {
        return this.unit;
    }

    public Integer getValue() {
        return this.value;
    }
}
