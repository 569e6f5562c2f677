/*
 * Holds the place items of one search result. The getter returns the stored list, not a copy.
 */
package com.teltara.eubluelink.models.here;

import java.util.ArrayList;

public class HerePOIsResult {
	private ArrayList<HerePOIItem> items;

	public ArrayList<HerePOIItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<HerePOIItem> items) {
		this.items = items;
	}
}
