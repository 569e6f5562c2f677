/*
 * Groups the stop, head and turn-signal lamp objects into one status. Either build it empty and
 * fill it through setters, or pass all three to the constructor; each part is held by reference.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EULampWireStatus implements Serializable {

    private EUStopLamp stopLamp;
    private EUHeadLamp headLamp;
    private EUTurnSignalLamp turnSignalLamp;

    /**
     * Leaves all three parts null, so callers must null-check before reading any lamp's flags.
     */
    public EULampWireStatus() {
    }

    public EULampWireStatus(EUStopLamp stopLamp, EUHeadLamp headLamp, EUTurnSignalLamp turnSignalLamp) {
        this.stopLamp = stopLamp;
        this.headLamp = headLamp;
        this.turnSignalLamp = turnSignalLamp;
    }

    public EUHeadLamp getHeadLamp() {
        return headLamp;
    }

    public EUStopLamp getStopLamp() {
        return stopLamp;
    }

    public EUTurnSignalLamp getTurnSignalLamp() {
        return turnSignalLamp;
    }

    public void setHeadLamp(EUHeadLamp headLamp) {
        this.headLamp = headLamp;
    }

    public void setStopLamp(EUStopLamp stopLamp) {
        this.stopLamp = stopLamp;
    }

    public void setTurnSignalLamp(EUTurnSignalLamp turnSignalLamp) {
        this.turnSignalLamp = turnSignalLamp;
    }
}
