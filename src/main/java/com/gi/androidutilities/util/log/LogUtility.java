package com.gi.androidutilities.util.log;

import android.util.Log;

/**
 * Log calls of the libraries, written to the Android log.
 */
public class LogUtility {

	/**
	 * Each call hands tag and message to the Android log unchanged.
	 */
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
