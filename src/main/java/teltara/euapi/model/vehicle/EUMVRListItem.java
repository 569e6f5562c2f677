/*
 * Wraps one month as a String; it stays null until set and is not parsed or checked.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUMVRListItem implements Serializable {
    private String monthlyReportMonth;

    public String getMonthlyReportMonth() {
        return monthlyReportMonth;
    }

    public void setMonthlyReportMonth(String monthlyReportMonth) {
        this.monthlyReportMonth = monthlyReportMonth;
    }
}
