/*
 * Holds one month String with no format check, and does not implement Serializable.
 */
package teltara.euapi.model.vehicle;

public class EUMVRRequest {
    private String setRptMonth;

    public String getSetRptMonth() {
        return setRptMonth;
    }

    public void setSetRptMonth(String setRptMonth) {
        this.setRptMonth = setRptMonth;
    }
}
