/*
 * Answers with a boolean that is true only when a shared session exists and is open; the
 * short-circuit makes a missing session read as false. Null comes back only if building the
 * FREObject throws.
 */
package com.midedor.ane.AirFacebook.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.facebook.Session;
import com.gi.extension.generapack.GeneraPackExtension;
import com.gi.extension.generapack.GeneraPackExtensionContext;

public class IsSessionOpenFunction implements FREFunction {

	@Override
	public FREObject call(FREContext _context, FREObject[] _args) {
		Session session = GeneraPackExtensionContext.session;
		try {
			return FREObject.newObject(session != null && session.isOpened());
		} catch (Exception e) {
			GeneraPackExtension.log("ERROR - " + e.getMessage(), e);
		}
		return null;
	}
}
