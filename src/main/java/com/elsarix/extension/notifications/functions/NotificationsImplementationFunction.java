/*
 * AIR function that ignores its arguments and hands NotificationsContext.IMPLEMENTATION back to
 * the caller wrapped in an FREObject.
 */
package com.elsarix.extension.notifications.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.notifications.NotificationsContext;
import com.elsarix.extension.notifications.NotificationsExtension;

public class NotificationsImplementationFunction implements FREFunction 
{

	/**
	 * The tag joins the extension ID and the class name, so log lines show which function wrote
	 * them.
	 */
	public static String TAG = NotificationsExtension.ID + "::" + NotificationsImplementationFunction.class.getSimpleName();
	

	@Override
	public FREObject call( FREContext context, FREObject[] passedArgs ) 
	{
		try 
		{
			return FREObject.newObject( NotificationsContext.IMPLEMENTATION );
		} 
		catch (FREWrongThreadException e) 
		{
			// On FREWrongThreadException, the error is logged and the caller receives null instead
			// of a value.
			Log.e( TAG, "Implementation", e );
		}
		return null;
	}

}
