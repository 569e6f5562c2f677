/*
 * Carries only the period code for the query: 31 for the thirty-day view and 6 for six months.
 */
package teltara.euapi.model.eco;

public class EUECORequest {

    private int periodTarget;   /* 31:30 일.  6:6 달*/

    public int getPeriodTarget() {
        return periodTarget;
    }

    public void setPeriodTarget(int periodTarget) {
        this.periodTarget = periodTarget;
    }
}
