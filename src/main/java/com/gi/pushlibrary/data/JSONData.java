package com.gi.pushlibrary.data;

/**
 * One entry of the CRM's reply.
 */
public class JSONData {
	/**
	 * Held as given; null is kept.
	 */
	private String description;

	public JSONData(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
