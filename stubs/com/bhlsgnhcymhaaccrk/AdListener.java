/* Stand-in for LeadBolt's ad controller SDK (the package its jar uses): an ad's listener. */
package com.bhlsgnhcymhaaccrk;

public interface AdListener {
	void onAdAlreadyCompleted();

	void onAdClicked();

	void onAdClosed();

	void onAdCompleted();

	void onAdFailed();

	void onAdProgress();

	void onAdResumed();

	void onAdLoaded();

	void onAdPaused();

	void onAdCached();
}
