/*
 * Holds a charge-schedule message as returned in a response, using plain getters and setters with
 * no validation, and nested reservation objects are kept by reference. The primitive reservFlag
 * reads 0 when never set, while every object field reads null.
 */
package teltara.euapi.model.reservation;

import java.io.Serializable;

public class EUChargeSchedulePayload implements Serializable {
    private String deviceId;
    private EUReservationECT ect;
    private EUReservationOffPeakInfo offPeakPowerInfo;
    private EUReservationOffPeakInfo offpeakPowerInfo;
    private String pin;
    private EUReservationChargeInfo reservChargeInfo;
    private int reservFlag;
    private EUReservationChargeInfo reserveChargeInfo2;

    public String getDeviceId() {
        return this.deviceId;
    }

    public EUReservationECT getEct() {
        return this.ect;
    }

    /**
     * Returns offPeakPowerInfo when it is non-null and otherwise offpeakPowerInfo, so either field
     * can supply the value; when both are null the result is null.
     */
    public EUReservationOffPeakInfo getOffpeakPowerInfo() {
        EUReservationOffPeakInfo offPeakPowerInfo = this.offPeakPowerInfo;
        return offPeakPowerInfo == null ? this.offpeakPowerInfo : offPeakPowerInfo;
    }

    public String getPin() {
        return this.pin;
    }

    public EUReservationChargeInfo getReservChargeInfo() {
        return this.reservChargeInfo;
    }

    public EUReservationChargeInfo getReservChargeInfo2() {
        return this.reserveChargeInfo2;
    }

    public int getReservFlag() {
        return this.reservFlag;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEct(EUReservationECT ect) {
        this.ect = ect;
    }

    /**
     * Writes only offPeakPowerInfo, which the getter checks first, so once a non-null value is set
     * here, reads return it whatever offpeakPowerInfo holds.
     */
    public void setOffpeakPowerInfo(EUReservationOffPeakInfo offpeakPowerInfo) {
        this.offPeakPowerInfo = offpeakPowerInfo;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setReservChargeInfo(EUReservationChargeInfo reservChargeInfo) {
        this.reservChargeInfo = reservChargeInfo;
    }

    public void setReservChargeInfo2(EUReservationChargeInfo reservChargeInfo2) {
        this.reserveChargeInfo2 = reservChargeInfo2;
    }

    public void setReservFlag(int reservFlag) {
        this.reservFlag = reservFlag;
    }
}
