/*
 * Serializable location sample made of a coordinate, accuracy, heading value, speed and time
 * string. It is used as vehicleLocation in EUVehicleStatusInfoRes and as list elements in
 * EUValetStatus.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

import teltara.euapi.model.location.EUPOICoord;

public class EUVehicleLocation implements Serializable{
    private EUAccuracy accuracy;
    private EUPOICoord coord;
    /**
     * Boxed Integer, so a missing value stays null instead of 0; unboxing a null value into an int
     * throws NullPointerException.
     */
    private Integer head;
    private EUSpeed speed;
    /**
     * Time kept as an unparsed string.
     */
    private String time;

    public EUAccuracy getAccuracy() {
        return accuracy;
    }

    public EUPOICoord getCoord() {
        return coord;
    }

    public Integer getHead() {
        return head;
    }

    public EUSpeed getSpeed() {
        return speed;
    }

    public String getTime() {
        return time;
    }

    public void setAccuracy(EUAccuracy accuracy) {
        this.accuracy = accuracy;
    }

    public void setCoord(EUPOICoord coord) {
        this.coord = coord;
    }

    public void setHead(Integer head) {
        this.head = head;
    }

    public void setSpeed(EUSpeed speed) {
        this.speed = speed;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
