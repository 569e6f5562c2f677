/*
 * Request body holding a push registration id and a uuid; pushType starts as "GCM", so callers
 * need only set the other two.
 */
package teltara.euapi.model.auth;

public class EUPushRegisterRequest {

  private String pushType = "GCM";
  private String pushRegId;
  private String uuid;

  public String getPushRegId() {
    return pushRegId;
  }

  public String getPushType() {
    return pushType;
  }

  public String getUuid() {
    return uuid;
  }

  public void setPushRegId(String pushRegId) {
    this.pushRegId = pushRegId;
  }

  public void setPushType(String pushType) {
    this.pushType = pushType;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }
}
