/*
 * Response that carries an EUVehicleStatus directly as resMsg, without the location that
 * EUVehicleStatusInfoRes pairs with it.
 */
package teltara.euapi.model.vehicle;

import teltara.euapi.model.EUBaseResponse;

public class EUVehicleStatusInfoResponse extends EUBaseResponse {
    private EUVehicleStatus resMsg;

    public EUVehicleStatus getResMsg() {
        return resMsg;
    }

    public void setResMsg(EUVehicleStatus resMsg) {
        this.resMsg = resMsg;
    }
}
