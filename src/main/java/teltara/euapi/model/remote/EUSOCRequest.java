/*
 * Sends a list of target SOC items, each a level with a plug type, with a transient pin that
 * serialization honoring the modifier leaves out.
 */
package teltara.euapi.model.remote;

import java.util.ArrayList;

/**
 * Represent target SOC request
 */
public class EUSOCRequest {

    private transient String pin;
    private ArrayList<EUTargetSOCItem> targetSOClist;

    public String getPin() {
        return pin;
    }

    public ArrayList<EUTargetSOCItem> getTargetSOClist() {
        return targetSOClist;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setTargetSOClist(ArrayList<EUTargetSOCItem> targetSOClist) {
        this.targetSOClist = targetSOClist;
    }
}
