/* Stand-in for AdMob's legacy SDK: an interstitial, ready once its ad arrives; it shows and dismisses. */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;

import host.StandInAds;

public class InterstitialAd implements Ad {
	private final Activity activity;
	private final String adUnitId;
	private AdListener listener;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		request.answer(adUnitId, this, listener, new Runnable() {
			public void run() {
				ready = true;
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (ready) {
			ready = false;
			StandInAds.showInterstitial(activity, "AdMob", Color.rgb(46, 125, 50));
			// Dismissal is reported at once here, not on the user's close as in the SDK.
			listener.onPresentScreen(this);
			listener.onDismissScreen(this);
		}
	}
}
