/*
 * Drives AdMob for one provider at a time, through a shared instance. setup must run first: it
 * stores the provider and activity, and creates and attaches a banner view only when a ViewGroup
 * is given. showBanner loads into that view and, on failure, asks AdsManager to show the default
 * provider for the retry time. showInterstitial builds a fresh InterstitialAd and either shows it
 * on arrival or leaves it for showCachedInterstitial.
 */
package com.gi.adslibrary.manager;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.gi.adslibrary.AdsManager;
import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.thread.ShowAdProviderDelayedTask;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

/**
 * AdMob's banner and interstitial for the ad unit id that the provider's publisherID holds. A banner
 * that fails gives way to the default provider for the provider's retry_time.
 */
public class AdmobAdManager extends CachingAdManager {
	private static final String TAG = AdmobAdManager.class.getSimpleName();
	public static final String CONFIG_TAG = "admob";
	public static final String INTERSTITIAL_CONFIG_TAG = "admob_interstitial";

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static AdmobAdManager thisManager;

	protected Activity activity;
	protected PublicityData provider;
	private AdView banner;
	private InterstitialAd interstitial;

	public static AdmobAdManager getInstance() {
		if (thisManager == null) {
			thisManager = new AdmobAdManager();
		}
		return thisManager;
	}

	public String getInterstitialConfigTag() {
		return INTERSTITIAL_CONFIG_TAG;
	}

	@Override
	public String getConfigTag() {
		return CONFIG_TAG;
	}

	@Override
	public void setup(PublicityData provider, Activity activity, ViewGroup viewGroup) throws ConfigAdsException {
		// The publisher id is the ad unit id, so without it neither the banner nor the
		// interstitial can be built.
		if (provider == null || activity == null || provider.getPublisherID() == null) {
			throw new ConfigAdsException();
		}
		this.provider = provider;
		this.activity = activity;
		// The banner is cleared so that a setup without a ViewGroup leaves no banner from an
		// earlier setup, and showBanner then throws.
		banner = null;
		if (viewGroup != null) {
			banner = new AdView(activity, AdSize.BANNER, provider.getPublisherID());
			viewGroup.addView(banner);
		}
	}

	/**
	 * Reads the provider's retry-time parameter: for example "30" gives 30. A null map, a missing
	 * key or a non-number all land in the catch and give AdsManager.DEFAULT_RETRYTIME.
	 */
	private long retryTime() {
		try {
			return Long.parseLong(provider.getParameters().get(AdsManager.RETRYTIME));
		} catch (Exception e) {
			return AdsManager.DEFAULT_RETRYTIME;
		}
	}

	@Override
	public void showBanner() throws ConfigAdsException {
		if (banner == null) {
			throw new ConfigAdsException();
		}
		AdsManager.shareAdsManager().removeTemporaryView();
		// The provider is copied to a final local so the failure listener reports the provider
		// that was current when this banner load started.
		final PublicityData bannerProvider = provider;
		banner.setAdListener(new Listener() {
			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
				Log.i(TAG, "Banner failure " + error);
				// On failure, control passes to AdsManager, which gets this provider and the retry
				// time read when the failure arrives.
				AdsManager.shareAdsManager().showDefaultAdProviderForAWhile(bannerProvider, retryTime());
			}
		});
		banner.loadAd(new AdRequest());
	}

	@Override
	public void showInterstitial(final boolean show) throws ConfigAdsException {
		if (activity == null) {
			throw new ConfigAdsException();
		}
		// Each call replaces the stored interstitial, so showCachedInterstitial only ever sees the
		// most recent load.
		interstitial = new InterstitialAd(activity, provider.getPublisherID());
		interstitial.setAdListener(new Listener() {
			@Override
			public void onReceiveAd(Ad ad) {
				// With show false, the ad is only kept loaded until showCachedInterstitial is
				// called.
				if (show) {
					interstitial.show();
				}
			}
		});
		interstitial.loadAd(new AdRequest());
	}

	@Override
	public void showCachedInterstitial() throws ConfigAdsException {
		// This throws when no interstitial was requested or the last one has not finished loading.
		if (interstitial == null || !interstitial.isReady()) {
			throw new ConfigAdsException();
		}
		interstitial.show();
	}

	@Override
	public ShowAdProviderDelayedTask getDelayedTask(Activity activity, PublicityData data, ViewGroup vg, long retryTime) {
		return new ShowAdProviderDelayedTask(this, activity, data, vg, retryTime);
	}

	/**
	 * Base listener that logs receipt and failure and ignores the screen callbacks; the banner and
	 * interstitial listeners override one method each.
	 */
	private static class Listener implements AdListener {
		public void onReceiveAd(Ad ad) {
			Log.i(TAG, "Ad received");
		}

		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
			Log.i(TAG, "Ad failure " + error);
		}

		public void onPresentScreen(Ad ad) {
		}

		public void onDismissScreen(Ad ad) {
		}

		public void onLeaveApplication(Ad ad) {
		}
	}
}
