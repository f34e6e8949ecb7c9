/*
 * Logs an add-to-cart app event to Facebook from four ActionScript arguments in fixed order:
 * price, currency, content id and content type.
 */
package com.gi.extension.generapack.facebook.functions;

import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.facebook.AppEventsLogger;
import com.gi.extension.generapack.GeneraPackExtension;

public class LogEventAddedToCartFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		try {
			AppEventsLogger logger = AppEventsLogger.newLogger(context.getActivity());
			
			// With fewer than four arguments, or one of the wrong type, this throws inside the
			// try, so no event is logged.
			double price = args[0].getAsDouble() ;
			String currency = args[1].getAsString() ;
			String content_id = args[2].getAsString() ;
			String content_type = args[3].getAsString() ;
			
			Bundle params = new Bundle();
			params.putString("fb_currency", currency);
			params.putString("fb_content_type", content_type);
			params.putString("fb_content_id", content_id);
			
			// The price is passed as the event's value to sum rather than as a parameter; for
			// example 4.99 with "EUR" records 4.99 against fb_currency EUR.
			logger.logEvent("fb_mobile_add_to_cart", price, params);
			
		} catch (Exception e) {
			GeneraPackExtension.log("Error LogEventAddedToCartFunction", e);
		}
		
		return null ;
	}
}
