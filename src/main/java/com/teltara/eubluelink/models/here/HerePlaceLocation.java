/*
 * Holds a place's address and a numeric position array. The getter hands out the array itself, so
 * writing to its elements changes this object.
 */
package com.teltara.eubluelink.models.here;

public class HerePlaceLocation {
	private HerePlaceLocationAddress address;
	private double[] position;

	public HerePlaceLocationAddress getAddress() {
		return address;
	}

	public double[] getPosition() {
		return position;
	}

	public void setAddress(HerePlaceLocationAddress address) {
		this.address = address;
	}

	public void setPosition(double[] position) {
		this.position = position;
	}
}
