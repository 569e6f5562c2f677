/*
 * Pairs a date-time String with an int offset; the String is kept unparsed and stays null until
 * set, and an unset offset reads as zero.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUSTDate implements Serializable {

    private String dateTime;
    private int offset;

    public String getDateTime() {
        return dateTime;
    }

    public int getOffset() {
        return offset;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
