/* Stand-in for AdMob's legacy mediation API: a custom interstitial is ready. */
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener extends CustomEventListener {
	void onReceivedAd();
}
