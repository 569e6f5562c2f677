/*
 * Serializable valet mode report carried as resMsg in EUValetStatusResponse. It holds start and
 * end times as strings, an int mode, a list of locations, and durations, speed and distance
 * carried as EUSpeed and EUDUnit objects. Every field is a plain reference or int with no
 * validation, so object fields stay null until set.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;
import java.util.List;

public class EUValetStatus implements Serializable{
    /**
     * A list rather than a single EUVehicleLocation, so it can carry several points; it is kept by
     * reference and may be null or empty.
     */
    private List<EUVehicleLocation> currentLocation;
    /**
     * Dates are unparsed strings, and no order between start and end is enforced.
     */
    private String endDate; // 대리주차 서비스 종료시간
    /**
     * Time values share the EUSpeed type with maxSpeed, so the field name, not the type, tells
     * which quantity each holds.
     */
    private EUSpeed idleEngineTime; // 차량 유휴 상태 동안 엔진 가동 시간
    private EUSpeed maxSpeed; // 대리주차 서비스 최대 속도
    private EUSpeed mileageTime; // 대리주차 서비스 주행 시간
    private EUDUnit runDistance; // 대리주차 서비스 주행 거리
    /**
     * runTime and mileageTime are both EUSpeed, and nothing here relates the two.
     */
    private EUSpeed runTime;
    private String startDate; // 대리주차 서비스 시작 시간
    private int valetMode; // 대리주차 모드 상태

    public List<EUVehicleLocation> getCurrentLocation() {
        return currentLocation;
    }

    public String getEndDate() {
        return endDate;
    }

    public EUSpeed getIdleEngineTime() {
        return idleEngineTime;
    }

    public EUSpeed getMaxSpeed() {
        return maxSpeed;
    }

    public EUSpeed getMileageTime() {
        return mileageTime;
    }

    public EUDUnit getRunDistance() {
        return runDistance;
    }

    public EUSpeed getRunTime() {
        return runTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getValetMode() {
        return valetMode;
    }

    public void setCurrentLocation(List<EUVehicleLocation> currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIdleEngineTime(EUSpeed idleEngineTime) {
        this.idleEngineTime = idleEngineTime;
    }

    public void setMaxSpeed(EUSpeed maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMileageTime(EUSpeed mileageTime) {
        this.mileageTime = mileageTime;
    }

    public void setRunDistance(EUDUnit runDistance) {
        this.runDistance = runDistance;
    }

    public void setRunTime(EUSpeed runTime) {
        this.runTime = runTime;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setValetMode(int valetMode) {
        this.valetMode = valetMode;
    }
}
