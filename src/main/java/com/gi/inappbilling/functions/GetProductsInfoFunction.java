/*
 * Requests store details for a list of product IDs passed from ActionScript. convertToList turns
 * the FREArray in args[0] into Java strings. The helper then runs an asynchronous inventory query
 * for those IDs, and the listener reports PRODUCT_INFO_RECEIVED with the inventory's string form,
 * or PRODUCT_INFO_ERROR. Any exception thrown while reading arguments or starting the query is
 * logged, and call returns null.
 */
package com.gi.inappbilling.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.gi.inappbilling.IabHelper;
import com.gi.inappbilling.IabResult;
import com.gi.inappbilling.InAppPurchaseExtension;
import com.gi.inappbilling.InAppPurchaseExtensionContext;
import com.gi.inappbilling.Inventory;

import java.util.ArrayList;
import java.util.List;

public class GetProductsInfoFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {

			List<String> productsList = this
					.convertToList((FREArray) args[0]);
			IabHelper mHelper = ((InAppPurchaseExtensionContext) context).helper;
			if (mHelper == null) {
				InAppPurchaseExtension.debug("Aplicacion no iniciada");
			} 
			
			mHelper.queryInventoryAsync(true, productsList,
					mGotInventoryListener);

		} catch (Exception e) {
			InAppPurchaseExtension.debug("Error GetProductsInfo", e);
		}
		return null;
	}
	
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener
    = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                Inventory inventory) {
        	InAppPurchaseExtension.debug("Query inventory finished.");
        	if (result.isFailure()) {
	            InAppPurchaseExtension.debug("Failed to query inventory: " + result);
	            InAppPurchaseExtension.context.dispatchStatusEventAsync("PRODUCT_INFO_ERROR","YES");
        	} else {
	            // A null inventory is sent as an empty string rather than skipping the event.
	            String msg = (inventory != null ? inventory.toString() : "");
	            InAppPurchaseExtension.context.dispatchStatusEventAsync("PRODUCT_INFO_RECEIVED", msg);
	            InAppPurchaseExtension.debug("Query inventory was successful. " + msg);
        	}
        }
    };

	/**
	 * Copies each element's string value in index order, and an empty array yields an empty list.
	 * An element that is not a string throws FRETypeMismatchException, which aborts the whole
	 * request in call's catch.
	 */
	private List<String> convertToList(FREArray in)
			throws FREInvalidObjectException, FREWrongThreadException,
			IllegalStateException, IllegalArgumentException,
			FRETypeMismatchException {
		long len = in.getLength();
		List<String> res = new ArrayList<String>((int) len);
		for (int i = 0; i < len; i++) {
			res.add(in.getObjectAt(i).getAsString());
		}
		return res;
	}
}
