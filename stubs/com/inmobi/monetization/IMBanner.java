/*
 * Stand-in for the InMobi SDK's banner: a plain purple view once its ad arrives. The stand-in fills a
 * property id of 32 hex digits and answers INVALID_REQUEST otherwise.
 */
package com.inmobi.monetization;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import host.StandInAds;

public class IMBanner extends TextView {
	public static final int INMOBI_AD_UNIT_320X50 = 15;

	private final String appId;
	private IMBannerListener listener;

	public IMBanner(Activity activity, String appId, int adUnit) {
		super(activity);
		this.appId = appId;
	}

	public void setIMBannerListener(IMBannerListener listener) {
		this.listener = listener;
	}

	public void loadBanner() {
		StandInAds.later(() -> {
			if (appId.matches("[0-9a-f]{32}")) {
				StandInAds.paintBanner(this, "InMobi ad " + appId, Color.rgb(106, 27, 154));
				listener.onBannerRequestSucceeded(this);
			} else {
				listener.onBannerRequestFailed(this, IMErrorCode.INVALID_REQUEST);
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
