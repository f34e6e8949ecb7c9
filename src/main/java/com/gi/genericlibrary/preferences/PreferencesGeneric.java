/*
 * Each call opens the named file and reads or writes one key; writes go through commit, which
 * saves synchronously before returning, so a value is readable as soon as the setter returns.
 */
package com.gi.genericlibrary.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String and boolean values in a named preferences file.
 */
public class PreferencesGeneric {

	/**
	 * What a string key that was never saved reads.
	 */
	public static final String DEFAULT_VALUE_STRING = "";

	private static SharedPreferences preferences(Context context, String nameFile) {
		// MODE_PRIVATE limits the file to this app.
		return context.getSharedPreferences(nameFile, Context.MODE_PRIVATE);
	}

	public static String getPreferenceString(Context context, String nameFile, String key) {
		return preferences(context, nameFile).getString(key, DEFAULT_VALUE_STRING);
	}

	public static void setPreferenceString(Context context, String nameFile, String key, String value) {
		preferences(context, nameFile).edit().putString(key, value).commit();
	}

	public static boolean getPreferenceBoolean(Context context, String nameFile, String key) {
		// A boolean never saved reads false.
		return preferences(context, nameFile).getBoolean(key, false);
	}

	public static void setPreferenceBoolean(Context context, String nameFile, String key, boolean value) {
		preferences(context, nameFile).edit().putBoolean(key, value).commit();
	}
}
