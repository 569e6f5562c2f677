/*
 * Holds a place's postal code, street and text; only the street has a setter, and the other fields
 * are read-only here.
 */
package com.teltara.eubluelink.models.here;

public class HerePlaceLocationAddress {
	private String postalCode;
	private String street;
	private String text;

	public String getPostalCode() {
		return postalCode;
	}

	public String getStreet() {
		return street;
	}

	public String getText() {
		return text;
	}

	public void setStreet(String street) {
		this.street = street;
	}
}
