/*
 * Subclasses implement the four callbacks, and each one runs on the IntentService worker thread.
 * Each callback gets the application context rather than the service itself.
 */
package com.gi.pushlibrary.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Runs Google's C2DM intents that C2DMBroadcastReceiver hands over: a registration answer goes to
 * onRegistered, onUnregistered or onError, a message to onMessage.
 */
public abstract class C2DMBaseReceiver extends IntentService {
	public static final String REGISTRATION_CALLBACK_INTENT = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String C2DM_INTENT = "com.google.android.c2dm.intent.RECEIVE";

	private static final String EXTRA_REGISTRATION_ID = "registration_id";
	private static final String EXTRA_UNREGISTERED = "unregistered";
	private static final String EXTRA_ERROR = "error";

	/**
	 * The name only labels the IntentService worker thread.
	 */
	public C2DMBaseReceiver(String name) {
		super(name);
	}

	public abstract void onRegistered(Context context, String registrationId);

	public abstract void onUnregistered(Context context);

	public abstract void onError(Context context, String errorId);

	protected abstract void onMessage(Context context, Intent intent);

	@Override
	public void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		// Intents with any action other than these two are ignored.
		if (REGISTRATION_CALLBACK_INTENT.equals(intent.getAction())) {
			// The unregistered extra is checked before error, so an answer that carries both
			// counts as an unregistration. The registration id is read only when neither is
			// present, so it may be null.
			if (intent.getStringExtra(EXTRA_UNREGISTERED) != null) {
				onUnregistered(context);
			} else if (intent.getStringExtra(EXTRA_ERROR) != null) {
				onError(context, intent.getStringExtra(EXTRA_ERROR));
			} else {
				onRegistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
			}
		} else if (C2DM_INTENT.equals(intent.getAction())) {
			onMessage(context, intent);
		}
	}
}
