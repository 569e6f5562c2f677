/*
 * Groups the defrost flag and heating1 level for a climate request; both stay false and 0 when
 * unset, since the constructor assigns nothing.
 */
package teltara.euapi.model.remote;

/**
 * Represent climate option
 */
public class EUClimateOption {

    private boolean defrost;
    private int heating1;

    public EUClimateOption() {
    }

    public int getHeating1() {
        return heating1;
    }

    public boolean isDefrost() {
        return defrost;
    }

    public void setDefrost(boolean defrost) {
        this.defrost = defrost;
    }

    public void setHeating1(int heating1) {
        this.heating1 = heating1;
    }
}
