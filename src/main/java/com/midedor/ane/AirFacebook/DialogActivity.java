package com.midedor.ane.AirFacebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.android.Facebook;
import com.gi.extension.generapack.GeneraPackExtension;
import com.gi.extension.generapack.GeneraPackExtensionContext;

/**
 * Shows the Facebook dialog of the method with the parameters it is given, sends the dialog's result
 * as a status event whose code is the callback name, and finishes.
 */
public class DialogActivity extends Activity {
	public static final String extraPrefix = "com.midedor.ane.AirFacebook.DialogActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String method = getIntent().getStringExtra(extraPrefix + ".method");
		Bundle parameters = getIntent().getBundleExtra(extraPrefix + ".parameters");
		final String callback = getIntent().getStringExtra(extraPrefix + ".callback");

		// Checked before the dialog: until InitFunction has run there is nothing to show, so the
		// activity closes at once.
		if (GeneraPackExtensionContext.facebook == null) {
			GeneraPackExtension.log("cannot show the dialog, Facebook is not initialized");
			finish();
			return;
		}

		GeneraPackExtensionContext.facebook.dialog(this, method, parameters, new Facebook.DialogListener() {
			public void onComplete(Bundle values) {
				// With no callback name there is no event code to send under, so the result is
				// only logged.
				if (callback != null) {
					GeneraPackExtension.context.dispatchStatusEventAsync(callback, GeneraPackExtension.toJSON(values));
				} else {
					GeneraPackExtension.log("dialog result without callback: " + GeneraPackExtension.toJSON(values));
				}
				finish();
			}
		});
	}
}
