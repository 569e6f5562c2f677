/*
 * Holds one vehicleId value, read and written through getCarId and setCarId.
 */
package teltara.euapi.model.auth;

public class EUPushCar {

  private String vehicleId;

  public String getCarId() {
    return vehicleId;
  }

  public void setCarId(String vehicleId) {
    this.vehicleId = vehicleId;
  }
}
