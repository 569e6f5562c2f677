/*
 * Serializable result of adding a car, holding the car id and an error code as plain strings; both
 * stay null until their setters run.
 */
package teltara.euapi.model.web;

import java.io.Serializable;

/**
 * 车辆增加返回值结果
 */
public class EUWebAddCarResponse implements Serializable {

    public String getCarId() {
        return carId;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    /**
     * Carid
     */
    private String carId;
    /**
     * 错误代码
     */
    private String errCode;
}
