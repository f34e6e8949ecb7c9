/*
 * Stand-in for the Parse SDK (no served version has PushService.subscribe and the rest): a small
 * local replacement. initialize keeps the app's keys; the rest works on them.
 */
package com.parse;

import android.content.Context;
import android.content.SharedPreferences;

public class Parse {
	static Context applicationContext;
	static String applicationId;
	static String clientKey;

	public static void initialize(Context context, String applicationId, String clientKey) {
		Parse.applicationContext = context.getApplicationContext();
		Parse.applicationId = applicationId;
		Parse.clientKey = clientKey;
	}

	/** The app's Parse data, kept per Parse application. */
	static SharedPreferences store(Context context) {
		if (applicationId == null) {
			throw new IllegalStateException("You must call Parse.initialize before using the Parse library.");
		}
		return context.getApplicationContext().getSharedPreferences("parse_" + applicationId, Context.MODE_PRIVATE);
	}
}
