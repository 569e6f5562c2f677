package com.teltara.eubluelink.models.here;

/**
 * Details of one HERE place, read from its place link.
 */
public class HerePlace {
	private HerePlaceContact contacts;
	private HerePlaceLocation location;
	private String name;
	private String placeId;
	private String view;

	public HerePlaceContact getContacts() {
		return contacts;
	}

	public HerePlaceLocation getLocation() {
		return location;
	}

	public String getName() {
		return name;
	}

	public String getPlaceId() {
		return placeId;
	}

	public String getView() {
		return view;
	}
}
