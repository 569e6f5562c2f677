/*
 * Pairs a place-search result set with the search description that goes with it. Both parts stay
 * null until set.
 */
package com.teltara.eubluelink.models.here;

public class HerePOIsResponse {
	private HerePOIsResult results;
	private HereSearch search;

	public HerePOIsResult getResults() {
		return results;
	}

	public HereSearch getSearch() {
		return search;
	}

	public void setResults(HerePOIsResult results) {
		this.results = results;
	}

	public void setSearch(HereSearch search) {
		this.search = search;
	}
}
