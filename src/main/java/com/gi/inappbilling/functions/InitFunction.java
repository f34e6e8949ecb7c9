/*
 * Creates the in-app billing helper for the context from the key in args[0] and starts its setup.
 * A helper from an earlier call is disposed before being replaced, so repeated calls keep one live
 * helper. Setup finishes asynchronously and reports SETUP_SUCCESS or SETUP_ERROR, with the result
 * message, through the extension's static context. The other functions read the helper that this
 * sets.
 */
package com.gi.inappbilling.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.inappbilling.IabHelper;
import com.gi.inappbilling.IabResult;
import com.gi.inappbilling.InAppPurchaseExtension;
import com.gi.inappbilling.InAppPurchaseExtensionContext;

public class InitFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		try {
			String key = args[0].getAsString();
			InAppPurchaseExtensionContext extContext = (InAppPurchaseExtensionContext)context;
			if (extContext.helper == null) {
				extContext.helper = new IabHelper(context.getActivity(),
						key);
			} else {
				// Disposing first releases the old helper before its field is overwritten.
				extContext.helper.dispose();
				extContext.helper = new IabHelper(context.getActivity(),
						key);
			}
			
			extContext.helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						InAppPurchaseExtension.context.dispatchStatusEventAsync("SETUP_ERROR", result.getMessage());
						InAppPurchaseExtension
								.debug("Ha ocurrido un error al inicializar");
					} else {
						InAppPurchaseExtension.debug("Setup successful");
						InAppPurchaseExtension.context.dispatchStatusEventAsync("SETUP_SUCCESS", result.getMessage());
					}
				}
			});
			InAppPurchaseExtension.debug("Init");
		} catch (Exception e) {
			InAppPurchaseExtension.debug("Ha ocurrido un error en Init", e);
		}
		return null;
	}
}
