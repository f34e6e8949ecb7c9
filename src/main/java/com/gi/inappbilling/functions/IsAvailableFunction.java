/*
 * Returns an ActionScript Boolean telling whether Init has created a helper; it does not wait for
 * setup to succeed.
 */
package com.gi.inappbilling.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.inappbilling.InAppPurchaseExtensionContext;

public class IsAvailableFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		FREObject ret = null;

		try {
			InAppPurchaseExtensionContext extContext = (InAppPurchaseExtensionContext)context;
			if (extContext.helper == null) {
				ret = FREObject.newObject(false);
			} else {
				ret = FREObject.newObject(true);
			}

		} catch (Exception e) {
		}
		// ret stays null if creating the Boolean throws, because the exception is swallowed.
		return ret;
	}
}
