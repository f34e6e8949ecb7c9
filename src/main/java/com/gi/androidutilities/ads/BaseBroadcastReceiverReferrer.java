package com.gi.androidutilities.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gi.androidutilities.util.log.LogUtility;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Subclasses read parametersReferrer, which stays null until an install referrer broadcast with a
 * "referrer" extra arrives.
 */
public abstract class BaseBroadcastReceiverReferrer extends BroadcastReceiver {
	private static final String PARAMETER_REFERRER = "referrer";
	private static final String ACTION_REFERRER = "com.android.vending.INSTALL_REFERRER";
	protected HashMap<String,String> parametersReferrer;
	
	public BaseBroadcastReceiverReferrer( ) {
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String strAction = intent.getAction();
		
		// getAction() can be null, which would throw here.
		if (strAction.equals(ACTION_REFERRER)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String referrerString = bundle.getString(PARAMETER_REFERRER);
				LogUtility.d("Referrer", "Se para en el receiver: ReferrerString: " + referrerString);
				
				if (referrerString != null)
					parametersReferrer = getParametersReferrer(referrerString);
			}
		} 
	}
	
	private HashMap<String, String> getParametersReferrer(String referrerString) {
		HashMap<String, String> referrers = null;
		if (referrerString != null) {
			referrers = new HashMap<String, String>();
			// The whole string is URL-decoded before splitting, so an encoded "&" or "=" inside a
			// value also splits it. For example "a%3D1%26b" becomes "a=1&b", giving {a=1, b=""}.
			// Duplicate keys keep the last value. A string with a malformed escape is split as it is.
			String decoded = referrerString;
			try {
				decoded = URLDecoder.decode(referrerString);
			} catch (IllegalArgumentException e) {
			}
			String parameters[] = decoded.split("&");
			
			for (String strParameter : parameters) {
				String vars[] = strParameter.split("=", 2);
				// A parameter without "=" gets an empty value
				referrers.put(vars[0], vars.length > 1 ? vars[1] : "");
			}
		} 
		
		return referrers;
	}
}
