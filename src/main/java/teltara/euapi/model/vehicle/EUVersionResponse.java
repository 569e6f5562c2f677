/*
 * Response for a version query: it keeps the inherited base response fields and adds resMsg, the
 * EUVersionPayload holding current and new version details.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

import teltara.euapi.model.EUBaseResponse;

/**
 * 版本信息查询返回参数
 */
public class EUVersionResponse extends EUBaseResponse implements Serializable{

    /**
     * 版本信息查询返回参数
     */
    private EUVersionPayload resMsg;

    /**
     * 获取版本信息查询返回参数
     */
    public EUVersionPayload getResMsg() {
        return resMsg;
    }

    /**
     * 设置版本信息查询返回参数
     */
    public void setResMsg(EUVersionPayload resMsg) {
        this.resMsg = resMsg;
    }
}
