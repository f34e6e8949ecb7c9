/*
 * Subscribes the device to the Parse push channel named by the first argument, with pushes routed
 * to the host activity's class.
 */
package com.gi.extension.generapack.parse.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.extension.generapack.GeneraPackExtension;
import com.parse.PushService;

public class ParsePushSubscribeFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// If the argument is missing or unreadable, the exception is logged and "default" is
		// subscribed instead.
		String channel = "default";
		try {
			channel = args[0].getAsString();
		} catch (Exception e) {
			GeneraPackExtension.log("ParsePushSubscribeFunction No se ha especificado ningun canal");
		}
		PushService.subscribe(context.getActivity(), channel, context.getActivity().getClass());
		return null;
	}

}
