package com.gi.inappbilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service signs it: its original JSON and the signature of that JSON.
 */
public class Purchase {
	private String originalJson;
	private String signature;
	private String sku;
	private String token;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject purchase = new JSONObject(jsonPurchaseInfo);
		// Kept as given, not re-serialised, since the signature covers its exact text.
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
		// Missing fields read as empty strings, not null.
		this.sku = purchase.optString("productId");
		this.token = purchase.optString("purchaseToken");
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "PurchaseInfo:" + originalJson;
	}
}
