/*
 * Unsubscribes the device from the Parse push channel named by the first argument and returns
 * null.
 */
package com.gi.extension.generapack.parse.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.extension.generapack.GeneraPackExtension;
import com.parse.PushService;

public class ParsePushUnsubscribeFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// If the argument is missing or unreadable, the failure is logged and "default" is
		// unsubscribed instead.
		String channel = "default";
		try {
			channel = args[0].getAsString();
		} catch (Exception e) {
			GeneraPackExtension.log("ParsePushUnsubscribeFunction: No se ha especificado ningun canal");
		}
		PushService.unsubscribe(context.getActivity(), channel);
		return null;
	}

}
