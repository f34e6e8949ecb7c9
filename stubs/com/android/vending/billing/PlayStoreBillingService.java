/*
 * Stand-in for the Play Store's billing service, a billing service that answers unpaid: it sells
 * nothing and nothing is owned, and its purchase screen ends every purchase unpaid (user canceled).
 * Only a test's own call (addProduct, addOwnedPurchase) gives it products or owned purchases.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
	private static final int OK = 0;
	private static final int USER_CANCELED = 1;
	private static final int ITEM_NOT_OWNED = 8;

	private final Context context;
	private final ArrayList<String> products = new ArrayList<String>();
	private final ArrayList<String> ownedData = new ArrayList<String>();
	private final ArrayList<String> ownedSignatures = new ArrayList<String>();

	public PlayStoreBillingService(Context context) {
		this.context = context;
	}

	public void addProduct(String detailsJson) {
		products.add(detailsJson);
	}

	public void addOwnedPurchase(String purchaseData, String signature) {
		ownedData.add(purchaseData);
		ownedSignatures.add(signature);
	}

	/**
	 * Answers OK for any version and type; Google Play gives an error code for versions it does
	 * not support.
	 */
	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return OK;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String product : products) {
			if (skusBundle.getStringArrayList("ITEM_ID_LIST").contains(field(product, "productId"))) {
				details.add(product);
			}
		}
		Bundle answer = answer(OK);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	/**
	 * Answers OK even for a product not added or already owned, where Google Play gives an error
	 * code.
	 */
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = answer(OK);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, new Intent(context, PurchaseScreen.class).putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}

	/**
	 * Ignores the type and continuation token, giving all owned purchases at once.
	 */
	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<String>();
		for (String data : ownedData) {
			skus.add(field(data, "productId"));
		}
		Bundle answer = answer(OK);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(ownedData));
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(ownedSignatures));
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (int i = 0; i < ownedData.size(); i++) {
			if (field(ownedData.get(i), "purchaseToken").equals(purchaseToken)) {
				ownedData.remove(i);
				ownedSignatures.remove(i);
				return OK;
			}
		}
		return ITEM_NOT_OWNED;
	}

	private static Bundle answer(int responseCode) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", responseCode);
		return answer;
	}

	private static String field(String json, String name) {
		try {
			return new JSONObject(json).optString(name);
		} catch (JSONException e) {
			return "";
		}
	}

	/** The store's purchase screen: nothing is paid, so it ends at once as canceled by the user. */
	public static class PurchaseScreen extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", USER_CANCELED));
			finish();
		}
	}
}
