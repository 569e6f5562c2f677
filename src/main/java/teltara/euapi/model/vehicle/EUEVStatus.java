/*
 * Gathers battery charge and plug-in readings, a status code, lists of distance and remaining-time
 * entries, a second remaining-time object and reservation charge infos. Each is set on its own,
 * with no logic between them.
 */
package teltara.euapi.model.vehicle;

import java.util.ArrayList;

public class EUEVStatus {
    /**
     * batteryCharge is a boolean while batteryPlugin is an int code, and they read false and 0
     * when absent.
     */
    private boolean batteryCharge;
    private int batteryPlugin;
    private int batteryStatus;
    /**
     * Lists are stored and returned by reference without copies and are null until set, so check
     * them before iterating.
     */
    private ArrayList<EUDrvDistance> drvDistance;
    /**
     * remainTime and remainTime2 are separate fields with no fallback between them, unlike the
     * getters in EUCar, so each getter returns only its own field.
     */
    private ArrayList<EUUnit> remainTime;
    private EURemainTime2 remainTime2;
    private EUVSChargeInfos reservChargeInfos;

    public int getBatteryPlugin() {
        return this.batteryPlugin;
    }

    public int getBatteryStatus() {
        return this.batteryStatus;
    }

    public ArrayList<EUDrvDistance> getDrvDistance() {
        return this.drvDistance;
    }

    public ArrayList<EUUnit> getRemainTime() {
        return this.remainTime;
    }

    public EURemainTime2 getRemainTime2() {
        return this.remainTime2;
    }

    public EUVSChargeInfos getReservChargeInfos() {
        return this.reservChargeInfos;
    }

    public boolean isBatteryCharge() {
        return this.batteryCharge;
    }

    public void setBatteryCharge(boolean batteryCharge) {
        this.batteryCharge = batteryCharge;
    }

    public void setBatteryPlugin(int batteryPlugin) {
        this.batteryPlugin = batteryPlugin;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public void setDrvDistance(ArrayList<EUDrvDistance> drvDistance) {
        this.drvDistance = drvDistance;
    }

    public void setRemainTime(ArrayList<EUUnit> remainTime) {
        this.remainTime = remainTime;
    }

    public void setRemainTime2(EURemainTime2 remainTime2) {
        this.remainTime2 = remainTime2;
    }

    public void setReservChargeInfos(EUVSChargeInfos reservChargeInfos) {
        this.reservChargeInfos = reservChargeInfos;
    }
}
