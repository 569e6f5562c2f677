/*
 * Holds a coordinate, a GPS detail object and a time String for one reading; the time stays text
 * and is never parsed here.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUFMCPayload implements Serializable {
    /**
     * Java serialization of this object also needs the coordinate and detail types to be
     * serializable when non-null.
     */
    private EUFMCCoord coord;
    private EUGPSDetail gpsDetail;
    private String time;

    public EUFMCCoord getCoord() {
        return this.coord;
    }

    public EUGPSDetail getGpsDetail() {
        return this.gpsDetail;
    }

    public String getTime() {
        return this.time;
    }

    public void setCoord(EUFMCCoord coord) {
        this.coord = coord;
    }

    public void setGpsDetail(EUGPSDetail gpsDetail) {
        this.gpsDetail = gpsDetail;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
