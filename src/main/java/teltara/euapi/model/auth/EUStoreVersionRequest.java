/*
 * Request body of six string fields describing the app and the phone; each starts null and has a
 * getter and setter.
 */
package teltara.euapi.model.auth;

public class EUStoreVersionRequest {
    /**
     * appVer and buildVer are separate fields, so a version and its build number are set apart.
     */
    private String appVer;
    private String buildVer;
    /**
     * osType, osVer, phoneType and teleType match the same fields in EUVersionRequest, so both can
     * be filled from one set of device values.
     */
    private String osType;
    private String osVer;
    private String phoneType;
    private String teleType;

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
}
