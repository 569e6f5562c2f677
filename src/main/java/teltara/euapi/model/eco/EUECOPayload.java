/*
 * Wraps the list of driving detail records; the getter returns the stored list itself, which is
 * null until set.
 */
package teltara.euapi.model.eco;

import java.io.Serializable;
import java.util.ArrayList;

public class EUECOPayload implements Serializable {
    /** run  DrvInfoDetail */
    private ArrayList<EUECODrivingDetail> drivingInfoDetail;

    public ArrayList<EUECODrivingDetail> getDrivingInfoDetail() {
        return drivingInfoDetail;
    }

    public void setDrivingInfoDetail(ArrayList<EUECODrivingDetail> drivingInfoDetail) {
        this.drivingInfoDetail = drivingInfoDetail;
    }
}
