/*
 * Describes a destination with a name, an address, a coordinate object from the location model and
 * an integer waypointID; Java serialization of it needs the coordinate type to be serializable
 * when non-null.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

import teltara.euapi.model.location.EUPOICoord;

public class EUDestination implements Serializable {
    private String address;
    private EUPOICoord coord;
    private String name;
    /**
     * A primitive int, so an unset waypointID reads 0 rather than null.
     */
    private int waypointID;

    public String getAddress() {
        return this.address;
    }

    public EUPOICoord getCoord() {
        return this.coord;
    }

    public String getName() {
        return this.name;
    }

    public int getWaypointID() {
        return this.waypointID;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCoord(EUPOICoord coord) {
        this.coord = coord;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWaypointID(int waypointID) {
        this.waypointID = waypointID;
    }
}
