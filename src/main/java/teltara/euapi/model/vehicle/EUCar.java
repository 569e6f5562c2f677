/*
 * Describes one car in a list, with getters for carId and carName that fall back to other fields,
 * so either field naming in the data fills them.
 */
package teltara.euapi.model.vehicle;

public class EUCar {
    private String carId;
    private String carName;
    private boolean master;
    private String nickname;
    private String regDate;
    private String vehicleId;
    private String vehicleName;

    /**
     * Returns carId, or vehicleId only when carId is null; with carId null and vehicleId "V1" it
     * gives "V1", and with both null it gives null.
     */
    public String getCarId() {
        return carId != null ? carId : vehicleId;
    }

    /**
     * Applies the same fallback, so a null carName yields nickname, while getNickname always
     * returns the raw field.
     */
    public String getCarName() {
        return carName != null ? carName : nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public boolean isMaster() {
        return master;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }
}
