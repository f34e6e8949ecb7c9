/*
 * Returns the token as an FREObject string, but only while the shared session exists and is open.
 * An exception from reading the token or building the object is logged, and null is returned, as
 * for a closed session.
 */
package com.midedor.ane.AirFacebook.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.facebook.Session;
import com.gi.extension.generapack.GeneraPackExtension;
import com.gi.extension.generapack.GeneraPackExtensionContext;

/**
 * The open session's access token; null without one.
 */
public class GetAccessTokenFunction implements FREFunction {

	@Override
	public FREObject call(FREContext _context, FREObject[] _args) {
		Session session = GeneraPackExtensionContext.session;
		try {
			// The null check comes first, so a missing session never reaches isOpened.
			if (session != null && session.isOpened()) {
				return FREObject.newObject(session.getAccessToken());
			}
		} catch (Exception e) {
			GeneraPackExtension.log("ERROR - " + e.getMessage(), e);
		}
		return null;
	}
}
