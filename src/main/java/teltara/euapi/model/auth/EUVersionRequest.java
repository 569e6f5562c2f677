/*
 * Request body of eight string fields describing the app, its licenseKey and the device. No field
 * has a default and nothing here checks them, so callers must fill each field the request needs.
 */
package teltara.euapi.model.auth;

public class EUVersionRequest {
    /**
     * appType appears only in this request; EUStoreVersionRequest carries buildVer instead.
     */
    private String appType;
    private String appVer;
    private String licenseKey;
    private String osType;
    private String osVer;
    private String phoneType;
    private String teleType;
    /**
     * uuid shares its name with the field in EUPushRegisterRequest, so both can take the same
     * device value.
     */
    private String uuid;

    public String getAppType() {
        return appType;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getLicenseKey() {
        return licenseKey;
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

    public String getUuid() {
        return uuid;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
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

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
