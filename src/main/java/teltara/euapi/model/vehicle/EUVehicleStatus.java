/*
 * Mutable snapshot of a vehicle's state: on/off flags, open/closed states, levels, and nested
 * objects for temperature, battery, doors, windows, lamps, seat heating and EV/FCEV status,
 * stamped with a time string. It is the resMsg of EUVehicleStatusInfoResponse and the
 * vehicleStatus of EUVehicleStatusInfoRes. Primitive boolean fields read false when absent, while
 * the boxed Boolean and Integer fields stay null, so callers must null-check the boxed ones before
 * unboxing. Unlike EUVehicleLocation, which travels beside it, this class is not Serializable.
 */
package teltara.euapi.model.vehicle;

public class EUVehicleStatus {

    /**
     * Because this is a primitive boolean, an absent value cannot be told apart from off; the same
     * holds for every primitive boolean field below.
     */
    private boolean acc;				//true:  on,   false: off;

    private boolean airCtrlOn;			//true:  on,   false: off;

    private EUAirTemp airTemp;

    /**
     * This field uses EUBattery, not the EUVehicleBattery type defined in this package.
     */
    private EUBattery	battery;

    /**
     * A primitive flag kept apart from the battery object; nothing here keeps the two consistent.
     */
    private boolean batteryCharge;

    /**
     * Boxed Boolean, so a report without this item leaves it null. getBreakOilStatus returns that
     * null, and assigning it to a boolean throws NullPointerException.
     */
    private Boolean breakOilStatus;

    private boolean defrost;

    private boolean doorLock;			//true: lock,  false: unlock

    private EUDoorOpen	doorOpen;

    /**
     * Distance-like values use EUUnit here but EUDUnit in EUValetStatus; the two types are not
     * interchangeable.
     */
    private EUUnit dte;

    private boolean engine;			//true:  on,	false: off;

    private Boolean engineOilStatus;

    /**
     * evStatus and fcevStatus are both optional nested objects, and either may be null.
     */
    private EUEVStatus evStatus;

    private EUFcevStatus fcevStatus;

    /**
     * Nullable Integer; an unset value is null rather than 0.
     */
    private Integer fuelLevel;

    private Boolean hoodOpen;

    private boolean ign3;

    private EULampWireStatus lampWireStatus;

    private boolean lowFuelLight;			//true:  on,	false: off;

    private EUSeatHeaterVentState seatHeaterVentState;

    /**
     * A plain int, while steerWheelHeat below is a nullable Integer, so an absent side/back window
     * value reads as 0 but an absent steering wheel value reads as null.
     */
    private int sideBackWindowHeat;

    private boolean sleepModeCheck;

    private Boolean smartKeyBatteryWarning;

    private Integer steerWheelHeat;

    private Boolean sunroofOpen;

    /**
     * Time stamp kept as an unparsed string with no format check.
     */
    private String time;

    /**
     * The per-wheel int lamp values live in EUTirePressureLamp, which is also not Serializable.
     */
    private EUTirePressureLamp	tirePressureLamp;

    private boolean transCond;

    private boolean trunkOpen;				//true:  open,	false: close

    private Boolean washerFluidStatus;

    private EUWindowOpen windowOpen;

    /**
     * Object and boxed fields use get-prefixed accessors; the primitive booleans use is-prefixed
     * ones further down.
     */
    public EUAirTemp getAirTemp() {
        return airTemp;
    }

    public EUBattery getBattery() {
        return battery;
    }

    public Boolean getBreakOilStatus() {
        return breakOilStatus;
    }

    public EUDoorOpen getDoorOpen() {
        return doorOpen;
    }

    public EUUnit getDte() {
        return dte;
    }

    public Boolean getEngineOilStatus() {
        return engineOilStatus;
    }

    public EUEVStatus getEvStatus() {
        return evStatus;
    }

    public EUFcevStatus getFcevStatus() {
        return fcevStatus;
    }

    /**
     * May return null; unboxing it directly into an int throws NullPointerException.
     */
    public Integer getFuelLevel() {
        return fuelLevel;
    }

    public Boolean getHoodOpen() {
        return hoodOpen;
    }

    public EULampWireStatus getLampWireStatus() {
        return lampWireStatus;
    }

    public EUSeatHeaterVentState getSeatHeaterVentState() {
        return seatHeaterVentState;
    }

    public int getSideBackWindowHeat() {
        return sideBackWindowHeat;
    }

    public Boolean getSmartKeyBatteryWarning() {
        return smartKeyBatteryWarning;
    }

    public Integer getSteerWheelHeat() {
        return steerWheelHeat;
    }

    public Boolean getSunroofOpen() {
        return sunroofOpen;
    }

    public String getTime() {
        return time;
    }

