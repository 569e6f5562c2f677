/*
 * Wraps the list of target SOC items that EUSOCResponse returns as resMsg; the list is null until
 * set.
 */
package teltara.euapi.model.remote;

import java.util.ArrayList;

/**
 * Represent payload of EUSOCResponse object
 */
public class EUSOCPayload {

    private ArrayList<EUTargetSOCItem> targetSOClist;

    public EUSOCPayload() {
    }

    public ArrayList<EUTargetSOCItem> getTargetSOClist() {
        return targetSOClist;
    }

    public void setTargetSOClist(ArrayList<EUTargetSOCItem> targetSOClist) {
        this.targetSOClist = targetSOClist;
    }
}
