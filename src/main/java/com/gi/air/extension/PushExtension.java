/*
 * Entry point of an AIR native extension: creating a context stores it in a static field that the
 * logging helpers and getResourceId read, and dispose clears that field again. Both log methods
 * stay silent unless DEBUG is true.
 */
package com.gi.air.extension;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class PushExtension implements FREExtension
{
	public static final String TAG = "GeneraPushExtension";
	public static PushExtensionContext context;
	public static boolean DEBUG = false;

	@Override
	public FREContext createContext(String contextType)
	{
		context = new PushExtensionContext();
		return context;
	}

	@Override
	public void dispose()
	{
		context = null;
	}

	@Override
	public void initialize()
	{
	}

	public static void log(String message)
	{
		if (DEBUG)
		{
			Log.d(TAG, message);
			// Debug lines also reach ActionScript as a "DEBUG" status event, but only while a
			// context exists.
			if (context != null) context.dispatchStatusEventAsync("DEBUG", message);
		}
	}

	public static void log(String message, Exception e)
	{
		if (DEBUG)
		{
			Log.e(TAG, message, e);
			if (context != null) context.dispatchStatusEventAsync("ERROR", message);
		}
	}

	/**
	 * The id of the R field of the package, 0 when there is none.
	 */
	public static int getResourseIdByName(String packageName, String type, String name)
	{
		try
		{
			// Loads the nested class packageName.R$type, such as com.app.R$drawable, and reads the
			// static int field named name.
			return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public static int getResourceId(String name)
	{
		// Throws NullPointerException before any context is created or after dispose.
		return context.getResourceId(name);
	}
}
