/*
 * Serializable type with no fields or methods.
 */
package com.teltara.eubluelink.models.settings;

import java.io.Serializable;

public class SDMServiceAgree implements Serializable {
}
