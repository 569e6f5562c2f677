/*
 * Response model adding an EUPushDevice payload, named resMsg, to the inherited status fields.
 */
package teltara.euapi.model.auth;

import teltara.euapi.model.EUBaseResponse;

public class EUPushRegisterResponse extends EUBaseResponse {

  private EUPushDevice resMsg;

  public EUPushDevice getResMsg() {
    return resMsg;
  }

  public void setResMsg(EUPushDevice resMsg) {
    this.resMsg = resMsg;
  }
}
