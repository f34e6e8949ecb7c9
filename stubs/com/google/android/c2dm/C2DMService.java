/*
 * Stand-in for Google's C2DM service (part of Google Services Framework): answers a REGISTER request
 * with a REGISTRATION broadcast carrying a new registration id, an UNREGISTER request with one saying
 * "unregistered", and delivers the pushes it is given as RECEIVE broadcasts to the app.
 */
package com.google.android.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class C2DMService {

	public static boolean handles(Intent request) {
		return "com.google.android.gsf".equals(request.getPackage());
	}

	/**
	 * The sender extra is ignored and no error extra is ever answered, unlike C2DM.
	 */
	public static void handle(Context context, Intent request) {
		String app = ((PendingIntent) request.getParcelableExtra("app")).getCreatorPackage();
		Intent answer = toApp(app, "com.google.android.c2dm.intent.REGISTRATION");
		if (request.getAction().endsWith(".UNREGISTER")) {
			answer.putExtra("unregistered", app);
		} else {
			answer.putExtra("registration_id", "c2dm-" + UUID.randomUUID());
		}
		context.sendBroadcast(answer);
	}

	public static void push(Context context, Bundle data) {
		Intent message = toApp(context.getPackageName(), "com.google.android.c2dm.intent.RECEIVE");
		message.putExtras(data);
		context.sendBroadcast(message);
	}

	private static Intent toApp(String app, String action) {
		return new Intent(action).setPackage(app).addCategory(app);
	}
}