    public EUTirePressureLamp getTirePressureLamp() {
        return tirePressureLamp;
    }

    public Boolean getWasherFluidStatus() {
        return washerFluidStatus;
    }

    public EUWindowOpen getWindowOpen() {
        return windowOpen;
    }

    /**
     * The is-prefixed accessors cover only primitive boolean fields, so they never return null.
     */
    public boolean isAcc() {
        return acc;
    }

    public boolean isAirCtrlOn() {
        return airCtrlOn;
    }

    public boolean isBatteryCharge() {
        return batteryCharge;
    }

    public boolean isDefrost() {
        return defrost;
    }

    public boolean isDoorLock() {
        return doorLock;
    }

    public boolean isEngine() {
        return engine;
    }

    public boolean isIgn3() {
        return ign3;
    }

    public boolean isLowFuelLight() {
        return lowFuelLight;
    }

    public boolean isSleepModeCheck() {
        return sleepModeCheck;
    }

    public boolean isTransCond() {
        return transCond;
    }

    public boolean isTrunkOpen() {
        return trunkOpen;
    }

    /**
     * Setters store the value or reference exactly as passed, with no copy or check, so a nested
     * object stays shared with the caller.
     */
    public void setAcc(boolean acc) {
        this.acc = acc;
    }

    public void setAirCtrlOn(boolean airCtrlOn) {
        this.airCtrlOn = airCtrlOn;
    }

    public void setAirTemp(EUAirTemp airTemp) {
        this.airTemp = airTemp;
    }

    public void setBattery(EUBattery battery) {
        this.battery = battery;
    }

    public void setBatteryCharge(boolean batteryCharge) {
        this.batteryCharge = batteryCharge;
    }

    public void setBreakOilStatus(Boolean breakOilStatus) {
        this.breakOilStatus = breakOilStatus;
    }

    public void setDefrost(boolean defrost) {
        this.defrost = defrost;
    }

    public void setDoorLock(boolean doorLock) {
        this.doorLock = doorLock;
    }

    public void setDoorOpen(EUDoorOpen doorOpen) {
        this.doorOpen = doorOpen;
    }

    public void setDte(EUUnit dte) {
        this.dte = dte;
    }

    public void setEngine(boolean engine) {
        this.engine = engine;
    }

    public void setEngineOilStatus(Boolean engineOilStatus) {
        this.engineOilStatus = engineOilStatus;
    }

    public void setEvStatus(EUEVStatus evStatus) {
        this.evStatus = evStatus;
    }

    public void setFcevStatus(EUFcevStatus fcevStatus) {
        this.fcevStatus = fcevStatus;
    }

    /**
     * Passing null clears the level back to absent, which the primitive fields cannot express.
     */
    public void setFuelLevel(Integer fuelLevel) {
        this.fuelLevel = fuelLevel;
    }

    public void setHoodOpen(Boolean hoodOpen) {
        this.hoodOpen = hoodOpen;
    }

    public void setIgn3(boolean ign3) {
        this.ign3 = ign3;
    }

    public void setLampWireStatus(EULampWireStatus lampWireStatus) {
        this.lampWireStatus = lampWireStatus;
    }

    public void setLowFuelLight(boolean lowFuelLight) {
        this.lowFuelLight = lowFuelLight;
    }

    public void setSeatHeaterVentState(EUSeatHeaterVentState seatHeaterVentState) {
        this.seatHeaterVentState = seatHeaterVentState;
    }

    /**
     * Any int is accepted; nothing limits the range.
     */
    public void setSideBackWindowHeat(int sideBackWindowHeat) {
        this.sideBackWindowHeat = sideBackWindowHeat;
    }

    public void setSleepModeCheck(boolean sleepModeCheck) {
        this.sleepModeCheck = sleepModeCheck;
    }

    public void setSmartKeyBatteryWarning(Boolean smartKeyBatteryWarning) {
        this.smartKeyBatteryWarning = smartKeyBatteryWarning;
    }

    public void setSteerWheelHeat(Integer steerWheelHeat) {
        this.steerWheelHeat = steerWheelHeat;
    }

    public void setSunroofOpen(Boolean sunroofOpen) {
        this.sunroofOpen = sunroofOpen;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTirePressureLamp(EUTirePressureLamp tirePressureLamp) {
        this.tirePressureLamp = tirePressureLamp;
    }

    public void setTransCond(boolean transCond) {
        this.transCond = transCond;
    }

    public void setTrunkOpen(boolean trunkOpen) {
        this.trunkOpen = trunkOpen;
    }

    public void setWasherFluidStatus(Boolean washerFluidStatus) {
        this.washerFluidStatus = washerFluidStatus;
    }

    public void setWindowOpen(EUWindowOpen windowOpen) {
        this.windowOpen = windowOpen;
    }
}
