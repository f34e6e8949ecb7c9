/*
 * Takes the shared helper from the extension context, so that helper must be set up before this
 * activity starts; the intent's "type" must be MAKE_PURCHASE and "purchaseId" names the sku. The
 * store's answer comes back through onActivityResult to the helper, which calls the listener that
 * dispatches the event.
 */
package com.gi.inappbilling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a purchase flow with the extension context's helper and hands its outcome to ActionScript as
 * PURCHASE_SUCCESS (the purchase data and signature) or PURCHASE_ERROR ({"msg": ...}), then finishes.
 */
public class BillingActivity extends Activity {
	public static final String MAKE_PURCHASE = "MAKE_PURCHASE";
	/**
	 * The helper matches this code in handleActivityResult to know the result belongs to its
	 * purchase flow.
	 */
	private static final int PURCHASE_REQUEST = 10001;

	private IabHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = InAppPurchaseExtension.context.helper;

		if (MAKE_PURCHASE.equals(getIntent().getStringExtra("type"))) {
			String purchaseId = getIntent().getStringExtra("purchaseId");
			InAppPurchaseExtension.debug("Purchase " + purchaseId);
			helper.launchPurchaseFlow(this, purchaseId, PURCHASE_REQUEST, purchaseFinishedListener);
		} else {
			// Any other type finishes at once without sending an event.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results the helper does not claim get the default handling.
		if (!helper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			InAppPurchaseExtension.debug("Purchase finished: " + result + ", purchase: " + purchase);
			try {
				if (result.isSuccess()) {
					InAppPurchaseExtension.context.dispatchStatusEventAsync("PURCHASE_SUCCESS",
							new JSONObject().put("purchaseData", purchase.getOriginalJson()).put("signature", purchase.getSignature()).toString());
				} else {
					InAppPurchaseExtension.context.dispatchStatusEventAsync("PURCHASE_ERROR", new JSONObject().put("msg", result.getMessage()).toString());
				}
			} catch (JSONException e) {
				// A JSON failure sends no event, but the activity still finishes below.
				InAppPurchaseExtension.debug("Error en la compra", e);
			}
			finish();
		}
	};
}
