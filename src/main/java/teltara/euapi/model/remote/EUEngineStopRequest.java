/*
 * Describes an engine stop for one device; the constructor presets the action to "stop", and
 * setAction can still replace it.
 */
package teltara.euapi.model.remote;

/**
 * Represent stop engine request
 */
public class EUEngineStopRequest {

    private String action;
    private String deviceId;
    /**
     * Not transient, unlike the start request's pin, so field-based serialization includes it.
     */
    private String pin;

    public EUEngineStopRequest() {
        action = "stop";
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
