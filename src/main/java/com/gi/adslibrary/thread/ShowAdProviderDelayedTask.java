/*
 * Sets up one ad provider through the caching manager on the main thread, waits retryTime
 * milliseconds on a background thread, then asks the shared AdsManager to configure the ads again
 * for the same activity and view group.
 */
package com.gi.adslibrary.thread;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;

import com.gi.adslibrary.AdsManager;
import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.manager.CachingAdManager;

/**
 * Shows a provider (the default one, in place of one that failed) for retryTime, then the
 * configured providers again.
 */
public class ShowAdProviderDelayedTask extends AsyncTask<Void, Void, Void> {
	private static final String TAG = ShowAdProviderDelayedTask.class.getSimpleName();

	private CachingAdManager manager;
	private Activity activity;
	private PublicityData provider;
	private ViewGroup viewGroup;
	private long retryTime;

	public ShowAdProviderDelayedTask(CachingAdManager manager, Activity activity, PublicityData provider, ViewGroup viewGroup, long retryTime) {
		this.manager = manager;
		this.activity = activity;
		this.provider = provider;
		this.viewGroup = viewGroup;
		this.retryTime = retryTime;
	}

	@Override
	protected void onPreExecute() {
		// A setup failure is only logged, so the wait and the reconfiguration still run
		// afterwards.
		try {
			manager.setup(provider, activity, viewGroup);
		} catch (Exception e) {
			Log.e(TAG, "Error showing " + provider.getName(), e);
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		// SystemClock.sleep does not stop early on interrupt, so the full retryTime always passes.
		SystemClock.sleep(retryTime);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the main thread once the sleep ends.
		AdsManager.shareAdsManager().configAds(activity, viewGroup, true);
	}
}
