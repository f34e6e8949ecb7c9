/*
 * Drives Chartboost through a shared instance. Chartboost has no banner, so showBanner always
 * throws. setup validates the app id and signature, starts the SDK and at once shows an
 * interstitial at the Default location. After that, showInterstitial either shows again or only
 * caches, depending on its flag.
 */
package com.gi.adslibrary.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.thread.ShowAdProviderDelayedTask;

/**
 * Chartboost, which has no banner: setting it up shows its interstitial. The provider's publisherID
 * is the app id and its parameter "pub" the app signature.
 */
public class ChartBoostAdManager extends CachingAdManager {
	public static final String CONFIG_TAG = "chartboost";
	/**
	 * Key in the provider's parameters that holds the Chartboost app signature.
	 */
	private static final String APP_SIGNATURE = "pub";
	/**
	 * All shows and caches use this single location name.
	 */
	private static final String LOCATION = "Default";

	private static ChartBoostAdManager thisManager;

	public static ChartBoostAdManager getInstance() {
		if (thisManager == null) {
			thisManager = new ChartBoostAdManager();
		}
		return thisManager;
	}

	@Override
	public String getConfigTag() {
		return CONFIG_TAG;
	}

	@Override
	public void setup(PublicityData provider, Activity activity, ViewGroup viewGroup) throws ConfigAdsException {
		// setup fails unless the app id and the "pub" signature are both present, since
		// startWithAppId needs both.
		if (provider == null || activity == null || provider.getPublisherID() == null || provider.getParameters() == null
				|| provider.getParameters().get(APP_SIGNATURE) == null) {
			throw new ConfigAdsException();
		}
		Chartboost.startWithAppId(activity, provider.getPublisherID(), provider.getParameters().get(APP_SIGNATURE));
		Chartboost.onStart(activity);
		// An interstitial is shown as soon as setup finishes, without any separate
		// showInterstitial call.
		Chartboost.showInterstitial(LOCATION);
	}

	@Override
	public void showBanner() throws ConfigAdsException {
		throw new ConfigAdsException();
	}

	@Override
	public void showInterstitial(boolean show) throws ConfigAdsException {
		if (show) {
			Chartboost.showInterstitial(LOCATION);
		} else {
			// Caching at the same location lets a later show at that location display the ad that
			// was loaded.
			Chartboost.cacheInterstitial(LOCATION);
		}
	}

	@Override
	public ShowAdProviderDelayedTask getDelayedTask(Activity activity, PublicityData data, ViewGroup vg, long retryTime) {
		return new ShowAdProviderDelayedTask(this, activity, data, vg, retryTime);
	}
}
