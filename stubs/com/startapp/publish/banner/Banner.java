/* Stand-in for the StartApp SDK's banner: a plain amber view that loads at once when StartApp was initialised. */
package com.startapp.publish.banner;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.startapp.publish.StartAppAd;

import host.StandInAds;

public class Banner extends TextView {

	public Banner(Activity activity, BannerListener listener) {
		super(activity);
		StandInAds.later(() -> {
			if (StartAppAd.isInitialized()) {
				StandInAds.paintBanner(this, "StartApp ad", Color.rgb(249, 168, 37));
				listener.onReceiveAd(this);
			} else {
				listener.onFailedToReceiveAd(this);
			}
		});
	}
}
