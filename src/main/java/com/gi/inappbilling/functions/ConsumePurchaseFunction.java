/*
 * Consumes a purchase: it rebuilds a Purchase from the JSON and signature strings in args and
 * starts asynchronous consumption on the context's IabHelper. The listener later reports
 * CONSUME_SUCCESS with the purchase JSON, or CONSUME_ERROR with the result message, through the
 * extension's static context rather than the context given to call. Without a helper created by
 * Init, only a debug message is logged.
 */
package com.gi.inappbilling.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.inappbilling.IabHelper;
import com.gi.inappbilling.IabResult;
import com.gi.inappbilling.InAppPurchaseExtension;
import com.gi.inappbilling.InAppPurchaseExtensionContext;
import com.gi.inappbilling.Purchase;

public class ConsumePurchaseFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// args[0] is the purchase JSON and args[1] its signature; a bad or missing argument
			// throws, is only logged, and the call still returns null.
			String purchaseData = args[0].getAsString();
			String signature = args[1].getAsString();
			
			IabHelper mHelper = ((InAppPurchaseExtensionContext)context).helper; 
			if(mHelper == null){
				InAppPurchaseExtension.debug("el helper no esta inicializado");
			} else {
				Purchase purchase = new Purchase(purchaseData, signature);
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		} catch (Exception e) {
			InAppPurchaseExtension.debug("Ha ocurrido un error al llamar a ConsumePurchaseFunction", e);
		}
		return null;
	}

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			InAppPurchaseExtension.debug("Consumption finished. Purchase: " + purchase + ", result: " + result);
			try {
				if (result.isSuccess()) {
					// A successful result without a purchase or without its original JSON
					// dispatches no event at all.
					if (purchase != null && purchase.getOriginalJson() != null) {
						InAppPurchaseExtension.debug("Successfully consume " + purchase);
						InAppPurchaseExtension.context.dispatchStatusEventAsync("CONSUME_SUCCESS", purchase.getOriginalJson());
					}
				} else {
					InAppPurchaseExtension.debug("Error while consuming: " + result);
					InAppPurchaseExtension.context.dispatchStatusEventAsync("CONSUME_ERROR", result.getMessage());
				}
			} catch (Exception e) {
				InAppPurchaseExtension.debug("Error consuming: ", e);
			}
			
			InAppPurchaseExtension.debug("End consumption flow.");
		}
	};
}
