/*
 * Reads the expiration date of the shared session's token while the session is open and converts
 * it to seconds. In every other case null is returned, and exceptions are logged.
 */
package com.midedor.ane.AirFacebook.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.facebook.Session;
import com.gi.extension.generapack.GeneraPackExtension;
import com.gi.extension.generapack.GeneraPackExtensionContext;

/**
 * When the open session's access token expires, in seconds since 1970; null without one.
 */
public class GetExpirationTimestampFunction implements FREFunction {

	@Override
	public FREObject call(FREContext _context, FREObject[] _args) {
		Session session = GeneraPackExtensionContext.session;
		try {
			if (session != null && session.isOpened()) {
				// getTime gives milliseconds, and dividing by 1000d keeps the fraction: 1500 ms
				// becomes 1.5 seconds, returned as a double.
				return FREObject.newObject(session.getExpirationDate().getTime() / 1000d);
			}
		} catch (Exception e) {
			GeneraPackExtension.log("ERROR - " + e.getMessage(), e);
		}
		return null;
	}
}
