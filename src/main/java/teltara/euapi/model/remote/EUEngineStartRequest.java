/*
 * Describes an engine start by action and device id, nesting its climate, seat and duration
 * settings in an EURemoteOption and sending the temperature code with a unit; the pin is
 * transient.
 */
package teltara.euapi.model.remote;

/**
 * Represent start engine request
 */
public class EUEngineStartRequest {

    private String action;
    private String deviceId;
    private EURemoteOption options;
    private transient String pin;
    private String tempCode;
    /**
     * Defaults to "C"; set it only to use another unit.
     */
    private String unit = "C";

    public EUEngineStartRequest() {
    }

    public String getAction() {
        return action;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Accessors option and temp map to fields options and tempCode, so property names and field
     * names differ.
     */
    public EURemoteOption getOption() {
        return options;
    }

    public String getPin() {
        return pin;
    }

    public String getTemp() {
        return tempCode;
    }

    public String getUnit() {
        return unit;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMsgId(String id) {

    }

    public void setOption(EURemoteOption options) {
        this.options = options;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setTemp(String tempCode) {
        this.tempCode = tempCode;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
