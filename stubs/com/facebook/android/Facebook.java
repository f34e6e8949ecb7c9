/* Stand-in for the Facebook SDK's legacy Facebook object: its dialogs complete at once with what they were given. */
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Facebook {
	private final String applicationId;

	/**
	 * The SDK's listener also has onCancel and error callbacks.
	 */
	public interface DialogListener {
		void onComplete(Bundle values);
	}

	public Facebook(String applicationId) {
		this.applicationId = applicationId;
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		Log.i("FacebookSDK", "dialog " + action + " of " + applicationId);
		listener.onComplete(new Bundle(parameters));
	}
}
