/*
 * Logs a purchase app event to Facebook from five ActionScript arguments: price, currency, content
 * id, content type and item count. The price is recorded as the event's value, and the rest become
 * parameters. Errors are caught and logged, and null is returned.
 */
package com.gi.extension.generapack.facebook.functions;

import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.facebook.AppEventsLogger;
import com.gi.extension.generapack.GeneraPackExtension;

public class LogEventPurchasedFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		try {
			AppEventsLogger logger = AppEventsLogger.newLogger(context.getActivity());
			Bundle params = new Bundle();

			double price = args[0].getAsDouble() ;
			String currency = args[1].getAsString() ;
			String content_id = args[2].getAsString() ;
			String content_type = args[3].getAsString() ;
			// All five arguments are read before any parameter is set, so a missing fifth argument
			// throws and nothing is logged.
			int num_items = args[4].getAsInt();

			// The item count is stored as an int, while the other parameters are strings.
			params.putInt("fb_num_items", num_items);
			params.putString("fb_currency", currency);
			params.putString("fb_content_type", content_type);
			params.putString("fb_content_id", content_id);
			// The price is the value sum.
			logger.logEvent("fb_mobile_purchase", price, params);

		} catch (Exception e) {
			GeneraPackExtension.log("Error LogEventPurchasedFunction", e);
		}
		
		return null ;
	}
}
