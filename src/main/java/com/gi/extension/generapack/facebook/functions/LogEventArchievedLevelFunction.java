/*
 * Logs a level-achieved app event to Facebook, with the level number taken from the first
 * ActionScript argument. Any failure is only logged, when debug is on, and the function always
 * returns null.
 */
package com.gi.extension.generapack.facebook.functions;

import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.facebook.AppEventsLogger;
import com.gi.extension.generapack.GeneraPackExtension;

public class LogEventArchievedLevelFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		try {
			AppEventsLogger logger = AppEventsLogger.newLogger(context.getActivity());
			Bundle params = new Bundle();
			// The level is stored as an int, so fb_level carries a number rather than text.
			params.putInt("fb_level", args[0].getAsInt());
			logger.logEvent("fb_mobile_level_achieved", params);
		} catch (Exception e) {
			GeneraPackExtension.log("Error LogEventArchievedLevelFunction", e);
		}

		return null ;
	}
}
