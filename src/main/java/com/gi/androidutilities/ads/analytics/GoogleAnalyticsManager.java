/*
 * Sends analytics to Google Analytics through the EasyTracker instance for the given context.
 * onStart and onStop mark the start and end of an activity's tracking. measuringScreen sends an
 * app view under a screen name, and trackEvent sends one event built from an Event's category,
 * action, label and value. The resume, pause and referrer callbacks only log or do nothing.
 */
package com.gi.androidutilities.ads.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gi.androidutilities.util.log.LogUtility;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class GoogleAnalyticsManager implements IAnalyticsManager {

	private static final String TAG = GoogleAnalyticsManager.class.getSimpleName();
	@Override
	public void onStart(Activity activity) {
		LogUtility.i(TAG, "Start tracking " + activity.getClass().getSimpleName() + " activity");
		// activityStart here and activityStop in onStop should be called for the same activity so
		// that its tracked period is opened and then closed.
		EasyTracker.getInstance(activity).activityStart(activity);
		
	}

	@Override
	public void onResume(Activity activity) {
		//Not implement in Google Analytics
	}

	@Override
	public void onPause(Activity activity) {
		//Not implement in Google Analytics
	}

	@Override
	public void onStop(Activity activity) {
		LogUtility.i(TAG, "Stop tracking " + activity.getClass().getSimpleName() + " activity");
		EasyTracker.getInstance(activity).activityStop(activity);
	}

	@Override
	public void measuringScreen(Context context, String screenName) {
		LogUtility.i(TAG, "Measuring screen " + screenName);
		Tracker easyTracker = EasyTracker.getInstance(context);

		// The screen name is set on the tracker itself with the "&cd" field, so it also applies to
		// later hits sent from this tracker, not only to the app view sent next.
		easyTracker.set("&cd", screenName);
		easyTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public void trackEvent(Context context, Event event) {
		LogUtility.i(TAG, "Tracking event " + event.toString());
		
		EasyTracker easyTracker = EasyTracker.getInstance(context);

		// Only category and action are required; label and value come straight from the Event and
		// may be empty.
		easyTracker.send(MapBuilder.createEvent(event.getCategory(),     // Event category (required)
                event.getAction(),    // Event action (required)
                event.getLabel(),   // Event label
                event.getOptValue()).build());           // Event value

	}

	@Override
	public void measuringReferrer(Context context, Intent intent) {
		LogUtility.i(TAG, "Referrer received");
		//TODO Not implement
	}
}
