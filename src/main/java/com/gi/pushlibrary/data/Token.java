package com.gi.pushlibrary.data;

/**
 * A token (a group of teams) and the preferences file whose true booleans are its enabled teams.
 */
public class Token {
	private String id;
	/**
	 * Name of the preferences file holding this token's team booleans.
	 */
	private String nameFilePreference;

	public Token(String id, String nameFilePreference) {
		this.id = id;
		this.nameFilePreference = nameFilePreference;
	}

	public String getId() {
		return id;
	}

	public String getNameFilePreference() {
		return nameFilePreference;
	}
}
