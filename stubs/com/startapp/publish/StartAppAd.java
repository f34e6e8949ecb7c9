/*
 * Stand-in for the StartApp SDK: once init has a developer id and an app id (both non-empty), ads
 * load; the interstitial shows and dismisses. Without them every load fails.
 */
package com.startapp.publish;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import host.StandInAds;

public class StartAppAd implements Ad {
	static String appId;

	private final Context context;
	private boolean ready;

	public StartAppAd(Context context) {
		this.context = context;
	}

	public static void init(Activity activity, String developerId, String appId) {
		StartAppAd.appId = developerId.length() > 0 && appId.length() > 0 ? appId : null;
	}

	/** If init was given a developer id and an app id. */
	public static boolean isInitialized() {
		return appId != null;
	}

	public void loadAd(AdEventListener listener) {
		StandInAds.later(() -> {
			ready = appId != null;
			if (ready) {
				listener.onReceiveAd(this);
			} else {
				listener.onFailedToReceiveAd(this);
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Always true here; StartApp returns false when no ad is shown.
	 */
	public boolean showAd() {
		ready = false;
		StandInAds.showInterstitial(context, "StartApp " + appId, Color.rgb(249, 168, 37));
		return true;
	}
}
