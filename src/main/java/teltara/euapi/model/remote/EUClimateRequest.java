/*
 * Describes a climate command by action, hvacType, optional EUClimateOption, temperature code and
 * unit, with the pin kept transient; it has no device id field.
 */
package teltara.euapi.model.remote;

/**
 * Represent climate request
 */
public class EUClimateRequest {

    private String action;
    private int hvacType;
    private EUClimateOption options;
    /**
     * Transient, so serialization that honors the modifier omits the pin.
     */
    private transient String pin;
    private String tempCode;
    /**
     * Defaults to "C", so callers set it only to send another unit.
     */
    private String unit = "C";

    public EUClimateRequest() {
    }

    public String getAction() {
        return action;
    }

    public int getHvacType() {
        return hvacType;
    }

    /**
     * Accessor names option and temp differ from the field names options and tempCode, which
     * matters to any mapping that reads properties rather than fields.
     */
    public EUClimateOption getOption() {
        return options;
    }

    public String getPin() {
        return pin;
    }

    public String getTemp() {
        return tempCode;
    }

    public String getUnit() {
        return unit;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setHvacType(int hvacType) {
        this.hvacType = hvacType;
    }

    public void setMsgId(String id) {

    }

    public void setOption(EUClimateOption options) {
        this.options = options;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setTemp(String tempCode) {
        this.tempCode = tempCode;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
