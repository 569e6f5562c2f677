/*
 * Adds a generic responseEntity payload to the fields of SDMCpwBaseResponse. Because T is erased,
 * Gson must be given the full parameterised type, or an object payload arrives as a map.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMCpwBaseResponse;

import java.io.Serializable;

public class SDMResponseEntity<T> extends SDMCpwBaseResponse implements Serializable {

    @SerializedName("responseEntity")
    @Expose
    private T responseEntity;

    public T getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(T responseEntity) {
        this.responseEntity = responseEntity;
    }
}
