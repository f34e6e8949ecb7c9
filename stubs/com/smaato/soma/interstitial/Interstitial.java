/* Stand-in for the Smaato SDK's interstitial: ready once its ad space is filled, as banners are; it shows and closes. */
package com.smaato.soma.interstitial;

import android.app.Activity;
import android.graphics.Color;

import com.smaato.soma.AdSettings;
import com.smaato.soma.BannerView;
import com.smaato.soma.bannerutilities.constant.BannerStatus;

import host.StandInAds;

public class Interstitial {
	private final Activity activity;
	private final BannerView loader;
	private InterstitialAdListener listener;
	private boolean ready;

	public Interstitial(Activity activity) {
		this.activity = activity;
		this.loader = new BannerView(activity);
		loader.addAdListener((downloader, banner) -> {
			ready = banner.getStatus() == BannerStatus.SUCCESS;
			if (ready) {
				listener.onReadyToShow();
			} else {
				listener.onFailedToLoadAd();
			}
		});
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public AdSettings getAdSettings() {
		return loader.getAdSettings();
	}

	public void asyncLoadNewBanner() {
		loader.asyncLoadNewBanner();
	}

	/**
	 * onWillClose fires here straight after the screen is started; with the Smaato SDK, it comes
	 * only when the user closes the interstitial.
	 */
	public void show() {
		if (ready) {
			ready = false;
			listener.onWillShow();
			StandInAds.showInterstitial(activity, "Smaato", Color.rgb(21, 101, 192));
			listener.onWillClose();
		}
	}
}
