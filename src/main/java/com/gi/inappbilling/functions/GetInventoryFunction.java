/*
 * Asks the context's IabHelper for the inventory and reports it asynchronously. call only starts
 * the query. The listener later dispatches RESTORE_PRODUCT_INFO_RECEIVED with the inventory's
 * string form, or RESTORE_PRODUCT_INFO_ERROR on failure, through the extension's static context.
 * Without an initialized helper it logs and returns without sending any event.
 */
package com.gi.inappbilling.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.inappbilling.IabHelper;
import com.gi.inappbilling.IabResult;
import com.gi.inappbilling.InAppPurchaseExtension;
import com.gi.inappbilling.InAppPurchaseExtensionContext;
import com.gi.inappbilling.Inventory;

public class GetInventoryFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		IabHelper mHelper = ((InAppPurchaseExtensionContext)context).helper;
		if(mHelper == null){
			InAppPurchaseExtension.debug("Helper no inicializado");
			return null;
		}
		mHelper.queryInventoryAsync(mGotInventoryListener);
		return null;
	}
	
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener
    = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                Inventory inventory) {
        	InAppPurchaseExtension.debug("Query inventory finished.");
        	if (result.isFailure()) {
                InAppPurchaseExtension.debug("Failed to query inventory: " + result);
                // The payload is a fixed flag; the failure details reach only the debug log.
                InAppPurchaseExtension.context.dispatchStatusEventAsync("RESTORE_PRODUCT_INFO_ERROR","YES");
        	} else {
	            InAppPurchaseExtension.debug("Query inventory was successful.");
	            // A null inventory on success is sent as an empty string, so listeners still get
	            // the RECEIVED event.
	            String msg = (inventory != null ? inventory.toString() : "");
	            InAppPurchaseExtension.debug(msg);
	            InAppPurchaseExtension.context.dispatchStatusEventAsync("RESTORE_PRODUCT_INFO_RECEIVED", msg);
        	}
        }
    };
}
