/*
 * Stand-in for the Chartboost SDK (not served by any registry): started with an app id and signature,
 * it caches and shows interstitials for a location; nothing shows before it is started.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import host.StandInAds;

public class Chartboost {
	private static Activity activity;
	private static String appId;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Chartboost.activity = activity;
		Chartboost.appId = appId;
	}

	public static void onStart(Activity activity) {
		Chartboost.activity = activity;
	}

	/**
	 * Only logs; Chartboost fetches and caches an ad.
	 */
	public static void cacheInterstitial(String location) {
		Log.i("Chartboost", "cache " + location + " for " + appId);
	}

	public static void showInterstitial(String location) {
		if (appId != null) {
			StandInAds.showInterstitial(activity, "Chartboost " + location, Color.rgb(239, 108, 0));
		}
	}
}
