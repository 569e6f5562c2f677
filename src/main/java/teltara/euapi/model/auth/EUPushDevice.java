/*
 * Read-only holder for one device id; nothing here sets it.
 */
package teltara.euapi.model.auth;

public class EUPushDevice {

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
