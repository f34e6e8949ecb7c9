/* Stand-in for Parse's ParseInstallation: the device's installation, saved with its id and channels in the app's Parse data. */
package com.parse;

import android.util.Log;

import java.util.UUID;

public class ParseInstallation {

	/**
	 * A new object each call, unlike Parse's single current installation.
	 */
	public static ParseInstallation getCurrentInstallation() {
		return new ParseInstallation();
	}

	public void saveInBackground() {
		String id = Parse.store(Parse.applicationContext).getString("installationId", UUID.randomUUID().toString());
		Parse.store(Parse.applicationContext).edit().putString("installationId", id).commit();
		Log.i("Parse", "installation " + id + " saved for " + Parse.applicationId + ", channels " + PushService.getSubscriptions(Parse.applicationContext));
	}
}
