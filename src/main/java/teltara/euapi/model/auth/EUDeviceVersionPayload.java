/*
 * Plain string holder that EUVersionResponse carries as resMsg; every field starts null and each
 * has a matching getter and setter.
 */
package teltara.euapi.model.auth;

public class EUDeviceVersionPayload {
    private String appVer;
    private String minAppVer;
    /**
     * These repeat field names of EUBaseResponse but are separate fields, since this class does
     * not extend it.
     */
    private String resCode;
    private String retCode;
    private String serviceId;
    private String storeAppVer;
    /**
     * The field is spelled URL in capitals, and field-name-based mappers such as Gson match that
     * exact spelling.
     */
    private String URL;

    public String getAppVer() {
        return appVer;
    }

    public String getMinAppVer() {
        return minAppVer;
    }

    public String getResCode() {
        return resCode;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getStoreAppVer() {
        return storeAppVer;
    }

    public String getURL() {
        return URL;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setMinAppVer(String minAppVer) {
        this.minAppVer = minAppVer;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setStoreAppVer(String storeAppVer) {
        this.storeAppVer = storeAppVer;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
