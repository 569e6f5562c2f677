/*
 * Holds a time as a String with an integer timeSection beside it; no parsing or range check
 * happens here, and timeSection defaults to 0.
 */
package teltara.euapi.model.reservation;

import java.io.Serializable;

public class EUReservationTime implements Serializable {
    private String time;
    private int timeSection;

    public String getTime() {
        return this.time;
    }

    public int getTimeSection() {
        return this.timeSection;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeSection(int timeSection) {
        this.timeSection = timeSection;
    }
}
