/*
 * Entry point for the in-app billing extension. It creates the context, releases the context's
 * helper on dispose, and provides debug logging. When DEBUG is set, that logging also forwards
 * each message to the runtime as a status event.
 */
package com.gi.inappbilling;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class InAppPurchaseExtension implements FREExtension {
	private static final String TAG = "InAppPurchaseExtension";

	/**
	 * Holds the most recently created context; debug dispatches through it and dispose clears it.
	 */
	public static InAppPurchaseExtensionContext context;
	public static Boolean DEBUG = false;

	@Override
	public FREContext createContext(String name) {
		context = new InAppPurchaseExtensionContext();
		return context;
	}

	@Override
	public void dispose() {
		if(context != null) {
			
			// The helper is disposed before the context reference is dropped, so its resources are
			// released rather than orphaned.
			if(context.helper != null) {
				context.helper.dispose();
				context.helper = null;
			}
			
			context = null;
		}
	}

	@Override
	public void initialize() {
	}
	
	public static void debug(String msg) {
		if(DEBUG) {
			Log.d(TAG, msg);
			
			if(context != null)
				context.dispatchStatusEventAsync("DEBUG", msg);
		}
	}
	
	public static void debug(String msg, Exception error) {
		if(DEBUG) {
			Log.e(TAG, msg, error);
			
			// Only the message text goes out with the ERROR code, not the exception.
			if(context != null)
				context.dispatchStatusEventAsync("ERROR", msg);
		}
	}
}
