/*
 * Stand-in for Facebook Audience Network's banner: a plain navy view once its ad loads. The stand-in
 * fills a placement id of the form "APPID_PLACEMENTID" and answers an error otherwise.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import host.StandInAds;

public class AdView extends TextView implements Ad {
	private final String placementId;
	private final AdSize adSize;
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		this.placementId = placementId;
		this.adSize = adSize;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		StandInAds.later(() -> {
			if (placementId.matches("\\d+_\\d+")) {
				StandInAds.paintBanner(this, "Facebook ad " + placementId + " (" + adSize.height + " dp)", Color.rgb(26, 35, 126));
				listener.onAdLoaded(this);
			} else {
				listener.onError(this, new AdError("Invalid placement id " + placementId));
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
