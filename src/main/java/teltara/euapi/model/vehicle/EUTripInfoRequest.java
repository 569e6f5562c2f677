/*
 * Mutable request parameters for trip info: a day string, a month string, an int period type and a
 * count of latest trips.
 */
package teltara.euapi.model.vehicle;

public class EUTripInfoRequest {
    private String setTripDay;
    /**
     * Defaults to 10 when the setter is never called; any int, including zero or a negative value,
     * is stored as given.
     */
    private int setTripLatest = 10;
    private String setTripMonth;
    private int tripPeriodType;

    public String getSetTripDay() {
        return setTripDay;
    }

    public int getSetTripLatest() {
        return setTripLatest;
    }

    public String getSetTripMonth() {
        return setTripMonth;
    }

    public int getTripPeriodType() {
        return tripPeriodType;
    }

    /**
     * The doubled set prefix comes from the usual get/set naming applied to fields already named
     * setTripDay, setTripMonth and setTripLatest.
     */
    public void setSetTripDay(String setTripDay) {
        this.setTripDay = setTripDay;
    }

    public void setSetTripLatest(int setTripLatest) {
        this.setTripLatest = setTripLatest;
    }

    public void setSetTripMonth(String setTripMonth) {
        this.setTripMonth = setTripMonth;
    }

    public void setTripPeriodType(int tripPeriodType) {
        this.tripPeriodType = tripPeriodType;
    }
}
