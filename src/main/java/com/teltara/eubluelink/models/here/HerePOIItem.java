/*
 * Mutable bean for one search hit: id, title, vicinity, link and position.
 */
package com.teltara.eubluelink.models.here;

/**
 * One place of a HERE search result. position is [latitude, longitude].
 */
public class HerePOIItem {
	private String href;
	private String id;
	/**
	 * position[0] is latitude and position[1] longitude; the getter returns this same array, so
	 * changes through it alter the item.
	 */
	private double[] position;
	private String title;
	private String vicinity;

	public String getHref() {
		return href;
	}

	public String getId() {
		return id;
	}

	public double[] getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getVicinity() {
		return vicinity;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Keeps the caller's array itself, not a copy.
	 */
	public void setPosition(double[] position) {
		this.position = position;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVicinity(String vicinity) {
		this.vicinity = vicinity;
	}
}
