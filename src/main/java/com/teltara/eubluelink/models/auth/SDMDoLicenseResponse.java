/*
 * Adds no fields, so everything read from the license reply lands in what SDMBaseResponse
 * declares.
 */
package com.teltara.eubluelink.models.auth;

import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;

public class SDMDoLicenseResponse extends SDMBaseResponse implements Serializable {

}
