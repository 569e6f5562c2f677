/*
 * One driving-energy record for a period: power figures kept as floats, a date string, an odometer
 * value and a period code. Field comments give mixed units, so figures must be brought to one unit
 * before they are compared or added.
 */
package teltara.euapi.model.eco;

import java.io.Serializable;

public class EUECODrivingDetail implements Serializable {

    /**
     * Battery 충전 전력(mWh)
     */
    private float batteryMgPwrCsp;

    /**
     * Total 누적 주행 거리(km)
     */
    private float calculativeOdo;

    /**
     * 난방 소비 전력 (mWh)
     */
    private float climatePwrCsp;

    /**
     * 주행정보 일자 "YYYYMM"
     */
    private String drivingDate;

    /**
     * 주행정보 기간 구분 31:30 일. 6:6 달
     */
    private int drivingPeriod;

    /**
     * eD총 소비 전력 (Wh)
     */
    private float eDPwrCsp;

    /**
     * Motor 소비 전력 (mWh)
     */
    private float motorPwrCsp;

    /**
     * Regen 보충 전력 ((mWh)
     */
    private float regenPwr;

    /**
     * N-Boll 총 전력 소모 (Wh)
     */
    private float totalPwrCsp;

    public float getBatteryMgPwrCsp() {
        return batteryMgPwrCsp;
    }

    /**
     * Float keeps about seven significant digits; 123456.78 km is stored as 123456.78125.
     */
    public float getCalculativeOdo() {
        return calculativeOdo;
    }

    public float getClimatePwrCsp() {
        return climatePwrCsp;
    }

    public String getDrivingDate() {
        return drivingDate;
    }

    /**
     * Uses the same codes as periodTarget in EUECORequest: 31 or 6.
     */
    public int getDrivingPeriod() {
        return drivingPeriod;
    }

    public float getMotorPwrCsp() {
        return motorPwrCsp;
    }

    public float getRegenPwr() {
        return regenPwr;
    }

    /**
     * Per the field comments this is in Wh while the motor figure is in mWh; 2500 mWh equals 2.5
     * Wh.
     */
    public float getTotalPwrCsp() {
        return totalPwrCsp;
    }

    /**
     * By JavaBeans naming, the lower-case e after get gives the property name eDPwrCsp, which
     * matches the field.
     */
    public float geteDPwrCsp() {
        return eDPwrCsp;
    }

    public void setBatteryMgPwrCsp(float batteryMgPwrCsp) {
        this.batteryMgPwrCsp = batteryMgPwrCsp;
    }

    public void setCalculativeOdo(float calculativeOdo) {
        this.calculativeOdo = calculativeOdo;
    }

    public void setClimatePwrCsp(float climatePwrCsp) {
        this.climatePwrCsp = climatePwrCsp;
    }

    public void setDrivingDate(String drivingDate) {
        this.drivingDate = drivingDate;
    }

    public void setDrivingPeriod(int drivingPeriod) {
        this.drivingPeriod = drivingPeriod;
    }

    public void setMotorPwrCsp(float motorPwrCsp) {
        this.motorPwrCsp = motorPwrCsp;
    }

    public void setRegenPwr(float regenPwr) {
        this.regenPwr = regenPwr;
    }

    public void setTotalPwrCsp(float totalPwrCsp) {
        this.totalPwrCsp = totalPwrCsp;
    }

    public void seteDPwrCsp(float eDPwrCsp) {
        this.eDPwrCsp = eDPwrCsp;
    }
}
