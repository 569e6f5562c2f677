/*
 * Wraps the context of a place search as one nested object that stays null until set.
 */
package com.teltara.eubluelink.models.here;

public class HereSearch {
	private HereSearchContext context;

	public HereSearchContext getContext() {
		return context;
	}

	public void setContext(HereSearchContext context) {
		this.context = context;
	}
}
