/*
 * Wraps one EUMVRMonthlyReport as a response body; the report stays null until set and is held by
 * reference.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUMVRPayload implements Serializable {
    private EUMVRMonthlyReport monthlyReport;

    public EUMVRMonthlyReport getMonthlyReport() {
        return monthlyReport;
    }

    public void setMonthlyReport(EUMVRMonthlyReport monthlyReport) {
        this.monthlyReport = monthlyReport;
    }
}
