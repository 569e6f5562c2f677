/*
 * Pairs an EUVehicleLocation with an EUVehicleStatus and inherits the EUBaseResponse fields; it is
 * the vehicleStatusInfo body of EUVehicleStatusInfo.
 */
package teltara.euapi.model.vehicle;

import teltara.euapi.model.EUBaseResponse;

public class EUVehicleStatusInfoRes extends EUBaseResponse {
    /**
     * Location and status are separate references, each null until set, and nothing links their
     * time strings.
     */
    private EUVehicleLocation vehicleLocation;

    private EUVehicleStatus vehicleStatus;

    public EUVehicleLocation getVehicleLocation() {
        return vehicleLocation;
    }

    public EUVehicleStatus getVehicleStatus() {
        return vehicleStatus;
    }

    public void setVehicleLocation(EUVehicleLocation vehicleLocation) {
        this.vehicleLocation = vehicleLocation;
    }

    public void setVehicleStatus(EUVehicleStatus vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }
}
