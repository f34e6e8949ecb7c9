/*
 * Stand-in for LeadBolt's AppTracker: a session with a non-empty tracker id loads its module, one
 * without fails; a module for a location is cached and then shown as an interstitial that closes.
 */
package com.appfireworks.android.track;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import com.appfireworks.android.listener.AppModuleListener;

import host.StandInAds;

public class AppTracker {
	private static AppModuleListener listener;

	public static void startSession(Activity activity, String trackerId, final AppModuleListener moduleListener) {
		listener = moduleListener;
		StandInAds.later(() -> {
			if (trackerId != null && trackerId.length() > 0) {
				moduleListener.onModuleLoaded();
			} else {
				moduleListener.onModuleFailed();
			}
		});
	}

	public static void loadModuleToCache(Activity activity, String location) {
		StandInAds.later(() -> listener.onModuleCached());
	}

	public static void loadModule(Activity activity, String location) {
		StandInAds.showInterstitial(activity, "LeadBolt " + location, Color.rgb(198, 40, 40));
		listener.onModuleClosed();
	}

	public static void closeSession(Activity activity, boolean clear) {
		Log.i("AppTracker", "session closed");
		listener = null;
	}
}
