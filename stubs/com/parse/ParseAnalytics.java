/* Stand-in for Parse's ParseAnalytics: each tracked event is recorded in the Android log under the tag "Parse". */
package com.parse;

import android.util.Log;

public class ParseAnalytics {

	/**
	 * Only logs here; Parse sends the event to its servers.
	 */
	public static void trackEvent(String name) {
		Parse.store(Parse.applicationContext);
		Log.i("Parse", "event " + name + " for " + Parse.applicationId);
	}
}
