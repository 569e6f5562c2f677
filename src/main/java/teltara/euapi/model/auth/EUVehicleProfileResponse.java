/*
 * Response model adding an EUVehicleProfile payload, named resMsg, to the inherited status fields.
 */
package teltara.euapi.model.auth;

import teltara.euapi.model.EUBaseResponse;

public class EUVehicleProfileResponse extends EUBaseResponse {

  private EUVehicleProfile resMsg;

  public EUVehicleProfile getResMsg() {
    return resMsg;
  }

  public void setResMsg(EUVehicleProfile resMsg) {
    this.resMsg = resMsg;
  }
}
