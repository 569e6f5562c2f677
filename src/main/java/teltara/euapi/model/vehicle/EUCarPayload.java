/*
 * Holds the car list under two field names; getCarList returns carList when it is non-null and
 * otherwise vehicles, handing back the list itself without a copy.
 */
package teltara.euapi.model.vehicle;

import java.util.ArrayList;

public class EUCarPayload {
    private ArrayList<EUCar> carList;
    private ArrayList<EUCar> vehicles;

    public ArrayList<EUCar> getCarList() {
        return carList != null ? carList : vehicles;
    }

    public ArrayList<EUCar> getVehicles() {
        return vehicles;
    }

    public void setCarList(ArrayList<EUCar> carList) {
        this.carList = carList;
    }

    public void setVehicles(ArrayList<EUCar> vehicles) {
        this.vehicles = vehicles;
    }
}
