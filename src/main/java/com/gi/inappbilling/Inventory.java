/*
 * Filled by the helper's inventory query, which adds only purchases whose signatures verified, and
 * turned into JSON for ActionScript through toString.
 */
package com.gi.inappbilling;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The product details and the owned purchases that a query found.
 */
public class Inventory {
	private List<JSONObject> products = new ArrayList<JSONObject>();
	private List<Purchase> purchases = new ArrayList<Purchase>();

	/**
	 * Package-private, so only the billing package fills it.
	 */
	void addProduct(JSONObject details) {
		products.add(details);
	}

	void addPurchase(Purchase purchase) {
		purchases.add(purchase);
	}

	/**
	 * JSON for ActionScript: {"products": [details...], "purchases": [{"purchaseData": ..., "signature": ...}...]}.
	 */
	@Override
	public String toString() {
		try {
			JSONArray owned = new JSONArray();
			for (Purchase purchase : purchases) {
				owned.put(new JSONObject().put("purchaseData", purchase.getOriginalJson()).put("signature", purchase.getSignature()));
			}
			// Each purchase keeps its original JSON as a string field rather than a nested object,
			// so its signature can still be checked on those exact bytes.
			return new JSONObject().put("products", new JSONArray(products)).put("purchases", owned).toString();
		} catch (JSONException e) {
			return "";
		}
	}
}
