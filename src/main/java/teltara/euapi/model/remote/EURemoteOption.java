/*
 * Bundles the settings of a remote command: defrost, heating1, hvacType, ignition-on duration, ims
 * and the seat command object. EUEngineStartRequest nests it as its options field.
 */
package teltara.euapi.model.remote;

/**
 * Represent remote command option
 */
public class EURemoteOption {

    private boolean defrost;
    private int heating1;
    private int hvacType;
    /**
     * Unset int fields stay 0, the int default, since the constructor assigns nothing.
     */
    private int igniOnDuration;
    private int ims;
    /**
     * Null until set, so an option built without seat commands carries no seat values at all
     * rather than zeros.
     */
    private EURemoteHeatVentCMD seatHeaterVentCMD;

    public EURemoteOption() {
    }

    public int getHeating1() {
        return heating1;
    }

    public int getHvacType() {
        return hvacType;
    }

    public int getIgniOnDuration() {
        return igniOnDuration;
    }

    public int getIms() {
        return ims;
    }

    public EURemoteHeatVentCMD getSeatHeaterVentCMD() {
        return seatHeaterVentCMD;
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

    public void setHvacType(int hvacType) {
        this.hvacType = hvacType;
    }

    public void setIgniOnDuration(int igniOnDuration) {
        this.igniOnDuration = igniOnDuration;
    }

    public void setIms(int ims) {
        this.ims = ims;
    }

    public void setSeatHeaterVentCMD(EURemoteHeatVentCMD seatHeaterVentCMD) {
        this.seatHeaterVentCMD = seatHeaterVentCMD;
    }
}
