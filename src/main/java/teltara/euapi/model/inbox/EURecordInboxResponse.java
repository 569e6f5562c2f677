/*
 * Wraps a list of EURecordInboxItem as the resMsg payload of an EUBaseResponse. It also holds a
 * private check over action strings.
 */
package teltara.euapi.model.inbox;

import java.util.ArrayList;

import teltara.euapi.model.EUBaseResponse;

public class EURecordInboxResponse extends EUBaseResponse {

    private ArrayList<EURecordInboxItem> resMsg;

    /**
     * Returns true only for the eight listed control action strings and false for any other
     * string. A null action throws NullPointerException, because a switch on a String dereferences
     * it.
     */
    private boolean filterAction(String action) {
        switch (action) {
            case "control/engine/start":
            case "control/engine/stop":
            case "control/door/open":
            case "control/door/close":
            case "control/light":
            case "control/horn":
            case "control/charge/start":
            case "control/charge/stop":
                return true;
            default:
                return false;
        }
    }

    public ArrayList<EURecordInboxItem> getResMsg() {
        return resMsg;
    }

    public void setResMsg(ArrayList<EURecordInboxItem> resMsg) {
        this.resMsg = resMsg;
    }
}
