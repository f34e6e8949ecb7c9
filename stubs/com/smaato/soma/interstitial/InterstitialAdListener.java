/* Stand-in for the Smaato SDK: an interstitial's listener. */
package com.smaato.soma.interstitial;

public interface InterstitialAdListener {
	void onFailedToLoadAd();

	void onReadyToShow();

	void onWillClose();

	void onWillOpenLandingPage();

	void onWillShow();
}
