/*
 * Serializable holder of four int seat heat values whose names carry the prefixes fl, fr, rl and
 * rr; each defaults to 0.
 */
package teltara.euapi.model.auth;

import java.io.Serializable;

public class EUVehicleProfileOptionHeatVent implements Serializable {

  /**
   * Primitive ints, so an unset value reads as 0 and cannot be told apart from an explicit 0.
   */
  private int flSeatHeat;
  private int frSeatHeat;
  private int rlSeatHeat;
  private int rrSeatHeat;

  public int getFlSeatHeat() {
    return flSeatHeat;
  }

  public int getFrSeatHeat() {
    return frSeatHeat;
  }

  public int getRlSeatHeat() {
    return rlSeatHeat;
  }

  public int getRrSeatHeat() {
    return rrSeatHeat;
  }

  public void setFlSeatHeat(int flSeatHeat) {
    this.flSeatHeat = flSeatHeat;
  }

  public void setFrSeatHeat(int frSeatHeat) {
    this.frSeatHeat = frSeatHeat;
  }

  public void setRlSeatHeat(int rlSeatHeat) {
    this.rlSeatHeat = rlSeatHeat;
  }

  public void setRrSeatHeat(int rrSeatHeat) {
    this.rrSeatHeat = rrSeatHeat;
  }
}
