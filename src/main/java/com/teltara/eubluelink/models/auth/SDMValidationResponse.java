/*
 * Adds a single string, movePage, to whatever SDMBaseResponse holds; Gson fills it from the
 * movePage key of a JSON reply. The class only carries the value: interpreting it is left to the
 * code that calls getMovePage. A reply without the key leaves the value null.
 */
package com.teltara.eubluelink.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;

public class SDMValidationResponse extends SDMBaseResponse implements Serializable {

    /* ------------------------------------------------------------------------------------
    * variable
    * ---------------------------------------------------------------------------------- */
    @SerializedName("movePage")    @Expose
    private String movePage;

    /* ------------------------------------------------------------------------------------
    * instance
    * ---------------------------------------------------------------------------------- */
    public String getMovePage() {
        return movePage;
    }

    /* ------------------------------------------------------------------------------------
    * method
    * ---------------------------------------------------------------------------------- */
    public void setMovePage(String movePage) {
        this.movePage = movePage;
    }
}
