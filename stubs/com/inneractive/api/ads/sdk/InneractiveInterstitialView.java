/* Stand-in for the Inneractive SDK's interstitial: ready once loaded for a non-empty app id; it shows and dismisses. */
package com.inneractive.api.ads.sdk;

import android.content.Context;
import android.graphics.Color;

import host.StandInAds;

public class InneractiveInterstitialView {
	public interface InneractiveInterstitialAdListener {
		void inneractiveInterstitialLoaded(InneractiveInterstitialView view);

		void inneractiveInterstitialFailed(InneractiveInterstitialView view, InneractiveAdView.InneractiveErrorCode errorCode);

		void inneractiveInterstitialShown(InneractiveInterstitialView view);

		void inneractiveInterstitialClicked(InneractiveInterstitialView view);

		void inneractiveInterstitialDismissed(InneractiveInterstitialView view);

		void inneractiveAdWillOpenExternalApp(InneractiveAdView view);

		void inneractiveInternalBrowserDismissed(InneractiveAdView view);

		void inneractiveDefaultInterstitialLoaded(InneractiveInterstitialView view);
	}

	private final Context context;
	private final String appId;
	private InneractiveInterstitialAdListener listener;
	private boolean ready;

	public InneractiveInterstitialView(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	public void setInterstitialAdListener(InneractiveInterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		StandInAds.later(() -> {
			ready = appId.length() > 0;
			if (ready) {
				listener.inneractiveInterstitialLoaded(this);
			} else {
				listener.inneractiveInterstitialFailed(this, InneractiveAdView.InneractiveErrorCode.NO_FILL);
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Shown and dismissed are reported together here, right after the screen is started; the
	 * Inneractive SDK reports dismissal only when the user closes the ad.
	 */
	public void showAd() {
		ready = false;
		StandInAds.showInterstitial(context, "Inneractive", Color.rgb(0, 121, 107));
		listener.inneractiveInterstitialShown(this);
		listener.inneractiveInterstitialDismissed(this);
	}

	public void destroy() {
		ready = false;
	}
}
