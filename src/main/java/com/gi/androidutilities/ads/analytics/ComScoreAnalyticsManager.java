/*
 * Forwards lifecycle, screen views and events to comScore's static API: onStart hands over the
 * application context and enters the foreground, onStop exits it, screens go out as view calls and
 * events as hidden calls, each logged first.
 */
package com.gi.androidutilities.ads.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.comscore.analytics.comScore;
import com.gi.androidutilities.util.log.LogUtility;

import java.util.HashMap;

/**
 * Wraps comScore; resume, pause and referrer calls only log or do nothing.
 */
public class ComScoreAnalyticsManager implements IAnalyticsManager {

	private static final String TAG = ComScoreAnalyticsManager.class.getSimpleName();

	@Override
	public void onStart(Activity activity) {
		LogUtility.i(TAG, "Start tracking " + activity.getClass().getSimpleName() + " activity");
		// comScore gets the application context, so the library is not handed the activity itself.
		comScore.setAppContext(activity.getApplicationContext());
		comScore.onEnterForeground();
	}

	@Override
	public void onResume(Activity activity) {
		//Not implement in comScore
	}

	@Override
	public void onPause(Activity activity) {
		//Not implement in comScore
	}

	@Override
	public void onStop(Activity activity) {
		LogUtility.i(TAG, "Stop tracking " + activity.getClass().getSimpleName() + " activity");
		comScore.onExitForeground();
	}

	@Override
	public void measuringScreen(Context context, String screenName) {
		LogUtility.i(TAG, "Measuring screen " + screenName);
		HashMap<String, String> labels = new HashMap<String, String>();
		labels.put("name", screenName);
		comScore.view(labels);
	}

	@Override
	public void trackEvent(Context context, Event event) {
		LogUtility.i(TAG, "Tracking event " + event.toString());
		HashMap<String, String> labels = new HashMap<String, String>();
		labels.put("category", event.getCategory());
		labels.put("action", event.getAction());
		// A missing label is put as a null value, which HashMap accepts.
		labels.put("label", event.getLabel());
		// String.valueOf on the Long turns a missing value into the text "null", and 42 into "42".
		labels.put("value", String.valueOf(event.getOptValue()));
		comScore.hidden(labels);
	}

	@Override
	public void measuringReferrer(Context context, Intent intent) {
		LogUtility.i(TAG, "Referrer received");
	}
}
