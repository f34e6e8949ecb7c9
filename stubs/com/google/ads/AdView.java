/* Stand-in for AdMob's legacy SDK: a banner, a plain green view once its ad arrives. */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import host.StandInAds;

public class AdView extends TextView implements Ad {
	private final String adUnitId;
	private AdListener listener;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		request.answer(adUnitId, this, listener, new Runnable() {
			public void run() {
				StandInAds.paintBanner(AdView.this, "AdMob ad " + adUnitId, Color.rgb(46, 125, 50));
			}
		});
	}
}
