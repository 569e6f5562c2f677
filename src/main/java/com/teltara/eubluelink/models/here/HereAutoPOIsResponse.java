/*
 * Holds a list of place items under "results". The field starts null, and the getter returns the
 * list itself.
 */
package com.teltara.eubluelink.models.here;

import java.util.ArrayList;

public class HereAutoPOIsResponse {
	private ArrayList<HerePOIItem> results;

	public ArrayList<HerePOIItem> getResults()
	{
		return results;
	}
	public void setResults(ArrayList<HerePOIItem> results)
	{
		this.results = results;
	}
}
