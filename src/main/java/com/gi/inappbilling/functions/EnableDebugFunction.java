/*
 * Switches the extension's static DEBUG flag on; nothing here turns it off again, and the call
 * returns null.
 */
package com.gi.inappbilling.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.inappbilling.InAppPurchaseExtension;

public class EnableDebugFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		InAppPurchaseExtension.DEBUG = true;
		return null;
	}

}
