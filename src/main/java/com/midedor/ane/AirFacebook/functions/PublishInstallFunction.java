/*
 * Reports an app activation event for the application id given as the first argument, using the
 * current activity.
 */
package com.midedor.ane.AirFacebook.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.facebook.AppEventsLogger;
import com.gi.extension.generapack.GeneraPackExtension;

public class PublishInstallFunction implements FREFunction {

	@Override
	public FREObject call(FREContext _context, FREObject[] _args) {
		
		String applicationId = null;
		
		try {
			applicationId = _args[0].getAsString();
		} catch (Exception e){
			e.printStackTrace();
		}
		
		// The id stays null if reading the argument threw, and then only a log message is
		// produced.
		if (applicationId != null) {
			AppEventsLogger.activateApp(_context.getActivity(), applicationId);
		} else {
			GeneraPackExtension.log("cannot start publish install, applicationId is null");
		}
		
		return null;
	}

}
