/*
 * Both requests are service intents aimed at the Google Services Framework package, built by
 * request. Only register adds the sender extra; unregister sends the bare request.
 */
package com.gi.pushlibrary.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Asks Google's C2DM service to register or unregister the app; its answer comes back as a
 * REGISTRATION broadcast.
 */
public class C2DMessaging {
	private static final String REQUEST_REGISTRATION_INTENT = "com.google.android.c2dm.intent.REGISTER";
	private static final String REQUEST_UNREGISTRATION_INTENT = "com.google.android.c2dm.intent.UNREGISTER";
	private static final String GSF_PACKAGE = "com.google.android.gsf";

	public static void register(Context context, String senderId) {
		Intent registrationIntent = request(context, REQUEST_REGISTRATION_INTENT);
		// senderId is passed through unchanged; there is no null or format check.
		registrationIntent.putExtra("sender", senderId);
		context.startService(registrationIntent);
	}

	public static void unregister(Context context) {
		context.startService(request(context, REQUEST_UNREGISTRATION_INTENT));
	}

	private static Intent request(Context context, String action) {
		Intent request = new Intent(action);
		request.setPackage(GSF_PACKAGE);
		// The app extra is a broadcast PendingIntent, which carries this app's package identity.
		// Its empty intent and request code 0 add nothing else.
		request.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		return request;
	}
}
