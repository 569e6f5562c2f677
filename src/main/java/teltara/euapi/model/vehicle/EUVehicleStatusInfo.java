/*
 * Response wrapper that holds an EUVehicleStatusInfoRes under vehicleStatusInfo, on top of the
 * EUBaseResponse fields. The inner object also extends EUBaseResponse, so base fields appear at
 * both levels.
 */
package teltara.euapi.model.vehicle;

import teltara.euapi.model.EUBaseResponse;

public class EUVehicleStatusInfo extends EUBaseResponse {
    private EUVehicleStatusInfoRes vehicleStatusInfo;

    public EUVehicleStatusInfoRes getVehicleStatusInfo() {
        return vehicleStatusInfo;
    }

    public void setVehicleStatusInfo(EUVehicleStatusInfoRes vehicleStatusInfo) {
        this.vehicleStatusInfo = vehicleStatusInfo;
    }
}
