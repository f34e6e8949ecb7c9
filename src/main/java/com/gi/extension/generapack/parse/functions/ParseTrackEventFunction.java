/*
 * Records a Parse analytics event named by the first argument. A missing argument or a library
 * error is only logged, and the caller always receives null.
 */
package com.gi.extension.generapack.parse.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.extension.generapack.GeneraPackExtension;
import com.parse.ParseAnalytics;

public class ParseTrackEventFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			String eventName = args[0].getAsString();
			ParseAnalytics.trackEvent(eventName);
		} catch (Exception e) {
			GeneraPackExtension.log("ParseTrackEventFunction error", e);
		}
		return null;
	}

}
