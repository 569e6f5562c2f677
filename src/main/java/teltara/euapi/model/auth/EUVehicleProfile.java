/*
 * Serializable wrapper around a list of EUVinInfoItem entries; vinInfo stays null until set, so
 * check it before iterating.
 */
package teltara.euapi.model.auth;

import java.io.Serializable;
import java.util.ArrayList;

public class EUVehicleProfile implements Serializable {

  private ArrayList<EUVinInfoItem> vinInfo;

  public ArrayList<EUVinInfoItem> getVinInfo() {
    return vinInfo;
  }

  public void setVinInfo(ArrayList<EUVinInfoItem> vinInfo) {
    this.vinInfo = vinInfo;
  }
}
