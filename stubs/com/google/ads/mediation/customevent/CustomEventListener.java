/* Stand-in for AdMob's legacy mediation API: what a custom event tells AdMob. */
package com.google.ads.mediation.customevent;

public interface CustomEventListener {
	void onFailedToReceiveAd();

	void onPresentScreen();

	void onDismissScreen();

	void onLeaveApplication();
}
