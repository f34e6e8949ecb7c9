package com.gi.extension.generapack.facebook.functions;

import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.facebook.AppEventsLogger;
import com.gi.extension.generapack.GeneraPackExtension;

/**
 * Logs a spent-credits app event to Facebook. The amount comes from the first argument, and the
 * content type and content id come from the second and third. Failures are logged only, and null
 * is returned.
 */
public class LogEventSpentCreditsFunctions implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		try {
			AppEventsLogger logger = AppEventsLogger.newLogger(context.getActivity());
			Bundle params = new Bundle();
			
			params.putString("fb_content_type", 	args[1].getAsString());
			params.putString("fb_content_id", 	args[2].getAsString());
			// The int amount is widened to the double value to sum, so 150 credits is recorded as
			// 150.0.
			logger.logEvent("fb_mobile_spent_credits", args[0].getAsInt(), params);
			
		} catch (Exception e) {
			GeneraPackExtension.log("Error LogEventSpentCreditsFunctions", e);
		}
		
		return null ;
	}
}
