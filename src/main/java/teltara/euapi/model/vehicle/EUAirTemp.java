/*
 * Has the same three fields as the reservation air-temperature type but does not implement
 * Serializable, so Java serialization of an object graph that reaches it fails.
 */
package teltara.euapi.model.vehicle;

public class EUAirTemp {
    private int hvacTempType;
    private int unit;
    private String value;

    public int getHvacTempType() {
        return this.hvacTempType;
    }

    public int getUnit() {
        return this.unit;
    }

    public String getValue() {
        return this.value;
    }

    public void setHvacTempType(int hvacTempType) {
        this.hvacTempType = hvacTempType;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
