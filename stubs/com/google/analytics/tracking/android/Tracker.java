/*
 * Stand-in for Google Analytics v3's Tracker (no registry serves the SDK): a hit is the tracker's set
 * values with the hit's own over them, recorded in the Android log under the tag "GAv3".
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
	private final Map<String, String> values = new TreeMap<String, String>();

	public void set(String key, String value) {
		values.put(key, value);
	}

	public void send(Map<String, String> hit) {
		Map<String, String> sent = new TreeMap<String, String>(values);
		sent.putAll(hit);
		Log.i("GAv3", "hit " + sent);
	}
}
