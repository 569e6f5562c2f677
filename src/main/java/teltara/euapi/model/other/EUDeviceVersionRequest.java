/*
 * Describes the calling app and phone as seven string fields: app type and version, build version,
 * OS type and version, phone type and tele type. Each field is set on its own and defaults to
 * null. toString gives a readable dump of every field.
 */
package teltara.euapi.model.other;

public class EUDeviceVersionRequest {

    private String appType;
    private String appVer;
    private String buildVer;
    private String osType;
    private String osVer;
    private String phoneType;
    private String teleType;

    public String getAppType() {
        return appType;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getBuildVer() {
        return buildVer;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsVer() {
        return osVer;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getTeleType() {
        return teleType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setBuildVer(String buildVer) {
        this.buildVer = buildVer;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setTeleType(String teleType) {
        this.teleType = teleType;
    }

    @Override
    public String toString() {
        // Lists the fields in a different order from their declaration. A null field prints as the
        // text null inside quotes, so an unset app type shows as appType='null'.
        return "EUDeviceVersionRequest{" +
                "appType='" + appType + '\'' +
                ", osType='" + osType + '\'' +
                ", osVer='" + osVer + '\'' +
                ", buildVer='" + buildVer + '\'' +
                ", appVer='" + appVer + '\'' +
                ", teleType='" + teleType + '\'' +
                ", phoneType='" + phoneType + '\'' +
                '}';
    }
}
