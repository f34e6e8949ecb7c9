package com.gi.adslibrary.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;

/**
 * AdMob with mediation: the provider's publisherID is the mediation ad unit, whose networks AdMob
 * reaches through the adapters of com.gi.adslibrary.mediation.
 */
public class AdmobMediationAdManager extends AdmobAdManager {
	public static final String TAG = "AdmobMediation";
	public static final String CONFIG_TAG = "admob_mediation";

	/**
	 * A separate static field, so this singleton is distinct from AdmobAdManager's.
	 */
	private static AdmobMediationAdManager thisManager;

	/**
	 * This hides the parent's getInstance. AdmobAdManager.getInstance still returns the plain
	 * manager.
	 */
	public static AdmobMediationAdManager getInstance() {
		if (thisManager == null) {
			thisManager = new AdmobMediationAdManager();
		}
		return thisManager;
	}

	/**
	 * getInterstitialConfigTag is inherited and still returns "admob_interstitial".
	 */
	@Override
	public String getConfigTag() {
		return CONFIG_TAG;
	}

	/**
	 * Delegates to the three-argument setup, giving it the banner group.
	 */
	public void setup(PublicityData provider, Activity activity, ViewGroup layoutAdsGroup, ViewGroup layoutInterstitialGroup) throws ConfigAdsException {
		setup(provider, activity, layoutAdsGroup);
	}
}
