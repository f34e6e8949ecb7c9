/*
 * Stand-in for AdMob's legacy SDK: an ad request. The stand-in's AdMob serves an ad unit id of the
 * form "ca-app-pub-..." or a publisher id "a1..."; any other answers INVALID_REQUEST. Answers come
 * on the main thread.
 */
package com.google.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
	public enum ErrorCode {
		INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
	}

	void answer(final String adUnitId, final Ad ad, final AdListener listener, final Runnable shown) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (adUnitId.startsWith("ca-app-pub-") || adUnitId.startsWith("a1")) {
					shown.run();
					if (listener != null) {
						listener.onReceiveAd(ad);
					}
				} else if (listener != null) {
					listener.onFailedToReceiveAd(ad, ErrorCode.INVALID_REQUEST);
				}
			}
		});
	}
}
