/*
 * Logs a tutorial-completion app event to Facebook, tagging it with a content id taken from the
 * first ActionScript argument. Errors are caught and logged, and the call returns null.
 */
package com.gi.extension.generapack.facebook.functions;

import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.facebook.AppEventsLogger;
import com.gi.extension.generapack.GeneraPackExtension;

public class LogEventCompleteTutorialFunction implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
	
		try {
			AppEventsLogger logger = AppEventsLogger.newLogger(context.getActivity());
			Bundle params = new Bundle();
					
			// fb_success is fixed to "1", so every call reports a successful completion.
			params.putString("fb_success", "1");
			params.putString("fb_content_id", args[0].getAsString());
				
			logger.logEvent("fb_mobile_tutorial_completion", params);
		} catch (Exception e) {
			GeneraPackExtension.log("Error LogEventCompleteTutorial", e);
		}
		
		return null ;
	}
}
