/*
 * Holds a decoded recent vehicle status reply, which Gson fills from the JSON keys named in each
 * @SerializedName; callers then read it through getters and setters that store and return the
 * fields directly. Most values are primitives, strings or lists. A second group of boxed and EU
 * model fields has no annotation, and the vehicle location is transient, so that one is only ever
 * filled through its setter. Along with whatever SDMBaseResponse contributes, it carries the
 * svcSID and SID identifiers used by the poll and remote command classes in this package.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.auth.SDMSeatHeaterVentInfo;
import com.teltara.eubluelink.models.base.SDMBaseResponse;
import com.teltara.eubluelink.models.map.SDMPollCoordiOptionResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import teltara.euapi.model.vehicle.EUBattery;
import teltara.euapi.model.vehicle.EUFcevStatus;
import teltara.euapi.model.vehicle.EULampWireStatus;
import teltara.euapi.model.vehicle.EUUnit;
import teltara.euapi.model.vehicle.EUWindowOpen;

public class SDMRecentCarStatusResponse extends SDMBaseResponse
    implements Serializable {

  /**
   * Primitive fields like this one read false or 0 when their key is missing from the reply, so a
   * missing value can't be told apart from a real false or zero.
   */
  @SerializedName("airCtrl")
  @Expose
  private boolean airCtrl;

  @SerializedName("airTemp")
  @Expose
  private String airTemp;

  @SerializedName("airUnit")
  @Expose
  private int airUnit;

  @SerializedName("backLeft")
  @Expose
  private int backLeft;

  @SerializedName("backRight")
  @Expose
  private int backRight;

  private EUBattery battery;

  @SerializedName("batteryCharge")
  @Expose
  private boolean batteryCharge;

  @SerializedName("batteryPlugin")
  @Expose
  private int batteryPlugin;

  @SerializedName("batteryStatus")
  @Expose
  private int batteryStatus;

  /**
   * A boxed Boolean, unlike the primitive flags, so null means no value was set; the other
   * unannotated Boolean fields work the same way.
   */
  private Boolean breakOilStatus;

  @SerializedName("carstatusDate")
  @Expose
  private String carstatusDate;

  @SerializedName("chargeMode")
  @Expose
  private String chargeMode;

  /**
   * The field starts upper-case, but the JSON key is climateMode, so decoding depends only on the
   * annotation value, not on the field's spelling.
   */
  @SerializedName("climateMode")
  @Expose
  private String ClimateMode;

  @SerializedName("defrost")
  @Expose
  private boolean defrost;

  @SerializedName("deicer")
  @Expose
  private boolean deicer;

  /**
   * Gson creates this object through its no-arg constructor, so these initializers run first and a
   * reply without the key leaves an empty list rather than null; the other list fields follow the
   * same rule.
   */
  @SerializedName("distanceTypeEV")
  @Expose
  private List<SDMDistanceTypeEV> distanceTypeEV = new ArrayList<>();

  @SerializedName("distanceTypeEVEngine")
  @Expose
  private List<SDMDistanceTypeEV> distanceTypeEVEngine = new ArrayList<>();

  @SerializedName("distanceTypeEVTotal")
  @Expose
  private List<SDMDistanceTypeEV> distanceTypeEVTotal = new ArrayList<>();

  @SerializedName("doorLock")
  @Expose
  private boolean doorLock;

  @SerializedName("dte")
  @Expose
  private List<SDMDte> dte = new ArrayList<>();

  @SerializedName("engine")
  @Expose
  private boolean engine;

  private Boolean engineOilStatus;

  private EUUnit etc1;

  private EUUnit etc2;

  private EUUnit etc3;

  private EUFcevStatus fcevStatus;

  @SerializedName("frontLeft")
  @Expose
  private int frontLeft;

  @SerializedName("frontRight")
  @Expose
  private int frontRight;

  /**
   * Integer rather than int, so null stands for no level having been set.
   */
  private Integer fuelLevel;

  /**
   * The JSON key HeatStatusList starts upper-case, unlike the field; Gson matches names by exact
   * case, so a lower-case key would not fill this list.
   */
  @SerializedName("HeatStatusList")
  @Expose
  private List<SDMHeatStatus> heatStatusList = new ArrayList<>();

  private Boolean hoodOpen;

  @SerializedName("hvacTempType")
  @Expose
  private int hvacTempType;

  /**
   * The JSON key is Ign3 with a capital I, while the field and its isIgn3 accessor use lower case.
   */
  @SerializedName("Ign3")
  @Expose
  private boolean ign3;

  private EULampWireStatus lampWireStatus;

  @SerializedName("lowFuelLight")
  @Expose
  private String lowFuelLight;

  @SerializedName("reservHvaceInfo")
  @Expose
  private List<SDMReservHvaceInfo> reservHvaceInfo = new ArrayList<>();

  private Boolean smartKeyBatteryWarning;

  private Boolean sunroofOpen;

  public String getSvcSID() {
    return svcSID;
  }

  public void setSvcSID(String svcSID) {
    this.svcSID = svcSID;
  }

  @SerializedName("svcSID")
  @Expose
  private String svcSID;

  @SerializedName("targetSOC")
  @Expose
  private List<SDMTargetSOC> targetSOC = new ArrayList<>();

  @SerializedName("timeUnit")
  @Expose
  private int timeUnit;

  @SerializedName("timeValue")
  @Expose
  private int timeValue;

  @SerializedName("tirePressureLamp")
  @Expose
  private List<SDMTirePressureLamp> tirePressureLamp = new ArrayList<>();

  @SerializedName("trunkOpen")
  @Expose
  private boolean trunkOpen;

  public void setVehicleLocation(SDMPollCoordiOptionResponse vehicleLocation) {
    this.vehicleLocation = vehicleLocation;
  }

  public SDMPollCoordiOptionResponse getVehicleLocation() {
    return vehicleLocation;
  }

  /**
   * Marked transient, so Gson skips it by default and Java serialization drops it: it is never
   * read from the status JSON and holds only what setVehicleLocation stored, coming back null
   * after the object is deserialized.
   */
  private transient SDMPollCoordiOptionResponse vehicleLocation;

  private Boolean washerFluidStatus;

  private EUWindowOpen windowOpen;

  /**
   * The field is named heatInfo but is read from the seatHeaterVentInfo key, and it is reached
   * through getHeatInfo and setHeatInfo.
   */
  @SerializedName("seatHeaterVentInfo")
  @Expose
  private List<SDMSeatHeaterVentInfo> heatInfo = new ArrayList<>();

  public String getAirTemp() {
    return airTemp;
  }

  public int getAirUnit() {
    return airUnit;
  }

  public int getBackLeft() {
    return backLeft;
  }

  public int getBackRight() {
    return backRight;
  }

  public EUBattery getBattery() {
    return battery;
  }

  public int getBatteryPlugin() {
    return batteryPlugin;
  }

  public int getBatteryStatus() {
    return batteryStatus;
  }

  /**
   * Returns null when no value was set, and assigning that straight to a boolean throws a
   * NullPointerException during unboxing.
   */
  public Boolean getBreakOilStatus() {
    return breakOilStatus;
  }

  public String getCarstatusDate() {
    return carstatusDate;
  }

  public String getChargeMode() {
    return chargeMode;
  }

  public String getClimateMode() {
    return ClimateMode;
  }

  /**
   * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
   * this response.
   */
  public List<SDMDistanceTypeEV> getDistanceTypeEV() {
    return distanceTypeEV;
  }

  public List<SDMDistanceTypeEV> getDistanceTypeEVEngine() {
    return distanceTypeEVEngine;
  }

  public List<SDMDistanceTypeEV> getDistanceTypeEVTotal() {
    return distanceTypeEVTotal;
  }

  public List<SDMDte> getDte() {
    return dte;
  }

  public Boolean getEngineOilStatus() {
    return engineOilStatus;
  }

  public EUUnit getEtc1() {
    return etc1;
  }

  public EUUnit getEtc2() {
    return etc2;
  }

  public EUUnit getEtc3() {
    return etc3;
  }

  public EUFcevStatus getFcevStatus() {
    return fcevStatus;
  }

  public int getFrontLeft() {
    return frontLeft;
  }

  public int getFrontRight() {
    return frontRight;
  }

  /**
   * Can return null; a caller that unboxes it into an int gets a NullPointerException when no fuel
   * level was set.
   */
  public Integer getFuelLevel() {
    return fuelLevel;
  }

  public List<SDMSeatHeaterVentInfo> getHeatInfo() {
    return heatInfo;
  }

  public List<SDMHeatStatus> getHeatStatusList() {
    return heatStatusList;
  }

  public Boolean getHoodOpen() {
    return hoodOpen;
  }

  public int getHvacTempType() {
    return hvacTempType;
  }

  public EULampWireStatus getLampWireStatus() {
    return lampWireStatus;
  }

  public String getLowFuelLight() {
    return lowFuelLight;
  }

  public List<SDMReservHvaceInfo> getReservHvaceInfo() {
    return reservHvaceInfo;
  }

  public Boolean getSmartKeyBatteryWarning() {
    return smartKeyBatteryWarning;
  }

  public Boolean getSunroofOpen() {
    return sunroofOpen;
  }

  public List<SDMTargetSOC> getTargetSOC() {
    return targetSOC;
  }

  public int getTimeUnit() {
    return timeUnit;
  }

  public int getTimeValue() {
    return timeValue;
  }

  public List<SDMTirePressureLamp> getTirePressureLamp() {
    return tirePressureLamp;
  }

  public Boolean getWasherFluidStatus() {
    return washerFluidStatus;
  }

  public EUWindowOpen getWindowOpen() {
    return windowOpen;
  }

  /**
   * The primitive boolean fields use is-prefixed getters, while the boxed Boolean fields use
   * get-prefixed ones.
   */
  public boolean isAirCtrl() {
    return airCtrl;
  }

  public boolean isBatteryCharge() {
    return batteryCharge;
  }

  public boolean isDefrost() {
    return defrost;
  }

  public boolean isDeicer() {
    return deicer;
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

  public boolean isTrunkOpen() {
    return trunkOpen;
  }

  public void setAirCtrl(boolean airCtrl) {
    this.airCtrl = airCtrl;
  }

  public void setAirTemp(String airTemp) {
    this.airTemp = airTemp;
  }

  public void setAirUnit(int airUnit) {
    this.airUnit = airUnit;
  }

  public void setBackLeft(int backLeft) {
    this.backLeft = backLeft;
  }

  public void setBackRight(int backRight) {
    this.backRight = backRight;
  }

  public void setBattery(EUBattery battery) {
    this.battery = battery;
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

  public void setBreakOilStatus(Boolean breakOilStatus) {
    this.breakOilStatus = breakOilStatus;
  }

  public void setCarstatusDate(String carstatusDate) {
    this.carstatusDate = carstatusDate;
  }

  public void setChargeMode(String chargeMode) {
    this.chargeMode = chargeMode;
  }

  public void setClimateMode(String climateMode) {
    // No this. qualifier is needed here because the field ClimateMode differs in case from the
    // parameter climateMode.
    ClimateMode = climateMode;
  }

  public void setDefrost(boolean defrost) {
    this.defrost = defrost;
  }

  public void setDeicer(boolean deicer) {
    this.deicer = deicer;
  }

  public void setDistanceTypeEV(List<SDMDistanceTypeEV> distanceTypeEV) {
    this.distanceTypeEV = distanceTypeEV;
  }

  public void setDistanceTypeEVEngine(List<SDMDistanceTypeEV> distanceTypeEVEngine) {
    this.distanceTypeEVEngine = distanceTypeEVEngine;
  }

  public void setDistanceTypeEVTotal(List<SDMDistanceTypeEV> distanceTypeEVTotal) {
    this.distanceTypeEVTotal = distanceTypeEVTotal;
  }

  public void setDoorLock(boolean doorLock) {
    this.doorLock = doorLock;
  }

  /**
   * Stores the given reference as it is, so passing null makes getDte return null instead of the
   * empty list the field starts with.
   */
  public void setDte(List<SDMDte> dte) {
    this.dte = dte;
  }

  public void setEngine(boolean engine) {
    this.engine = engine;
  }

  public void setEngineOilStatus(Boolean engineOilStatus) {
    this.engineOilStatus = engineOilStatus;
  }

  public void setEtc1(EUUnit etc1) {
    this.etc1 = etc1;
  }

  public void setEtc2(EUUnit etc2) {
    this.etc2 = etc2;
  }

  public void setEtc3(EUUnit etc3) {
    this.etc3 = etc3;
  }

  public void setFcevStatus(EUFcevStatus fcevStatus) {
    this.fcevStatus = fcevStatus;
  }

  public void setFrontLeft(int frontLeft) {
    this.frontLeft = frontLeft;
  }

  public void setFrontRight(int frontRight) {
    this.frontRight = frontRight;
  }

  public void setFuelLevel(Integer fuelLevel) {
    this.fuelLevel = fuelLevel;
  }

  public void setHeatInfo(List<SDMSeatHeaterVentInfo> heatInfo) {
    this.heatInfo = heatInfo;
  }

  public void setHeatStatusList(List<SDMHeatStatus> heatStatusList) {
    this.heatStatusList = heatStatusList;
  }

  public void setHoodOpen(Boolean hoodOpen) {
    this.hoodOpen = hoodOpen;
  }

  public void setHvacTempType(int hvacTempType) {
    this.hvacTempType = hvacTempType;
  }

  public void setIgn3(boolean ign3) {
    this.ign3 = ign3;
  }

  public void setLampWireStatus(EULampWireStatus lampWireStatus) {
    this.lampWireStatus = lampWireStatus;
  }

  public void setLowFuelLight(String lowFuelLight) {
    this.lowFuelLight = lowFuelLight;
  }

  public void setReservHvaceInfo(List<SDMReservHvaceInfo> reservHvaceInfo) {
    this.reservHvaceInfo = reservHvaceInfo;
  }

  public void setSmartKeyBatteryWarning(Boolean smartKeyBatteryWarning) {
    this.smartKeyBatteryWarning = smartKeyBatteryWarning;
  }

  public void setSunroofOpen(Boolean sunroofOpen) {
    this.sunroofOpen = sunroofOpen;
  }

  public void setTargetSOC(List<SDMTargetSOC> targetSOC) {
    this.targetSOC = targetSOC;
  }

  public void setTimeUnit(int timeUnit) {
    this.timeUnit = timeUnit;
  }

  public void setTimeValue(int timeValue) {
    this.timeValue = timeValue;
  }

  public void setTirePressureLamp(List<SDMTirePressureLamp> tirePressureLamp) {
    this.tirePressureLamp = tirePressureLamp;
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

  public String getsID() {
    return sID;
  }

  public void setsID(String sID) {
    this.sID = sID;
  }

  /**
   * Read from the upper-case SID key, separate from svcSID; both are set independently.
   */
  @SerializedName("SID")
  @Expose
  private String sID;
}
