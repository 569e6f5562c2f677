/*
 * Describes a search context by link and type strings and a location, which reuses the
 * place-location model with its address and position array.
 */
package com.teltara.eubluelink.models.here;

public class HereSearchContext {
	private String href;
	private HerePlaceLocation location;
	private String type;

	public String getHref() {
		return href;
	}

	public HerePlaceLocation getLocation() {
		return location;
	}

	public String getType() {
		return type;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setLocation(HerePlaceLocation location) {
		this.location = location;
	}

	public void setType(String type) {
		this.type = type;
	}
}
