/*
 * Stand-in for the Facebook SDK 3.x Session, a sign-in service: a session opens at once with the
 * permissions asked, for a user and with a token and expiry (60 days) that the stand-in makes;
 * closing clears them. Read requests refuse publish permissions, and new permissions need an open
 * session, as the SDK has it.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class Session {
	private static final long EXPIRES_IN = 60L * 24 * 60 * 60 * 1000;

	private final String applicationId;
	private SessionState state = SessionState.CREATED;
	private final List<String> permissions = new ArrayList<String>();
	private String accessToken;
	private Date expirationDate;
	private String userId;

	private Session(String applicationId) {
		this.applicationId = applicationId;
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class Builder {
		private String applicationId;

		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		/**
		 * An application id never set stays null here, whereas the SDK falls back to the one in
		 * the app's manifest metadata.
		 */
		public Session build() {
			return new Session(applicationId);
		}
	}

	public static class OpenRequest {
		private List<String> permissions = new ArrayList<String>();
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		private final List<String> permissions;
		private StatusCallback callback;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}

		public NewPermissionsRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public void openForRead(OpenRequest request) {
		checkRead(request.permissions);
		open(request.permissions, request.callback);
	}

	public void openForPublish(OpenRequest request) {
		open(request.permissions, request.callback);
	}

	public void requestNewReadPermissions(NewPermissionsRequest request) {
		checkRead(request.permissions);
		requestNewPermissions(request);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		requestNewPermissions(request);
	}

	private static void checkRead(List<String> asked) {
		for (String permission : asked) {
			if (permission.startsWith("publish") || permission.startsWith("manage")) {
				throw new FacebookException("Cannot pass a publish or manage permission (" + permission + ") to a request for read authorization");
			}
		}
	}

	private void open(List<String> asked, StatusCallback callback) {
		if (state != SessionState.CREATED) {
			throw new UnsupportedOperationException("Session: an attempt was made to open a session that has a pending request.");
		}
		userId = String.valueOf(100000000000L + new Random().nextInt(Integer.MAX_VALUE));
		grant(asked, SessionState.OPENED, callback);
	}

	private void requestNewPermissions(NewPermissionsRequest request) {
		if (!isOpened()) {
			throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not currently open.");
		}
		grant(request.permissions, SessionState.OPENED_TOKEN_UPDATED, request.callback);
	}

	private void grant(List<String> asked, SessionState newState, StatusCallback callback) {
		for (String permission : asked) {
			if (!permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
		accessToken = applicationId + "|" + UUID.randomUUID();
		expirationDate = new Date(System.currentTimeMillis() + EXPIRES_IN);
		state = newState;
		// A request without a callback throws here, while the SDK takes requests that have none.
		callback.call(this, state, null);
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	/** The signed-in user's id, while the session is open. */
	String getUserId() {
		return isOpened() ? userId : null;
	}

	/**
	 * No status callback hears of the close here, unlike the SDK, which reports the CLOSED state
	 * to it.
	 */
	public void closeAndClearTokenInformation() {
		permissions.clear();
		accessToken = null;
		expirationDate = null;
		state = SessionState.CLOSED;
	}
}
