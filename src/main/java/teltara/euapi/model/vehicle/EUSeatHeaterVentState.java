/*
 * Holds four int heater states, one each for the fl, fr, rl and rr seats. The ints are raw codes
 * with no range check or named constants here, and each defaults to zero, so an unset seat looks
 * the same as a seat whose state is zero.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUSeatHeaterVentState implements Serializable {
    private int flSeatHeatState;
    private int frSeatHeatState;
    private int rlSeatHeatState;
    private int rrSeatHeatState;

    public int getFlSeatHeatState() {
        return flSeatHeatState;
    }

    public int getFrSeatHeatState() {
        return frSeatHeatState;
    }

    public int getRlSeatHeatState() {
        return rlSeatHeatState;
    }

    public int getRrSeatHeatState() {
        return rrSeatHeatState;
    }

    public void setFlSeatHeatState(int flSeatHeatState) {
        this.flSeatHeatState = flSeatHeatState;
    }

    public void setFrSeatHeatState(int frSeatHeatState) {
        this.frSeatHeatState = frSeatHeatState;
    }

    public void setRlSeatHeatState(int rlSeatHeatState) {
        this.rlSeatHeatState = rlSeatHeatState;
    }

    public void setRrSeatHeatState(int rrSeatHeatState) {
        this.rrSeatHeatState = rrSeatHeatState;
    }
}
