/*
 * Serializable record grouping the parts of one vinInfo entry: basic info, device info, a list of
 * EUVinInfodtcCategory entries, options and service options.
 */
package teltara.euapi.model.auth;

import java.io.Serializable;
import java.util.ArrayList;

public class EUVinInfoItem implements Serializable {

  private EUVinInfoBasic basic;
  private EUVinInfoDevice device;
  /**
   * Stays null until set, which is distinct from an empty list.
   */
  private ArrayList<EUVinInfodtcCategory> dtcCategory;
  private EUVinInfoOption option;
  private EUVinInfoServiceOption serviceOption;

  public EUVinInfoBasic getBasic() {
    return basic;
  }

  public EUVinInfoDevice getDevice() {
    return device;
  }

  public ArrayList<EUVinInfodtcCategory> getDtcCategory() {
    return dtcCategory;
  }

  public EUVinInfoOption getOption() {
    return option;
  }

  public EUVinInfoServiceOption getServiceOption() {
    return serviceOption;
  }

  public void setBasic(EUVinInfoBasic basic) {
    this.basic = basic;
  }

  public void setDevice(EUVinInfoDevice device) {
    this.device = device;
  }

  public void setDtcCategory(ArrayList<EUVinInfodtcCategory> dtcCategory) {
    this.dtcCategory = dtcCategory;
  }

  public void setOption(EUVinInfoOption option) {
    this.option = option;
  }

  /**
   * The parameter is spelled servicedOption, but it sets serviceOption.
   */
  public void setServiceOption(EUVinInfoServiceOption servicedOption) {
    this.serviceOption = servicedOption;
  }
}
