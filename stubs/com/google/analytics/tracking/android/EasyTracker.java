/* Stand-in for Google Analytics v3's EasyTracker: one tracker for the app; activity starts and stops are hits. */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class EasyTracker extends Tracker {
	private static EasyTracker instance;

	public static EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		send(screen(activity, "start"));
	}

	public void activityStop(Activity activity) {
		send(screen(activity, "stop"));
	}

	private static Map<String, String> screen(Activity activity, String what) {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("&t", "appview");
		hit.put("&cd", activity.getClass().getName());
		hit.put("activity", what);
		return hit;
	}
}
