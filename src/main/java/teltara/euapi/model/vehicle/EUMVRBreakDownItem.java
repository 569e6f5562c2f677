/*
 * Holds one breakdown entry as two Strings, an index and a status; both stay null until set and
 * are kept as text with no parsing.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUMVRBreakDownItem implements Serializable {
    private String ecuIdx;
    private String ecuStatus;

    public String getEcuIdx() {
        return ecuIdx;
    }

    public String getEcuStatus() {
        return ecuStatus;
    }

    public void setEcuIdx(String ecuIdx) {
        this.ecuIdx = ecuIdx;
    }

    public void setEcuStatus(String ecuStatus) {
        this.ecuStatus = ecuStatus;
    }
}
