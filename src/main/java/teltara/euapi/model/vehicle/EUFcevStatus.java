/*
 * Holds a status snapshot as plain fields, each read and written through a matching getter and
 * setter with no checks or conversion. Numeric fields start at zero and the nested distance object
 * starts as null, so a reader cannot tell an unset value from a real zero.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUFcevStatus implements Serializable {
    private double airPur;
    private int airPurforMan;
    private double avgFCL;
    /**
     * The unit is a bare int code kept apart from avgFCL; nothing here ties the two together, so
     * callers must read them as a pair.
     */
    private int avgFCLUnit;
    private double co2rdc;
    private int co2rdcTripDist;
    private int co2rdcTripDistUnit;
    /**
     * Held by reference: the setter keeps the caller's object and the getter returns that same
     * object, so later changes to it show through here.
     */
    private EUDrvDistance drvDistance;
    private double h2TankCap; // 수소 탱크 용량

    public double getAirPur() {
        return airPur;
    }

    public int getAirPurforMan() {
        return airPurforMan;
    }

    public double getAvgFCL() {
        return avgFCL;
    }

    public int getAvgFCLUnit() {
        return avgFCLUnit;
    }

    public double getCo2rdc() {
        return co2rdc;
    }

    public int getCo2rdcTripDist() {
        return co2rdcTripDist;
    }

    public int getCo2rdcTripDistUnit() {
        return co2rdcTripDistUnit;
    }

    public EUDrvDistance getDrvDistance() {
        return drvDistance;
    }

    public double getH2TankCap() {
        return h2TankCap;
    }

    public void setAirPur(double airPur) {
        this.airPur = airPur;
    }

    public void setAirPurforMan(int airPurforMan) {
        this.airPurforMan = airPurforMan;
    }

    public void setAvgFCL(double avgFCL) {
        this.avgFCL = avgFCL;
    }

    public void setAvgFCLUnit(int avgFCLUnit) {
        this.avgFCLUnit = avgFCLUnit;
    }

    public void setCo2rdc(double co2rdc) {
        this.co2rdc = co2rdc;
    }

    public void setCo2rdcTripDist(int co2rdcTripDist) {
        this.co2rdcTripDist = co2rdcTripDist;
    }

    public void setCo2rdcTripDistUnit(int co2rdcTripDistUnit) {
        this.co2rdcTripDistUnit = co2rdcTripDistUnit;
    }

    public void setDrvDistance(EUDrvDistance drvDistance) {
        this.drvDistance = drvDistance;
    }

    public void setH2TankCap(double h2TankCap) {
        this.h2TankCap = h2TankCap;
    }
}
