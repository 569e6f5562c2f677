/*
 * Read-only serializable latitude and longitude; both are primitive doubles, so unset values read
 * 0.0.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUFMCCoord implements Serializable {
    private double lat;
    private double lon;

    public double getLat() {
        return this.lat;
    }

    public double getLon() {
        return this.lon;
    }
}
