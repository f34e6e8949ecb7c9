/* Stand-in for the InMobi SDK (not served by any registry): initialisation with the app's property id. */
package com.inmobi.commons;

import android.app.Activity;
import android.util.Log;

public class InMobi {
	public static void initialize(Activity activity, String appId) {
		// Only logs here; InMobi's initialize sets up its SDK.
		Log.i("InMobi", "initialize " + appId);
	}
}
