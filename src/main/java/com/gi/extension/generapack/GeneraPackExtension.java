/*
 * Creates the native extension context and keeps it in a static field so that helpers with no
 * context of their own can reach it. The same static context serves resource lookups and lets the
 * log helpers send status events back to ActionScript. createContext must run before
 * getResourceId, and dispose clears the field again. Logging does nothing unless DEBUG is true.
 */
package com.gi.extension.generapack;

import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneraPackExtension implements FREExtension {
	
	public static final String TAG = "GeneraPackExtension";
	/**
	 * Set by createContext and cleared by dispose here and in the context's own dispose, so it is
	 * null before creation and after disposal.
	 */
	public static GeneraPackExtensionContext context;
	public static boolean DEBUG = false;

	@Override
	public FREContext createContext(String contextType) {
		context = new GeneraPackExtensionContext();
		return context;
	}

	@Override
	public void dispose() {
		context = null;
	}

	@Override
	public void initialize() {}
	
	/**
	 * Throws a NullPointerException if called while no context exists.
	 */
	public static int getResourceId(String name) {
		return GeneraPackExtension.context.getResourceId(name);
	}
	
	/**
	 * The values as a JSON object of strings, as dialogs hand them back to ActionScript.
	 */
	public static String toJSON(Bundle values) {
		JSONObject json = new JSONObject();
		for (String key : values.keySet()) {
			try {
				// String.valueOf turns every value into text, so an int 3 becomes "3" and a null
				// value becomes the string "null".
				json.put(key, String.valueOf(values.get(key)));
			} catch (JSONException e) {
				log("ERROR - " + key, e);
			}
		}
		return json.toString();
	}
	
	public static void log(String message){
		if (DEBUG) {
			Log.d(TAG, message);
			// Debug messages reach ActionScript as status events with level "DEBUG", and errors
			// with level "ERROR", but only while a context is alive.
			if(context != null) context.dispatchStatusEventAsync("DEBUG", message);
		}
	}
	
	public static void log(String message, Exception e){
		if (DEBUG) {
			Log.e(TAG, message + " " + e.toString(), e);
			if(context != null) context.dispatchStatusEventAsync("ERROR", message);
		}
	}
}
