/* Stand-in for Facebook Audience Network's interstitial: loads as its banner does; it shows and dismisses. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;

import host.StandInAds;

public class InterstitialAd implements Ad {
	private final Context context;
	private final String placementId;
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		StandInAds.later(() -> {
			loaded = placementId.matches("\\d+_\\d+");
			if (loaded) {
				listener.onAdLoaded(this);
			} else {
				listener.onError(this, new AdError("Invalid placement id " + placementId));
			}
		});
	}

	public boolean show() {
		if (!loaded) {
			return false;
		}
		loaded = false;
		StandInAds.showInterstitial(context, "Facebook", Color.rgb(26, 35, 126));
		listener.onInterstitialDisplayed(this);
		// Dismissal follows display at once here, not when the user closes the ad as in the SDK.
		listener.onInterstitialDismissed(this);
		return true;
	}

	public void destroy() {
		loaded = false;
	}
}
