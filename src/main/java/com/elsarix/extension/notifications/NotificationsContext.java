/*
 * Acts as the native-extension context: it exposes the notification functions to the runtime and
 * makes sure notification broadcasts have a receiver. The notify function calls registerReceiver
 * before it posts anything. registerReceiver refreshes the receiver's action names, then asks the
 * package manager whether any receiver handles the notification action. Only when none does, it
 * creates and registers one NotificationsReceiver at runtime and keeps it in a static field.
 * dispose unregisters that receiver and clears the field, so a later registerReceiver can register
 * it again.
 */
package com.elsarix.extension.notifications;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.notifications.functions.NotificationsCancelAllFunction;
import com.elsarix.extension.notifications.functions.NotificationsCancelFunction;
import com.elsarix.extension.notifications.functions.NotificationsImplementationFunction;
import com.elsarix.extension.notifications.functions.NotificationsIsSupportedFunction;
import com.elsarix.extension.notifications.functions.NotificationsNotifyFunction;
import com.elsarix.extension.notifications.functions.NotificationsSetBadgeNumberFunction;
import com.elsarix.extension.notifications.functions.NotificationsVersionFunction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationsContext extends FREContext 
{	
	
	public static String	TAG;
    public static String	VERSION = "1.7";
    public static String	IMPLEMENTATION = "Android";
    
    
	/**
	 * Static, so one runtime registration is shared by every context; null means none is
	 * registered.
	 */
	public static NotificationsReceiver	notificationsReceiver	= null;
	
	
	static {
        TAG = NotificationsExtension.ID + "::" + NotificationsContext.class.getSimpleName();
	}
	
	
	
	@Override
	public void dispose() 
	{
		// Only unregister what registerReceiver registered, because unregistering an unknown
		// receiver throws IllegalArgumentException.
		if (notificationsReceiver != null)
		{
			getActivity().getApplicationContext().unregisterReceiver( notificationsReceiver );
			notificationsReceiver = null;
		}
	}
	
	
	
	@Override
	public Map<String, FREFunction> getFunctions() 
	{	
		// The keys are the names the runtime invokes, so renaming one breaks that call.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        
		functionMap.put( "isSupported",								new NotificationsIsSupportedFunction() );
		functionMap.put( "version",									new NotificationsVersionFunction() );
		functionMap.put( "implementation",							new NotificationsImplementationFunction() );

		functionMap.put( "notify",									new NotificationsNotifyFunction() );
		functionMap.put( "cancel",									new NotificationsCancelFunction() );
		functionMap.put( "cancelAll",								new NotificationsCancelAllFunction() );
		functionMap.put( "setBadgeNumber",							new NotificationsSetBadgeNumberFunction() );


		return functionMap;
	}
	
	
	
	
	public boolean registerReceiver()
	{
		// Refresh the action names first, because the lookup and the intent filter below both use
		// them.
		NotificationsReceiver.checkActions( this.getActivity() );
		
		if (!canReceiveNotifications())
		{
			Log.i( TAG, "Manifest Notifications Receiver Not Found!!" );
			// The null check keeps repeated notify calls from registering a second receiver.
			if (notificationsReceiver == null)
			{
				notificationsReceiver = new NotificationsReceiver();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction( NotificationsReceiver.NOTIFICATION_ACTION );
				intentFilter.addAction( NotificationsReceiver.NOTIFICATION_DELAY_ACTION );
				// This is the same application context that dispose unregisters from.
				this.getActivity().getApplicationContext().registerReceiver( notificationsReceiver, intentFilter );
			}
		}
		else
		{
			Log.i( TAG, "Found manifest receiver" );
		}
		return true;
	}
	
	
	
	
	
	private boolean canReceiveNotifications()
    {
        Context context = this.getActivity().getApplicationContext();
        Intent intent = new Intent();
        intent.setAction( NotificationsReceiver.NOTIFICATION_ACTION );

        // A non-empty result means a receiver declared in the manifest already handles the action.
        List<ResolveInfo> infos = context.getPackageManager().queryBroadcastReceivers( intent, 0 );
        if (infos.size() > 0)
            return true;

        return false;
    }

}
