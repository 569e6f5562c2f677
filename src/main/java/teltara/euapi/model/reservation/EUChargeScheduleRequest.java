/*
 * Carries the charge-schedule values to send for a device as a plain bean. Unlike the payload, it
 * holds the charge info as detail objects directly rather than inside the wrapper type, and
 * reservFlag defaults to 0.
 */
package teltara.euapi.model.reservation;

import java.io.Serializable;

public class EUChargeScheduleRequest implements Serializable {
    private String deviceId;
    private EUReservationOffPeakInfo offPeakPowerInfo;
    /**
     * Marked transient, so Java serialization skips the pin and a deserialized copy holds null
     * here; it must be set again after such a round trip.
     */
    private transient String pin;
    private EUReservationChargeInfoDetail reservChargeInfo;
    private EUReservationChargeInfoDetail reservChargeInfo2;
    private int reservFlag;

    public String getDeviceId() {
        return this.deviceId;
    }

    public EUReservationOffPeakInfo getOffpeakPowerInfo() {
        return this.offPeakPowerInfo;
    }

    public String getPin() {
        return this.pin;
    }

    public EUReservationChargeInfoDetail getReservChargeInfo() {
        return this.reservChargeInfo;
    }

    public EUReservationChargeInfoDetail getReservChargeInfo2() {
        return this.reservChargeInfo2;
    }

    public int getReservFlag() {
        return this.reservFlag;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOffpeakPowerInfo(EUReservationOffPeakInfo offpeakPowerInfo) {
        this.offPeakPowerInfo = offpeakPowerInfo;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setReservChargeInfo(EUReservationChargeInfoDetail reservChargeInfo) {
        this.reservChargeInfo = reservChargeInfo;
    }

    public void setReservChargeInfo2(EUReservationChargeInfoDetail reservChargeInfo2) {
        this.reservChargeInfo2 = reservChargeInfo2;
    }

    public void setReservFlag(int reservFlag) {
        this.reservFlag = reservFlag;
    }
}
