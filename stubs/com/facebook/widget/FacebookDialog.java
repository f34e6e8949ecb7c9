/* Stand-in for the Facebook SDK 3.x FacebookDialog: the share dialog can show, and completes at once with what it was given. */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FacebookDialog {
	private final Bundle data;

	private FacebookDialog(Bundle data) {
		this.data = data;
	}

	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	public interface Callback {
		void onComplete(Bundle data);
	}

	/**
	 * Always true here, whereas the SDK answers false when no Facebook app able to show the dialog
	 * is installed.
	 */
	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		return true;
	}

	public void present(Callback callback) {
		Log.i("FacebookSDK", "share dialog " + data.getString("link"));
		callback.onComplete(data);
	}

	public static class ShareDialogBuilder {
		private final Bundle data = new Bundle();

		public ShareDialogBuilder(Activity activity) {
		}

		private ShareDialogBuilder put(String key, String value) {
			if (value != null) {
				data.putString(key, value);
			}
			return this;
		}

		public ShareDialogBuilder setLink(String link) {
			return put("link", link);
		}

		public ShareDialogBuilder setName(String name) {
			return put("name", name);
		}

		public ShareDialogBuilder setCaption(String caption) {
			return put("caption", caption);
		}

		public ShareDialogBuilder setDescription(String description) {
			return put("description", description);
		}

		public ShareDialogBuilder setPicture(String picture) {
			return put("picture", picture);
		}

		public FacebookDialog build() {
			return new FacebookDialog(data);
		}
	}
}
