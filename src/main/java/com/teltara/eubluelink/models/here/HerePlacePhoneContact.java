/*
 * Holds a single phone contact value of a place, read-only.
 */
package com.teltara.eubluelink.models.here;

public class HerePlacePhoneContact {
	private String value;

	public String getValue() {
		return value;
	}
}
