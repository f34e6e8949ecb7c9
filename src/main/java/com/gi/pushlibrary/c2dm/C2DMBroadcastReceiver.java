package com.gi.pushlibrary.c2dm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gi.pushlibrary.C2DMManager;

/**
 * Receives Google's C2DM broadcasts and runs them in the service that the notification data names.
 */
public class C2DMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String serviceClass = C2DMManager.shareC2DMManager().getC2dmData(context.getApplicationContext()).getNotificationData().getServiceClassQualifiedName();
		// The intent keeps its action and extras, so C2DMBaseReceiver can still route by action.
		intent.setClassName(context, serviceClass);
		context.startService(intent);
		// Marks the ordered broadcast as handled.
		setResult(Activity.RESULT_OK, null, null);
	}
}
