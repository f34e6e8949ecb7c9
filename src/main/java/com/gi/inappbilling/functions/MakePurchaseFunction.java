/*
 * Starts a purchase by launching BillingActivity with the MAKE_PURCHASE type and the string from
 * args[0] as purchaseId; that activity carries out the purchase itself. Failures before the launch
 * are reported to ActionScript as PURCHASE_ERROR, with a JSON object holding a msg field.
 */
package com.gi.inappbilling.functions;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.inappbilling.BillingActivity;
import com.gi.inappbilling.IabHelper;
import com.gi.inappbilling.InAppPurchaseExtension;
import com.gi.inappbilling.InAppPurchaseExtensionContext;

import org.json.JSONObject;

public class MakePurchaseFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			String extras = args[0].getAsString();
			IabHelper helper = ((InAppPurchaseExtensionContext)context).helper;
			
			if(helper==null){
				InAppPurchaseExtension.debug("helper no inicializado");
				context.dispatchStatusEventAsync("PURCHASE_ERROR", "{\"msg\":\"helper no iniciado\"}");
				return null;
			}
			
			// clear any pending async operation so a new purchase can be started
			helper.flagEndAsync();
			
			Intent i = new Intent(context.getActivity().getApplicationContext(), BillingActivity.class);
			i.putExtra("type", BillingActivity.MAKE_PURCHASE);
			i.putExtra("purchaseId", extras);
			
			context.getActivity().startActivity(i);
			
		} catch (Exception e) {
			InAppPurchaseExtension.debug("Ha ocurrido un error al hacer purchase", e);
			// JSONObject.quote escapes the message, and a null message becomes the text null. For
			// example, message x gives {"msg":"x"}.
			context.dispatchStatusEventAsync("PURCHASE_ERROR", "{\"msg\":"+JSONObject.quote(String.valueOf(e.getMessage()))+"}");
		}
		return null;
	}

}
