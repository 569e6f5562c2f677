/*
 * Pairs a destination with a vehicle location as the body of a response; both start as null and
 * are stored and returned by reference with no checks.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUFinalDestinationPayload implements Serializable {
    private EUDestination destination;
    private EUVehicleLocation vehicleLocation;

    public EUDestination getDestination() {
        return destination;
    }

    public EUVehicleLocation getVehicleLocation() {
        return vehicleLocation;
    }

    public void setDestination(EUDestination destination) {
        this.destination = destination;
    }

    public void setVehicleLocation(EUVehicleLocation vehicleLocation) {
        this.vehicleLocation = vehicleLocation;
    }
}
