/*
 * Context for the billing extension. It exposes the function objects that the runtime calls by
 * name, and it holds the shared IabHelper that the extension's dispose releases.
 */
package com.gi.inappbilling;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.gi.inappbilling.functions.ConsumePurchaseFunction;
import com.gi.inappbilling.functions.EnableDebugFunction;
import com.gi.inappbilling.functions.GetInventoryFunction;
import com.gi.inappbilling.functions.GetProductsInfoFunction;
import com.gi.inappbilling.functions.InitFunction;
import com.gi.inappbilling.functions.IsAvailableFunction;
import com.gi.inappbilling.functions.MakePurchaseFunction;

import java.util.HashMap;
import java.util.Map;

public class InAppPurchaseExtensionContext extends FREContext {

	/**
	 * Shared billing helper; the extension's dispose calls its dispose and then sets this field to
	 * null.
	 */
	public IabHelper helper;

	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {

		// Each call builds a new map with new function instances. The keys are the exact names the
		// runtime code must call, so changing a key breaks those calls.
		Map<String, FREFunction> funciones = new HashMap<String, FREFunction>();

		funciones.put("init", new InitFunction());
		funciones.put("enableDebug", new EnableDebugFunction());
		funciones.put("getProdutsInfo", new GetProductsInfoFunction());
		funciones.put("makePurchase", new MakePurchaseFunction());
		funciones.put("consumePurchase", new ConsumePurchaseFunction());
		funciones.put("getInventory", new GetInventoryFunction());
		funciones.put("isAvailable", new IsAvailableFunction());

		return funciones;
	}
}
