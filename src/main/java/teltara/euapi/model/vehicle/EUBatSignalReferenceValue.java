/*
 * Keeps two values as Integer wrappers, so an absent value stays null rather than 0; unboxing a
 * null into an int throws NullPointerException.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUBatSignalReferenceValue implements Serializable {
    private Integer batAlert;
    private Integer batWarning;

    public Integer getBatAlert() {
        return this.batAlert;
    }

    public Integer getBatWarning() {
        return this.batWarning;
    }

    public void setBatAlert(Integer batAlert) {
        this.batAlert = batAlert;
    }

    public void setBatWarning(Integer batWarning) {
        this.batWarning = batWarning;
    }
}
