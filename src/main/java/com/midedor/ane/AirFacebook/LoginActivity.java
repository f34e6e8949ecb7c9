/*
 * OpenSessionWithPermissionsFunction starts this activity with three extras: permissions, type and
 * reauthorize. It publishes itself in GeneraPackExtensionContext.facebookLoginActivity while
 * alive, then acts on the shared session. For a normal open, that session is opened with the
 * permissions; for a reauthorization, more permissions are requested on it. One StatusCallback
 * reports the outcome and finishes the activity. An exception thrown while starting the request
 * skips the callback: the catch logs it, sends the _ERROR event itself and finishes.
 */
package com.midedor.ane.AirFacebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;
import com.gi.extension.generapack.GeneraPackExtension;
import com.gi.extension.generapack.GeneraPackExtensionContext;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * Opens the session, or asks the open one for more permissions, with the permissions and type
 * ("read" or "publish") it is given; sends OPEN_SESSION_SUCCESS or REAUTHORIZE_SESSION_SUCCESS with
 * the session's permissions, or the same code ending in _ERROR with the error, and finishes.
 */
public class LoginActivity extends Activity {
	public static final String extraPrefix = "com.midedor.ane.AirFacebook.LoginActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The reference is set before any request starts, so other code can reach the running
		// login activity; onDestroy clears it again.
		GeneraPackExtensionContext.facebookLoginActivity = this;

		List<String> permissions = Arrays.asList(getIntent().getStringArrayExtra(extraPrefix + ".permissions"));
		// Any type other than exactly "publish", a missing one included, means read permissions.
		boolean publish = "publish".equals(getIntent().getStringExtra(extraPrefix + ".type"));
		boolean reauthorize = getIntent().getBooleanExtra(extraPrefix + ".reauthorize", false);
		final String event = reauthorize ? "REAUTHORIZE_SESSION" : "OPEN_SESSION";

		Session.StatusCallback callback = new Session.StatusCallback() {
			public void call(Session session, SessionState state, Exception exception) {
				// Success needs both no exception and an open session. If the session just failed
				// to open without an exception, the error event carries the text "null", from
				// String.valueOf.
				if (exception == null && session.isOpened()) {
					GeneraPackExtension.context.dispatchStatusEventAsync(event + "_SUCCESS", new JSONArray(session.getPermissions()).toString());
				} else {
					GeneraPackExtension.context.dispatchStatusEventAsync(event + "_ERROR", String.valueOf(exception));
				}
				finish();
			}
		};

		try {
			// This is the session InitFunction built. Without it, the calls below throw
			// NullPointerException, which the catch turns into an _ERROR event.
			Session session = GeneraPackExtensionContext.session;
			if (reauthorize) {
				Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(this, permissions).setCallback(callback);
				if (publish) {
					session.requestNewPublishPermissions(request);
				} else {
					session.requestNewReadPermissions(request);
				}
			} else {
				Session.OpenRequest request = new Session.OpenRequest(this).setPermissions(permissions).setCallback(callback);
				if (publish) {
					session.openForPublish(request);
				} else {
					session.openForRead(request);
				}
			}
		} catch (Exception e) {
			GeneraPackExtension.log("ERROR - " + e.getMessage(), e);
			GeneraPackExtension.context.dispatchStatusEventAsync(event + "_ERROR", String.valueOf(e));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// This runs before super.onDestroy so the static field stops referring to a destroyed
		// activity.
		GeneraPackExtensionContext.facebookLoginActivity = null;
		super.onDestroy();
	}
}
