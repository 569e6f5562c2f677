/*
 * Holds two integer readings, hdop and pdop, both 0 when unset, with no scaling or range check
 * applied.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUAccuracy implements Serializable {
    private int hdop;
    private int pdop;

    public int getHdop() {
        return this.hdop;
    }

    public int getPdop() {
        return this.pdop;
    }

    public void setHdop(int hdop) {
        this.hdop = hdop;
    }

    public void setPdop(int pdop) {
        this.pdop = pdop;
    }
}
