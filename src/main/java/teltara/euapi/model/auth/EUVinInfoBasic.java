/*
 * Serializable basic description of one vehicle: brand, model fields, vin and a privateModeInfo
 * flag.
 */
package teltara.euapi.model.auth;

import java.io.Serializable;

public class EUVinInfoBasic implements Serializable {

  private String brand;
  /**
   * modelName and modelYear start as empty strings, so they can be shown or joined without a null
   * check unless a setter later stores null.
   */
  private String modelName = "";
  private String modelType;
  private String modelYear = "";
  private String vin;
  /**
   * Primitive boolean, so an unset value reads as false.
   */
  private boolean privateModeInfo;

  public String getBrand() {
    return brand;
  }

  public String getModelName() {
    return modelName;
  }

  public String getModelType() {
    return modelType;
  }

  public String getModelYear() {
    return modelYear;
  }

  public String getVin() {
    return vin;
  }

  public boolean isPrivateModeInfo() {
    return privateModeInfo;
  }

  public void setBrand(String brand) {
    this.brand = brand;
  }

  public void setModelName(String modelName) {
    this.modelName = modelName;
  }

  public void setModelType(String modelType) {
    this.modelType = modelType;
  }

  public void setModelYear(String modelYear) {
    this.modelYear = modelYear;
  }

  public void setPrivateModeInfo(boolean privateModeInfo) {
    this.privateModeInfo = privateModeInfo;
  }

  public void setVin(String vin) {
    this.vin = vin;
  }
}
