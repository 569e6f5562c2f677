/*
 * Request of eleven boolean notification flags, each with its own getter and setter and each
 * defaulting to false. Any flag that is not set explicitly reads as off. It matches
 * EUPushSettingPayload flag for flag but has no valetNotiYn and no isAllChecked. Code that fills
 * this request from a payload therefore has nowhere to put the valet setting, and has to work out
 * any all-on check itself.
 */
package teltara.euapi.model.other;

public class EUPushSettingRequest {

    /**
     * Primitive booleans rather than Boolean objects, so no flag can be null or left undefined.
     * Skipping a setter simply leaves that flag false.
     */
    private boolean batteryNotiYn;
    private boolean burglarNotiYn;
    private boolean evchargeEndNotiYn;
    private boolean evchargeStartNotiYn;
    private boolean evhvacEndNotiYn;
    private boolean evhvacStartNotiYn;
    private boolean rcNotiYn;
    private boolean vsNotiYn;
    private boolean fdgNotiYn;
    private boolean idleNotiYn;
    private boolean passengerNotiYn;

    public boolean isBatteryNotiYn() {
        return batteryNotiYn;
    }

    public boolean isBurglarNotiYn() {
        return burglarNotiYn;
    }

    public boolean isEvchargeEndNotiYn() {
        return evchargeEndNotiYn;
    }

    public boolean isEvchargeStartNotiYn() {
        return evchargeStartNotiYn;
    }

    public boolean isEvhvacEndNotiYn() {
        return evhvacEndNotiYn;
    }

    public boolean isEvhvacStartNotiYn() {
        return evhvacStartNotiYn;
    }

    public boolean isFdgNotiYn() {
        return fdgNotiYn;
    }

    public boolean isIdleNotiYn() {
        return idleNotiYn;
    }

    public boolean isPassengerNotiYn() {
        return passengerNotiYn;
    }

    public boolean isRcNotiYn() {
        return rcNotiYn;
    }

    public boolean isVsNotiYn() {
        return vsNotiYn;
    }

    public void setBatteryNotiYn(boolean batteryNotiYn) {
        this.batteryNotiYn = batteryNotiYn;
    }

    public void setBurglarNotiYn(boolean burglarNotiYn) {
        this.burglarNotiYn = burglarNotiYn;
    }

    public void setEvchargeEndNotiYn(boolean evchargeEndNotiYn) {
        this.evchargeEndNotiYn = evchargeEndNotiYn;
    }

    public void setEvchargeStartNotiYn(boolean evchargeStartNotiYn) {
        this.evchargeStartNotiYn = evchargeStartNotiYn;
    }

    public void setEvhvacEndNotiYn(boolean evhvacEndNotiYn) {
        this.evhvacEndNotiYn = evhvacEndNotiYn;
    }

    public void setEvhvacStartNotiYn(boolean evhvacStartNotiYn) {
        this.evhvacStartNotiYn = evhvacStartNotiYn;
    }

    public void setFdgNotiYn(boolean fdgNotiYn) {
        this.fdgNotiYn = fdgNotiYn;
    }

    public void setIdleNotiYn(boolean idleNotiYn) {
        this.idleNotiYn = idleNotiYn;
    }

    public void setPassengerNotiYn(boolean passengerNotiYn) {
        this.passengerNotiYn = passengerNotiYn;
    }

    public void setRcNotiYn(boolean rcNotiYn) {
        this.rcNotiYn = rcNotiYn;
    }

    public void setVsNotiYn(boolean vsNotiYn) {
        this.vsNotiYn = vsNotiYn;
    }
}
