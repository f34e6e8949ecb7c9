package com.gi.androidutilities.manager.dto;

import java.util.HashMap;

/**
 * Email address of a mailto with its parameters (cc, subject, body...).
 */
public class EmailInfo {

	private String email;

	private HashMap<String, String> parameters = new HashMap<String, String>();

	public EmailInfo(String email) {
		this.email = email;
	}

	/**
	 * Returns the live map, not a copy: callers add mailto parameters through it.
	 */
	public HashMap<String, String> getParameters() {
		return parameters;
	}
}
