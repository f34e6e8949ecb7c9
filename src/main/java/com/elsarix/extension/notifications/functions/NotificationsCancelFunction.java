/*
 * Cancels one notification by id, both the one already shown and a delayed one still waiting on an
 * alarm. It reads the id from the first argument, removes the shown notification, then rebuilds
 * the PendingIntent that the notify function scheduled and cancels it. FRE conversion failures and
 * IllegalStateException are printed and swallowed, and every path returns null.
 */
package com.elsarix.extension.notifications.functions;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.notifications.NotificationsContext;
import com.elsarix.extension.notifications.NotificationsExtension;
import com.elsarix.extension.notifications.NotificationsReceiver;

public class NotificationsCancelFunction implements FREFunction 
{

	public static String TAG;
	
	
	
	static
	{
        TAG = NotificationsExtension.ID + "::" + NotificationsCancelFunction.class.getSimpleName();
	}
	
	

	@Override
	public FREObject call( FREContext context, FREObject[] passedArgs ) 
	{
		//
		//	Context
		//
		NotificationsContext nc = (NotificationsContext) context;
		Activity activity       = nc.getActivity();
		
		try 
		{

			FREObject		fro		= passedArgs[ 0 ];
			// getAsInt throws FRETypeMismatchException for a non-numeric argument; the catches
			// below absorb it and nothing is cancelled.
			int id = fro.getAsInt();
			
			NotificationManager notificationManager = (NotificationManager)activity.getSystemService( Context.NOTIFICATION_SERVICE );
			notificationManager.cancel( id);
			
			Context appContext = activity.getApplicationContext();
        	    
            // PendingIntent matching compares action, data, type, component and categories but not
            // extras or flags, so this intent only needs the delay action and the id as request
            // code to find the scheduled alarm.
            Intent notificationIntent = new Intent( NotificationsReceiver.NOTIFICATION_DELAY_ACTION );
            notificationIntent.setFlags( 
            		Intent.FLAG_ACTIVITY_SINGLE_TOP | 
            		Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            		);

        	    // With FLAG_UPDATE_CURRENT the call creates a PendingIntent when none exists, so
        	    // the cancel steps run whether or not an alarm was set.
        	    PendingIntent notificationPendingIntent = PendingIntent.getBroadcast( appContext, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT );
        	    if (notificationPendingIntent != null)
        	    {
        	    	Log.d( TAG, "Cancelling intent" );
        	    	AlarmManager alarmManager = (AlarmManager)appContext.getSystemService( Context.ALARM_SERVICE );
        	    	alarmManager.cancel( notificationPendingIntent );
    				// Cancelling the token as well means a later getBroadcast with the same id
    				// gets a fresh one.
    				notificationPendingIntent.cancel();
        	    }

		} 
		catch (IllegalStateException e) 
		{
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
