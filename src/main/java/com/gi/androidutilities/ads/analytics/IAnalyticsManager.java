/*
 * Contract an analytics backend fulfils: activity lifecycle hooks, screen views, events and
 * install referrers, each given the Android context it needs.
 */
package com.gi.androidutilities.ads.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface IAnalyticsManager {

	public void onStart(Activity activity);

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	public void onStop(Activity activity);

	public void measuringScreen(Context context, String screenName);

	public void trackEvent(Context context, Event event);

	public void measuringReferrer(Context context, Intent intent);
}
