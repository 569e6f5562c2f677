/*
 * Request naming one device and a list of EUPOIInfo entries, with a pin held alongside them.
 */
package teltara.euapi.model.location;

import java.util.ArrayList;

public class EUSend2CarRequest {

    private String deviceId;
    /**
     * Marked transient, so Java serialization skips it, as does Gson under its default settings.
     * The pin stays readable through getPin but is left out of any serialized form.
     */
    private transient String pin;
    private ArrayList<EUPOIInfo> poiInfoList;

    public String getDeviceId() {
        return deviceId;
    }

    public String getPin() {
        return pin;
    }

    public ArrayList<EUPOIInfo> getPoiInfoList() {
        return poiInfoList;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPoiInfoList(ArrayList<EUPOIInfo> poiInfoList) {
        this.poiInfoList = poiInfoList;
    }
}
