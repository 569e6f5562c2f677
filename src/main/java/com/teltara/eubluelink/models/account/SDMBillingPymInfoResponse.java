/*
 * Holds the billing and payment amounts and a result message that Gson reads from the response, on
 * top of SDMBaseResponse's fields.
 */
package com.teltara.eubluelink.models.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;

public class SDMBillingPymInfoResponse extends SDMBaseResponse implements Serializable {

    /**
     * Amounts stay Strings as sent, so any arithmetic needs parsing by the caller, and a missing
     * key leaves the field null.
     */
    @Expose
    @SerializedName("billAmount")
    private String billAmount;

    @Expose
    @SerializedName("pymAmount")
    private String pymAmount;
    @Expose
    @SerializedName("resMsg")
    private String resMsg;

    public String getBillAmount() {
        return billAmount;
    }

    public String getPymAmount() {
        return pymAmount;
    }

    public String getResMsg() {
        return resMsg;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public void setPymAmount(String pymAmount) {
        this.pymAmount = pymAmount;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }
}
