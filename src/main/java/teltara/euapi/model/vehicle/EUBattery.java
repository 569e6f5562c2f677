/*
 * Groups batSoc and batState as primitive ints, which read 0 when unset, together with a nested
 * object of reference values that reads null until set.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUBattery implements Serializable {
    private EUBatSignalReferenceValue batSignalReferenceValue;
    private int batSoc;
    private int batState;

    /**
     * Returned by reference; its Integer fields may still be null even when this object is
     * non-null.
     */
    public EUBatSignalReferenceValue getBatSignalReferenceValue() {
        return this.batSignalReferenceValue;
    }

    public int getBatSoc() {
        return this.batSoc;
    }

    public int getBatState() {
        return this.batState;
    }

    public void setBatSignalReferenceValue(EUBatSignalReferenceValue batSignalReferenceValue) {
        this.batSignalReferenceValue = batSignalReferenceValue;
    }

    public void setBatSoc(int batSoc) {
        this.batSoc = batSoc;
    }

    public void setBatState(int batState) {
        this.batState = batState;
    }
}
