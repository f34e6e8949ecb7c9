/*
 * Logs a complete-registration app event to Facebook, using the first ActionScript argument as the
 * registration method. Errors are swallowed and logged, and null is returned.
 */
package com.gi.extension.generapack.facebook.functions;

import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.facebook.AppEventsLogger;
import com.gi.extension.generapack.GeneraPackExtension;

public class LogEventCompleteRegistrationFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		try {
			AppEventsLogger logger = AppEventsLogger.newLogger(context.getActivity());
			Bundle params = new Bundle();
			// The method is passed through as given; with no arguments this throws before the
			// event is sent.
			params.putString("fb_registration_method", args[0].getAsString());
			logger.logEvent("fb_mobile_complete_registration", params);
		} catch (Exception e) {
			GeneraPackExtension.log("Error LogEventCompleteRegistrationFunction", e);
		}

		return null ;
	}
}
