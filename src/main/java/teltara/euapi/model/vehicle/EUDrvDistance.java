/*
 * Pairs an integer type code with a range-by-fuel object; the object is null until set, and type
 * reads 0.
 */
package teltara.euapi.model.vehicle;

public class EUDrvDistance {
    private EURangeByFuel rangeByFuel;
    private int type;

    public EURangeByFuel getRangeByFuel() {
        return this.rangeByFuel;
    }

    public int getType() {
        return this.type;
    }

    public void setRangeByFuel(EURangeByFuel rangeByFuel) {
        this.rangeByFuel = rangeByFuel;
    }

    public void setType(int type) {
        this.type = type;
    }
}
