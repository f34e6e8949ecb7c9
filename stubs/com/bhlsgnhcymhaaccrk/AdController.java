/*
 * Stand-in for LeadBolt's ad controller: a section id of digits caches its ad (onAdCached) and shows
 * it as an interstitial (onAdLoaded, then onAdClosed); any other section fails (onAdFailed).
 */
package com.bhlsgnhcymhaaccrk;

import android.app.Activity;
import android.graphics.Color;

import host.StandInAds;

public class AdController {
	private final Activity activity;
	private final String sectionId;
	private final AdListener listener;

	public AdController(Activity activity, String sectionId, AdListener listener) {
		this.activity = activity;
		this.sectionId = sectionId;
		this.listener = listener;
	}

	private boolean valid() {
		return sectionId != null && sectionId.matches("\\d+");
	}

	public void loadAdToCache() {
		StandInAds.later(() -> {
			if (valid()) {
				listener.onAdCached();
			} else {
				listener.onAdFailed();
			}
		});
	}

	public void loadAd() {
		if (valid()) {
			StandInAds.showInterstitial(activity, "LeadBolt " + sectionId, Color.rgb(198, 40, 40));
			listener.onAdLoaded();
			listener.onAdClosed();
		} else {
			listener.onAdFailed();
		}
	}
}
