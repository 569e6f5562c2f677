/*
 * Serializable pair of a per-day trip count and a day string, used as the element type of
 * EUTripInfoPayload's tripDayList.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUTripDayItem implements Serializable{
    private int tripCntDay;
    /**
     * Kept as a String with no format check; null until set.
     */
    private String tripDayInMonth;

    public int getTripCntDay() {
        return tripCntDay;
    }

    public String getTripDayInMonth() {
        return tripDayInMonth;
    }

    public void setTripCntDay(int tripCntDay) {
        this.tripCntDay = tripCntDay;
    }

    public void setTripDayInMonth(String tripDayInMonth) {
        this.tripDayInMonth = tripDayInMonth;
    }
}
