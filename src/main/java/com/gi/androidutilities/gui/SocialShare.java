package com.gi.androidutilities.gui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a text and, optionally, a file through the apps that can send it.
 */
public class SocialShare {

	/**
	 * @param title The title of the chooser.
	 * @param uri The file to share, null for none.
	 * @param chooser If the apps are offered in a chooser with the title.
	 * @param forResult If the share is started for a result with the requestCode.
	 */
	public static void share(Activity activity, String title, String subject, String text, String mimeType, String uri, boolean chooser, boolean forResult, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(mimeType);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (uri != null) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
		}

		if (chooser) {
			// Replaces the send intent with a chooser around it, so the start below launches the
			// chooser.
			intent = Intent.createChooser(intent, title);
		}

		if (forResult) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
	}
}
