/*
 * Response wrapper that adds one payload field, resMsg, to whatever EUBaseResponse already
 * carries, exposed only through a plain getter and setter.
 */
package teltara.euapi.model.vehicle;

import teltara.euapi.model.EUBaseResponse;

public class EUVehicleStatusLatestResponse extends EUBaseResponse {

    /**
     * 返回参数结构
     */
    private EUVehicleStatusInfo resMsg;

    public EUVehicleStatusInfo getResMsg() {
        return resMsg;
    }

    public void setResMsg(EUVehicleStatusInfo resMsg) {
        this.resMsg = resMsg;
    }
}
