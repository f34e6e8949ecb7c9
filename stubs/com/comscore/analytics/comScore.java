/* Stand-in for the comScore analytics SDK (no registry serves it): each call is recorded in the Android log under the tag "comScore". */
package com.comscore.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.TreeMap;

public class comScore {
	private static Context appContext;

	public static void setAppContext(Context context) {
		appContext = context;
	}

	public static void onEnterForeground() {
		Log.i("comScore", "enter foreground " + appContext.getPackageName());
	}

	public static void onExitForeground() {
		Log.i("comScore", "exit foreground " + appContext.getPackageName());
	}

	public static void view(HashMap<String, String> labels) {
		Log.i("comScore", "view " + new TreeMap<String, String>(labels));
	}

	public static void hidden(HashMap<String, String> labels) {
		Log.i("comScore", "hidden " + new TreeMap<String, String>(labels));
	}
}
