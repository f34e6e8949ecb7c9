/*
 * AIR function that accepts a badge number but only logs at debug level that badges are
 * unsupported, returning null.
 */
package com.elsarix.extension.notifications.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.notifications.NotificationsExtension;

/**
 * Android has no application badge: only a notification's count, which notify sets.
 */
public class NotificationsSetBadgeNumberFunction implements FREFunction 
{

	/**
	 * The tag is built the same way as in the other functions: extension ID, "::", class name.
	 */
	public static String TAG = NotificationsExtension.ID + "::" + NotificationsSetBadgeNumberFunction.class.getSimpleName();
	

	@Override
	public FREObject call( FREContext context, FREObject[] passedArgs ) 
	{
		Log.d( TAG, "setBadgeNumber: not supported on Android" );
		return null;
	}

}
