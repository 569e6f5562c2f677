/*
 * Names the days and the time of a reservation; day is a mutable ArrayList handed out by
 * reference, so edits made through getDay change this object.
 */
package teltara.euapi.model.reservation;

import java.io.Serializable;
import java.util.ArrayList;

public class EUReservationInfo implements Serializable {
    private ArrayList<Integer> day;
    private EUReservationTime time;

    public ArrayList<Integer> getDay() {
        return this.day;
    }

    public EUReservationTime getTime() {
        return this.time;
    }

    public void setDay(ArrayList<Integer> day) {
        this.day = day;
    }

    public void setTime(EUReservationTime time) {
        this.time = time;
    }
}
