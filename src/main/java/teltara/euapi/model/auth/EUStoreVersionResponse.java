/*
 * Response model adding an EUStoreVersion payload, named resMsg, to the inherited status fields.
 */
package teltara.euapi.model.auth;

import teltara.euapi.model.EUBaseResponse;

public class EUStoreVersionResponse extends EUBaseResponse {

    private EUStoreVersion resMsg;

    public EUStoreVersion getResMsg() {
        return resMsg;
    }

    public void setResMsg(EUStoreVersion resMsg) {
        this.resMsg = resMsg;
    }
}
