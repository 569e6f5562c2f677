/*
 * Describes an engine command in one flat object: action, device id, temperature, airCtrl,
 * defrost, heating1 and an ignition-on duration, with the pin. Unlike EUEngineStartRequest, these
 * settings sit directly on the request instead of in a nested EURemoteOption.
 */
package teltara.euapi.model.remote;

/**
 * Represent engine request
 */
public class EUEngineRequest {

    private String action;
    /**
     * Numeric and boolean settings default to 0 and false when never set, so an unset field still
     * carries a value.
     */
    private int airCtrl;
    private boolean defrost;
    private String deviceId;
    private int heating1;
    private int igniOnDuration;
    /**
     * Not transient here, so any serializer that includes regular fields carries the pin with the
     * rest.
     */
    private String pin;
    /**
     * Temperature is kept as text, with no unit field beside it.
     */
    private String temp;

    public EUEngineRequest() {
    }

    public String getAction() {
        return action;
    }

    public int getAirCtrl() {
        return airCtrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getHeating1() {
        return heating1;
    }

    public int getIgniOnDuration() {
        return igniOnDuration;
    }

    public String getPin() {
        return pin;
    }

    public String getTemp() {
        return temp;
    }

    public boolean isDefrost() {
        return defrost;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAirCtrl(int airCtrl) {
        this.airCtrl = airCtrl;
    }

    public void setDefrost(boolean defrost) {
        this.defrost = defrost;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHeating1(int heating1) {
        this.heating1 = heating1;
    }

    public void setIgniOnDuration(int igniOnDuration) {
        this.igniOnDuration = igniOnDuration;
    }

    public void setMsgId(String id) {

    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }
}
