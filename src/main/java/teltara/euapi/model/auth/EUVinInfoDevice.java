/*
 * Serializable device details for a vehicle, with hasD2VVehicle deriving a flag from naviApplied.
 */
package teltara.euapi.model.auth;

import java.io.Serializable;

public class EUVinInfoDevice implements Serializable {

  private String headUnitType;
  /**
   * Boxed Integer, so an absent value stays null rather than 0, which hasD2VVehicle relies on.
   */
  private Integer naviApplied;
  private String simEndDate;
  private String simStartDate;

  public String getHeadUnitType() {
    return headUnitType;
  }

  public Integer getNaviApplied() {
    return naviApplied;
  }

  public String getSimEndDate() {
    return simEndDate;
  }

  public String getSimStartDate() {
    return simStartDate;
  }

  /**
   * True only when naviApplied equals 0; null or any other value, e.g. 1, gives false. The null
   * check must come first because == against 0 unboxes the Integer.
   */
  public Boolean hasD2VVehicle() {
    if (naviApplied != null) {
      return naviApplied == 0; //Y: D2V Vehicle
    }
    return false;
  }

  public void setHeadUnitType(String headUnitType) {
    this.headUnitType = headUnitType;
  }

  public void setNaviApplied(Integer naviApplied) {
    this.naviApplied = naviApplied;
  }

  public void setSimEndDate(String simEndDate) {
    this.simEndDate = simEndDate;
  }

  public void setSimStartDate(String simStartDate) {
    this.simStartDate = simStartDate;
  }
}
