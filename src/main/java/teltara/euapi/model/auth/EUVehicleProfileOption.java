/*
 * Option values with int heating1 and remoteControl, a string drvSeatLoc and a nested
 * EUVehicleProfileOptionHeatVent.
 */
package teltara.euapi.model.auth;

public class EUVehicleProfileOption {

  private String drvSeatLoc;
  /**
   * Unlike in EUVinInfoOption, these two are ints here and read 0 when never set.
   */
  private int heating1;
  private int remoteControl;
  /**
   * This class is not Serializable, though the nested heat-vent type is.
   */
  private EUVehicleProfileOptionHeatVent seatHeaterVent;

  public String getDrvSeatLoc() {
    return drvSeatLoc;
  }

  public int getHeating1() {
    return heating1;
  }

  public int getRemoteControl() {
    return remoteControl;
  }

  public EUVehicleProfileOptionHeatVent getSeatHeaterVent() {
    return seatHeaterVent;
  }

  public void setDrvSeatLoc(String drvSeatLoc) {
    this.drvSeatLoc = drvSeatLoc;
  }

  public void setHeating1(int heating1) {
    this.heating1 = heating1;
  }

  public void setRemoteControl(int remoteControl) {
    this.remoteControl = remoteControl;
  }

  public void setSeatHeaterVent(
      EUVehicleProfileOptionHeatVent seatHeaterVent) {
    this.seatHeaterVent = seatHeaterVent;
  }
}
