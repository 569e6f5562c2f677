/*
 * Serializable type with no fields or methods, so an instance carries no data.
 */
package com.teltara.eubluelink.models.auth;

import java.io.Serializable;

public class SDMServiceCode implements Serializable {
}
