package com.gi.adslibrary.data.banner;

import android.app.Activity;
import android.view.View;

/**
 * The app's own banner, shown while a provider's banner loads.
 */
public interface DefaultBannerConfig {
	/**
	 * The banner is built for the activity given.
	 */
	View getBanner(Activity activity);
}
