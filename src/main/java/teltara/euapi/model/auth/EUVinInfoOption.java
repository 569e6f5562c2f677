/*
 * Serializable set of vehicle option values mixing string flags, int options and a nested
 * EUVehicleProfileOptionHeatVent. The three heating strings start as "0", the other strings start
 * null and the ints start 0. heating1 and remoteControl are strings here but ints in
 * EUVehicleProfileOption, so copying between the two needs conversion.
 */
package teltara.euapi.model.auth;

import java.io.Serializable;

public class EUVinInfoOption implements Serializable {

  private String drvSeatLoc;
  /**
   * A String, so compare with equals, e.g. "1".equals(getHeating1()), which also copes with null.
   */
  private String heating1;
  /**
   * These int options read 0 when unset, the same as an explicit 0.
   */
  private int windowSafetyOption;
  private int hvacTempType;
  private int imsOption;
  private int rearWindowCurtainOption;
  /**
   * Starting at "0", a missing value compares like an explicit "0"; a setter given null replaces
   * that default.
   */
  private String heatingSteeringWheel = "0";
  private String heatingSideMirror = "0";
  private String heatingRearWindow = "0";
  /**
   * These three have no default and stay null until set; the waiting time is text and must be
   * parsed before use as a number.
   */
  private String remoteHeatControl;
  private String remoteControl;
  private String remoteControlWaitingTime;
  /**
   * EUVehicleProfileOption uses the same nested type, so one heat-vent value can be shared between
   * the two.
   */
  private EUVehicleProfileOptionHeatVent seatHeaterVent;

  public String getDrvSeatLoc() {
    return drvSeatLoc;
  }

  public String getHeating1() {
    return heating1;
  }

  public String getHeatingRearWindow() {
    return heatingRearWindow;
  }

  public String getHeatingSideMirror() {
    return heatingSideMirror;
  }

  public String getHeatingSteeringWheel() {
    return heatingSteeringWheel;
  }

  public int getHvacTempType() {
    return hvacTempType;
  }

  public int getImsOption() {
    return imsOption;
  }

  public int getRearWindowCurtainOption() {
    return rearWindowCurtainOption;
  }

  public String getRemoteControl() {
    return remoteControl;
  }

  public String getRemoteControlWaitingTime() {
    return remoteControlWaitingTime;
  }

  public String getRemoteHeatControl() {
    return remoteHeatControl;
  }

  public EUVehicleProfileOptionHeatVent getSeatHeaterVent() {
    return seatHeaterVent;
  }

  public int getWindowSafetyOption() {
    return windowSafetyOption;
  }

  public void setDrvSeatLoc(String drvSeatLoc) {
    this.drvSeatLoc = drvSeatLoc;
  }

  public void setHeating1(String heating1) {
    this.heating1 = heating1;
  }

  public void setHeatingRearWindow(String heatingRearWindow) {
    this.heatingRearWindow = heatingRearWindow;
  }

  public void setHeatingSideMirror(String heatingSideMirror) {
    this.heatingSideMirror = heatingSideMirror;
  }

  public void setHeatingSteeringWheel(String heatingSteeringWheel) {
    this.heatingSteeringWheel = heatingSteeringWheel;
  }

  public void setHvacTempType(int hvacTempType) {
    this.hvacTempType = hvacTempType;
  }

  public void setImsOption(int imsOption) {
    this.imsOption = imsOption;
  }

  public void setRearWindowCurtainOption(int rearWindowCurtainOption) {
    this.rearWindowCurtainOption = rearWindowCurtainOption;
  }

  public void setRemoteControl(String remoteControl) {
    this.remoteControl = remoteControl;
  }

  public void setRemoteControlWaitingTime(String remoteControlWaitingTime) {
    this.remoteControlWaitingTime = remoteControlWaitingTime;
  }

  public void setRemoteHeatControl(String remoteHeatControl) {
    this.remoteHeatControl = remoteHeatControl;
  }

  public void setSeatHeaterVent(EUVehicleProfileOptionHeatVent seatHeaterVent) {
    this.seatHeaterVent = seatHeaterVent;
  }

  public void setWindowSafetyOption(int windowSafetyOption) {
    this.windowSafetyOption = windowSafetyOption;
  }
}
