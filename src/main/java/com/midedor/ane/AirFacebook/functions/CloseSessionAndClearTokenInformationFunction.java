/*
 * Closes the shared Facebook session and clears its stored token information. When no session
 * exists it only logs; either way it returns null to the AIR side.
 */
package com.midedor.ane.AirFacebook.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.extension.generapack.GeneraPackExtension;
import com.gi.extension.generapack.GeneraPackExtensionContext;

public class CloseSessionAndClearTokenInformationFunction implements FREFunction {

	@Override
	public FREObject call(FREContext _context, FREObject[] _args) {
		// The session stays null until InitFunction has run successfully.
		if (GeneraPackExtensionContext.session != null) {
			GeneraPackExtensionContext.session.closeAndClearTokenInformation();
		} else {
			GeneraPackExtension.log("cannot close the session, Facebook is not initialized");
		}
		return null;
	}
}
