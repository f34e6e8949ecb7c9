package com.midedor.ane.AirFacebook.functions;

import android.os.Bundle;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.gi.extension.generapack.GeneraPackExtension;
import com.gi.extension.generapack.GeneraPackExtensionContext;

/**
 * Expects the graph path, parallel arrays of parameter names and values, the HTTP method ("GET" or
 * "POST") and the callback name; the answer, or {"error": message}, is sent as a status
 * event whose code is the callback name.
 */
public class RequestWithGraphPathFunction implements FREFunction {

	@Override
	public FREObject call(FREContext _context, FREObject[] _args) {
		try {
			String graphPath = _args[0].getAsString();
			FREArray keysArray = (FREArray) _args[1];
			FREArray valuesArray = (FREArray) _args[2];
			Bundle parameters = new Bundle();
			// Walks keysArray's length; valuesArray must be at least as long, or getObjectAt
			// throws and no request is sent.
			for (int i = 0; i < keysArray.getLength(); i++) {
				parameters.putString(keysArray.getObjectAt(i).getAsString(), valuesArray.getObjectAt(i).getAsString());
			}
			String httpMethod = _args[3].getAsString();
			final String callback = _args[4].getAsString();

			// HttpMethod.valueOf needs the exact constant name: "GET" works, "get" throws
			// IllegalArgumentException before any request.
			new Request(GeneraPackExtensionContext.session, graphPath, parameters, HttpMethod.valueOf(httpMethod), new Request.Callback() {
				public void onCompleted(Response response) {
					// quote escapes the message, so a message containing a quote mark still yields
					// valid JSON.
					String result = response.getError() != null ? "{\"error\":" + org.json.JSONObject.quote(response.getError().getErrorMessage()) + "}"
							: response.getGraphObject().getInnerJSONObject().toString();
					// Sent from the request's callback, after call has already returned null.
					GeneraPackExtension.context.dispatchStatusEventAsync(callback, result);
				}
			}).executeAsync();
		} catch (Exception e) {
			GeneraPackExtension.log("ERROR - " + e.getMessage(), e);
		}
		return null;
	}
}
