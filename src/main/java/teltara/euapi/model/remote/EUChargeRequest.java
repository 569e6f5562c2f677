/*
 * Describes a charging command for one device by action and device id, carrying the pin alongside
 * for the caller.
 */
package teltara.euapi.model.remote;

/**
 * Represent charge cable request
 */
public class EUChargeRequest {

    private String action;
    private String deviceId;
    /**
     * Transient, so Java serialization and serializers that honor the modifier leave the pin out
     * of the body; it stays available through getPin.
     */
    private transient String pin;

    public EUChargeRequest() {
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
