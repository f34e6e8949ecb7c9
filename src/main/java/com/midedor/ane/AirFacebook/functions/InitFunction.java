package com.midedor.ane.AirFacebook.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.facebook.Session;
import com.facebook.android.Facebook;
import com.gi.extension.generapack.GeneraPackExtension;
import com.gi.extension.generapack.GeneraPackExtensionContext;

/**
 * Expects args[0] to be the Facebook application id; makes the app's Facebook object and a new
 * session for it.
 */
public class InitFunction implements FREFunction {

	@Override
	public FREObject call(FREContext _context, FREObject[] _args) {
		try {
			String applicationId = _args[0].getAsString();
			// Calling again replaces both objects; an earlier open session is dropped, not closed.
			GeneraPackExtensionContext.facebook = new Facebook(applicationId);
			// Built on the application context so it outlives the activity that made it.
			GeneraPackExtensionContext.session = new Session.Builder(_context.getActivity().getApplicationContext()).setApplicationId(applicationId).build();
			GeneraPackExtension.log("Facebook init " + applicationId);
		} catch (Exception e) {
			GeneraPackExtension.log("ERROR - " + e.getMessage(), e);
		}
		return null;
	}
}
