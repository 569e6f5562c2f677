/*
 * Pairs the String utc with an int offset that defaults to zero, so an unset offset cannot be told
 * from a zero one.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUSEDate implements Serializable {

    private int offset;
    private String utc;

    public int getOffset() {
        return offset;
    }

    public String getUtc() {
        return utc;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setUtc(String utc) {
        this.utc = utc;
    }
}
