package com.gi.extension.generapack.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;
import com.gi.extension.generapack.GeneraPackExtension;

/**
 * Runs the Facebook share dialog for the link and the parameters (name, caption, description,
 * picture) it is given, sends the result as a status event whose code is the callback name, and
 * finishes.
 */
public class ShareActivity extends Activity {
	public static final String extraPrefix = "com.gi.extension.generapack.facebook.ShareActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras are keyed by extraPrefix plus ".parameters" and ".callback"; the parameters
		// bundle must be present.
		Bundle parameters = getIntent().getBundleExtra(extraPrefix + ".parameters");
		final String callback = getIntent().getStringExtra(extraPrefix + ".callback");

		new FacebookDialog.ShareDialogBuilder(this)
				.setLink(parameters.getString("link"))
				.setName(parameters.getString("name"))
				.setCaption(parameters.getString("caption"))
				.setDescription(parameters.getString("description"))
				.setPicture(parameters.getString("picture"))
				.build()
				.present(new FacebookDialog.Callback() {
					public void onComplete(Bundle data) {
						// Needs GeneraPackExtension.context to be set when the dialog completes.
						// The activity finishes only on this path.
						GeneraPackExtension.context.dispatchStatusEventAsync(callback, GeneraPackExtension.toJSON(data));
						finish();
					}
				});
	}
}
