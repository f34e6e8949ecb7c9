/*
 * Serves as the native extension entry point: it creates one context and keeps it in a static
 * field so the static log methods can reach it. When DEBUG is set, messages go to the Android log
 * and are also sent to the runtime as status events.
 */
package com.gi.ads.extension;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AdsExtension implements FREExtension {
	public static final String TAG = "GENERA_ADS";
	/**
	 * Logging stays silent until this is set to true.
	 */
	public static boolean DEBUG = false;
	
	private static AdsExtensionContext context;
	
	@Override
	public FREContext createContext(String contextType) {
		context = new AdsExtensionContext();
		return context;
	}

	@Override
	public void dispose() {
		context = null;
	}

	@Override
	public void initialize() {
	}

	public static void log(String _msg) {
		if (DEBUG) {
			Log.d(TAG, _msg);
			// The context is null before createContext and after dispose, so no event is sent
			// then.
			if (context != null) {
				context.dispatchStatusEventAsync("INFO", _msg);
			}
		}
	}
	
	public static void log(String _msg, Exception _e) {
		if (DEBUG) {
			Log.e(TAG, _msg, _e);
			if (context != null) {
				context.dispatchStatusEventAsync("ERROR", _msg);
			}
		}
	}
}
