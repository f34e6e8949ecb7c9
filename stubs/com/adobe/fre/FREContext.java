/*
 * Stand-in for the Adobe AIR runtime's FREContext: the activity is the AIR app's AppEntry that AirHost
 * started, and status events go to AirHost's output in the order they are sent.
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {
	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return AirHost.activity;
	}

	public int getResourceId(String name) {
		String[] typeAndName = name.split("\\.", 2);
		Activity activity = getActivity();
		int id = activity.getResources().getIdentifier(typeAndName[typeAndName.length - 1], typeAndName[0], activity.getPackageName());
		if (id == 0) {
			throw new IllegalArgumentException("No resource " + name);
		}
		return id;
	}

	/**
	 * Prints synchronously; AIR queues a StatusEvent for ActionScript.
	 */
	public void dispatchStatusEventAsync(String code, String level) {
		AirHost.print("event " + code + " " + level);
	}
}
