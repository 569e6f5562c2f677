/*
 * Serializable result of a share request, carrying an error code and a share id as strings; both
 * stay null until set, and nothing validates them.
 */
package teltara.euapi.model.web;

import java.io.Serializable;

public class EUWebShareResponse implements Serializable {

    /**
     * 错误代码
     */
    private String errCode;

    /**
     * 分享id
     */
    private String shareId;

    public String getErrCode() {
        return errCode;
    }

    public String getShareId() {
        return shareId;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }
}
