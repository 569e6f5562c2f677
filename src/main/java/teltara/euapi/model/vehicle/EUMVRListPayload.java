/*
 * Holds the list of month entries; it is null until set, and the getter returns the stored list
 * itself, so edits by a caller change it here.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;
import java.util.ArrayList;

public class EUMVRListPayload implements Serializable {
    private ArrayList<EUMVRListItem> monthlyReportList;

    public ArrayList<EUMVRListItem> getMonthlyReportList() {
        return monthlyReportList;
    }

    public void setMonthlyReportList(ArrayList<EUMVRListItem> monthlyReportList) {
        this.monthlyReportList = monthlyReportList;
    }
}
