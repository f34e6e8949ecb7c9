/* Stand-in for AdMob's legacy mediation API: a custom banner hands AdMob its view. */
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener extends CustomEventListener {
	void onReceivedAd(View view);
}
