/*
 * Initializes Parse with the first two arguments as application keys, then makes the host
 * activity's class the default push target and saves the current installation in the background.
 * Any failure, including a missing argument, is only logged, and null is always returned.
 */
package com.gi.extension.generapack.parse.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.extension.generapack.GeneraPackExtension;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.PushService;

public class ParseInitFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			String appToken = args[0].getAsString();
			String appKey = args[1].getAsString();
			// Parse must be initialized first because the push callback and installation calls
			// that follow depend on it.
			Parse.initialize(context.getActivity(), appToken, appKey);
			PushService.setDefaultPushCallback(context.getActivity(), context.getActivity().getClass());
			
			ParseInstallation installation = ParseInstallation.getCurrentInstallation();
			installation.saveInBackground();
		} catch (Exception ex) {
			GeneraPackExtension.log("Error al inicializar Parse", ex);
		}
		return null;
	}

}
