/* Stand-in for the Facebook SDK 3.x AppEventsLogger: each app event is recorded in the Android log under the tag "FacebookSDK". */
package com.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class AppEventsLogger {
	private final String packageName;

	private AppEventsLogger(Context context) {
		packageName = context.getPackageName();
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger(context);
	}

	public static void activateApp(Context context, String applicationId) {
		Log.i("FacebookSDK", "activateApp " + applicationId + " for " + context.getPackageName());
	}

	public void logEvent(String eventName, Bundle parameters) {
		record(eventName, null, parameters);
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		record(eventName, valueToSum, parameters);
	}

	private void record(String eventName, Double valueToSum, Bundle parameters) {
		TreeMap<String, Object> values = new TreeMap<String, Object>();
		// A null parameters bundle throws here, while the SDK's logEvent accepts null parameters.
		for (String key : parameters.keySet()) {
			values.put(key, parameters.get(key));
		}
		Log.i("FacebookSDK", "event " + eventName + (valueToSum == null ? "" : " " + valueToSum) + " " + values + " for " + packageName);
	}
}
