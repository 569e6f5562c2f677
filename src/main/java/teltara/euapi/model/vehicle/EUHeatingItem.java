/*
 * Holds a main and a sub image resource id as ints plus an on/off flag. All three default to zero
 * or false, and nothing checks that an id is valid, so a zero id passes through unchanged.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUHeatingItem implements Serializable {
    private int imageResourceId;
    private int subImageResourceId;
    private boolean isOn;

    public int getImageResourceId() {
        return imageResourceId;
    }

    public int getSubImageResourceId() {
        return subImageResourceId;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public void setSubImageResourceId(int subImageResourceId) {
        this.subImageResourceId = subImageResourceId;
    }
}
