/*
 * Serializable point of latitude, longitude and an int type code. type can be set but has no
 * getter here, and unset fields read as zero.
 */
package teltara.euapi.model.location;

import java.io.Serializable;

public class EUPOICoord implements Serializable {
    private double lat;
    private double lon;
    private int type;

    public double getLat() {
        return this.lat;
    }

    public double getLon() {
        return this.lon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setType(int type) {
        this.type = type;
    }
}
