package com.gi.adslibrary.util;

import java.util.Locale;

public class SystemUtility {

	/**
	 * The phone's country code, such as "ES"; null when the phone has none.
	 */
	public static String getCountryPhone() {
		String country = Locale.getDefault().getCountry();
		// Locale gives an empty string, not null, when it has no country.
		return country.length() > 0 ? country : null;
	}
}
