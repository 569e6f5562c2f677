/*
 * Holds four per-seat command values, fr, fl, rl and rr, which EURemoteOption nests as
 * seatHeaterVentCMD. With no no-argument constructor, every instance starts with all four values
 * given.
 */
package teltara.euapi.model.remote;

/**
 * Represent seat heat/ventilation command
 */
public class EURemoteHeatVentCMD {

    private int frSeatOptCmd;

    private int flSeatOptCmd;

    private int rlSeatOptCmd;

    private int rrSeatOptCmd;

    /**
     * Parameter order is fr, fl, rl, rr, not the fl-first order of the getters: new
     * EURemoteHeatVentCMD(1, 2, 3, 4) stores frSeatOptCmd 1, flSeatOptCmd 2, rlSeatOptCmd 3 and
     * rrSeatOptCmd 4.
     */
    public EURemoteHeatVentCMD(int frSeatOptCmd, int flSeatOptCmd, int rlSeatOptCmd, int rrSeatOptCmd) {
        this.frSeatOptCmd = frSeatOptCmd;
        this.flSeatOptCmd = flSeatOptCmd;
        this.rlSeatOptCmd = rlSeatOptCmd;
        this.rrSeatOptCmd = rrSeatOptCmd;
    }

    public int getFlSeatOptCmd() {
        return flSeatOptCmd;
    }

    public int getFrSeatOptCmd() {
        return frSeatOptCmd;
    }

    public int getRlSeatOptCmd() {
        return rlSeatOptCmd;
    }

    public int getRrSeatOptCmd() {
        return rrSeatOptCmd;
    }

    public void setFlSeatOptCmd(int flSeatOptCmd) {
        this.flSeatOptCmd = flSeatOptCmd;
    }

    public void setFrSeatOptCmd(int frSeatOptCmd) {
        this.frSeatOptCmd = frSeatOptCmd;
    }

    public void setRlSeatOptCmd(int rlSeatOptCmd) {
        this.rlSeatOptCmd = rlSeatOptCmd;
    }

    public void setRrSeatOptCmd(int rrSeatOptCmd) {
        this.rrSeatOptCmd = rrSeatOptCmd;
    }
}
