/*
 * Pairs a coordinate object with a time kept as a raw String; nothing here parses or checks the
 * format, so callers must parse time themselves.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUGPSDetail implements Serializable {
    private EUFMCCoord coord;
    private String time;

    public EUFMCCoord getCoord() {
        return coord;
    }

    public String getTime() {
        return time;
    }

    public void setCoord(EUFMCCoord coord) {
        this.coord = coord;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
