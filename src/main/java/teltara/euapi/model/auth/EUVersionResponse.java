/*
 * Response model adding an EUDeviceVersionPayload, named resMsg, to the inherited status fields.
 */
package teltara.euapi.model.auth;

import teltara.euapi.model.EUBaseResponse;

public class EUVersionResponse extends EUBaseResponse {

  private EUDeviceVersionPayload resMsg;

  public EUDeviceVersionPayload getResMsg() {
    return resMsg;
  }

  public void setResMsg(EUDeviceVersionPayload resMsg) {
    this.resMsg = resMsg;
  }
}
