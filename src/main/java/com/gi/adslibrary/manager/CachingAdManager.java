package com.gi.adslibrary.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.thread.ShowAdProviderDelayedTask;

/**
 * An ad provider's manager: its banner, and its interstitial shown at once or cached to show later.
 */
public abstract class CachingAdManager {

	/**
	 * Called first, because the show methods rely on what it stores.
	 */
	public abstract void setup(PublicityData provider, Activity activity, ViewGroup viewGroup) throws ConfigAdsException;

	public abstract void showBanner() throws ConfigAdsException;

	/**
	 * Loads the interstitial and shows it when it arrives, or only caches it.
	 */
	public abstract void showInterstitial(boolean show) throws ConfigAdsException;

	public abstract String getConfigTag();

	/**
	 * A task that shows this provider for retryTime, then the configured providers again.
	 */
	public abstract ShowAdProviderDelayedTask getDelayedTask(Activity activity, PublicityData data, ViewGroup vg, long retryTime);

	/**
	 * Shows the interstitial as soon as it arrives.
	 */
	public void showInterstitial() throws ConfigAdsException {
		showInterstitial(true);
	}

	/**
	 * Loads the interstitial without showing it.
	 */
	public void cacheInterstitial() throws ConfigAdsException {
		showInterstitial(false);
	}

	/**
	 * Throws unless a subclass overrides it with a cached ad to show.
	 */
	public void showCachedInterstitial() throws ConfigAdsException {
		throw new ConfigAdsException();
	}
}
