/*
 * Carries only a device id and a transient pin, for remote commands that need no action or
 * options; serialization that honors transient skips the pin.
 */
package teltara.euapi.model.remote;

/**
 * Represent common remote request
 */
public class EURemoteCommonRequest {
    private String deviceId;
    private transient String pin;

    public EURemoteCommonRequest() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPin() {
        return pin;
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
