/*
 * Logs an achievement-unlocked app event to Facebook, describing it with the first ActionScript
 * argument. Any exception is caught and logged, and the function returns null.
 */
package com.gi.extension.generapack.facebook.functions;

import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.facebook.AppEventsLogger;
import com.gi.extension.generapack.GeneraPackExtension;

public class LogEventUnlockedArchievementFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		try {
			AppEventsLogger logger = AppEventsLogger.newLogger(context.getActivity());
			Bundle params = new Bundle();
			// The description is the only parameter sent, as fb_description.
			params.putString("fb_description", args[0].getAsString());
			logger.logEvent("fb_mobile_achievement_unlocked", params);

		} catch (Exception e) {
			GeneraPackExtension.log("Error LogEventUnlockedArchievementFunction", e);
		}

		return null ;
	}
}
