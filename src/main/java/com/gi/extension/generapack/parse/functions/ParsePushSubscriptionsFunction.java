/*
 * Returns the device's Parse push channels to the caller as a runtime array of strings, or null if
 * building the array fails.
 */
package com.gi.extension.generapack.parse.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.extension.generapack.GeneraPackExtension;
import com.parse.PushService;

import java.util.Set;

public class ParsePushSubscriptionsFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Set<String> subs = PushService.getSubscriptions(context.getActivity());

		try {
			
			FREArray list = FREArray.newArray(subs.size());
			// Slots follow the set's iteration order, so three channels fill indexes 0, 1 and 2 in
			// no guaranteed order.
			int i = 0;
			
			for (String channel : subs) {
				list.setObjectAt(i++, FREObject.newObject(channel));
			}
		
			return list;
			
		} catch (Exception e) {
			GeneraPackExtension.log("ParsePushSubscriptionsFunction error", e);
		}
		
		return null;
	}

}
