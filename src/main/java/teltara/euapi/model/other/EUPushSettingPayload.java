/*
 * Serializable set of twelve boolean notification flags, returned inside EUPushSettingResponse.
 * Each flag has its own getter and setter and defaults to false. isAllChecked reports whether
 * every one of the twelve is on. EUPushSettingRequest has the same flags except valetNotiYn, so
 * the valet setting has no counterpart in that request type.
 */
package teltara.euapi.model.other;

import java.io.Serializable;

public class EUPushSettingPayload implements Serializable {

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
    /**
     * Only this payload has this flag, because EUPushSettingRequest has no valetNotiYn.
     * isAllChecked still requires it to be true.
     */
    private boolean valetNotiYn;

    /**
     * Short-circuit AND over all twelve flags, taken in a different order from the field
     * declarations, returning false as soon as any flag is off. A freshly built object, with every
     * flag at its default, returns false. The result is true only after each of the twelve setters
     * has been given true.
     */
    public boolean isAllChecked() {
        return rcNotiYn && vsNotiYn && burglarNotiYn && batteryNotiYn && evhvacStartNotiYn
                && evhvacEndNotiYn && evchargeStartNotiYn && evchargeEndNotiYn
                && passengerNotiYn && idleNotiYn && valetNotiYn && fdgNotiYn;
    }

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

    public boolean isValetNotiYn() {
        return valetNotiYn;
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

    public void setValetNotiYn(boolean valetNotiYn) {
        this.valetNotiYn = valetNotiYn;
    }

    public void setVsNotiYn(boolean vsNotiYn) {
        this.vsNotiYn = vsNotiYn;
    }
}
