/*
 * Holds the store version details that EUStoreVersionResponse carries as resMsg: a download URL
 * plus the supported and minimum supported versions, all strings.
 */
package teltara.euapi.model.auth;

public class EUStoreVersion {

    private String downloadUrl;
    /**
     * Versions stay strings, so comparing them needs parsing; plain string order puts "10" before
     * "9".
     */
    private String minSupportVersion;
    private String supportVersion;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMinSupportVersion() {
        return minSupportVersion;
    }

    public String getSupportVersion() {
        return supportVersion;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setMinSupportVersion(String minSupportVersion) {
        this.minSupportVersion = minSupportVersion;
    }

    public void setSupportVersion(String supportVersion) {
        this.supportVersion = supportVersion;
    }
}
