/*
 * AIR function that reports the extension as supported by returning true wrapped in an FREObject,
 * without checking the device or its arguments.
 */
package com.elsarix.extension.notifications.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.notifications.NotificationsExtension;

public class NotificationsIsSupportedFunction implements FREFunction 
{

	public static String TAG = NotificationsExtension.ID + "::" + NotificationsIsSupportedFunction.class.getSimpleName();
	

	@Override
	public FREObject call( FREContext context, FREObject[] passedArgs ) 
	{
		try 
		{
			return FREObject.newObject( true );
		} 
		catch (FREWrongThreadException e) 
		{
			// If wrapping the value fails, the error is logged and null goes back to the caller.
			Log.e( TAG, "IsSupported", e );
		}
		return null;
	}

}
