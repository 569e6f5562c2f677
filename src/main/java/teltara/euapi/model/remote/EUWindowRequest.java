/*
 * Describes a window command for one device; the constructor presets the action to "close", which
 * setAction can replace.
 */
package teltara.euapi.model.remote;

/**
 * Represent window control request
 */
public class EUWindowRequest {

    private String action;
    private String deviceId;
    /**
     * Not transient, unlike the door and charge requests, so field-based serialization includes
     * it.
     */
    private String pin;

    public EUWindowRequest() {
        action = "close";
    }

    public String getAction() {
        return action;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPin() {
        return pin;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMsgId(String id) {

    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
