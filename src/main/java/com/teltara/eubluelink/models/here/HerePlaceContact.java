/*
 * Holds a place's phone contacts as a list, which stays null until set.
 */
package com.teltara.eubluelink.models.here;

import java.util.ArrayList;

public class HerePlaceContact {
	private ArrayList<HerePlacePhoneContact> phone;

	public ArrayList<HerePlacePhoneContact> getPhone() {
		return phone;
	}
	public void setPhone(ArrayList<HerePlacePhoneContact> phone) {
		this.phone = phone;
	}
}
