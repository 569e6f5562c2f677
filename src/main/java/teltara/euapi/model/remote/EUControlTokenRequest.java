/*
 * Pairs a pin with a device id to ask for a control token; unlike the remote command requests, its
 * pin is not transient and both values come through the constructor.
 */
package teltara.euapi.model.remote;

/**
 * Represent control token request object
 */
public class EUControlTokenRequest {

    private String pin;
    private String deviceId;

    public EUControlTokenRequest(String pin, String deviceId) {
        this.pin = pin;
        this.deviceId = deviceId;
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

    public void setPin(String pin) {
        this.pin = pin;
    }
}
