/*
 * Removes every notification this app has posted through the system NotificationManager, for the
 * runtime's cancelAll call. It ignores its arguments and returns null. Alarms set for delayed
 * notifications are left in place, so those notifications can still appear later.
 */
package com.elsarix.extension.notifications.functions;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.notifications.NotificationsContext;
import com.elsarix.extension.notifications.NotificationsExtension;

public class NotificationsCancelAllFunction implements FREFunction 
{

	public static String TAG;
	
	
	
	static
	{
        TAG = NotificationsExtension.ID + "::" + NotificationsCancelAllFunction.class.getSimpleName();
	}
	
	
	

	@Override
	public FREObject call( FREContext context, FREObject[] passedArgs ) 
	{
		Log.d( TAG, "cancelAll" );
		//
		//	Context
		//
		NotificationsContext nc = (NotificationsContext) context;
		Activity activity       = nc.getActivity();
		
		NotificationManager notificationManager = (NotificationManager)activity.getSystemService( Context.NOTIFICATION_SERVICE );
		notificationManager.cancelAll();
		
		return null;
	}

}
