/*
 * Holds two String month bounds, start and end, with no parsing or order check, so an end before
 * the start is stored as given; both start as null.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUIfo
        implements Serializable
{
    private String mvrMonthEnd;

    private String mvrMonthStart;

    public String getMvrMonthEnd() {
        return mvrMonthEnd;
    }

    public String getMvrMonthStart() {
        return mvrMonthStart;
    }

    public void setMvrMonthEnd(String mvrMonthEnd) {
        this.mvrMonthEnd = mvrMonthEnd;
    }

    public void setMvrMonthStart(String mvrMonthStart) {
        this.mvrMonthStart = mvrMonthStart;
    }
}
