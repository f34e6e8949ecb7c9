/*
 * Handles the two broadcasts the extension schedules: a tap on a posted notification, and an alarm
 * that fires when a delayed notification is due. On a tap it brings the app's launch activity to
 * the front and reports the selection through NotificationsExtension.context. If that context is
 * still null, it re-sends the same intent by alarm STARTUP_DELAY milliseconds later, and keeps
 * doing so until the extension is ready. On a delayed alarm it posts the Notification carried in
 * the intent and reports that it was displayed. The action names are static and are refreshed by
 * checkActions before any comparison.
 */
package com.elsarix.extension.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.elsarix.extension.notifications.events.NotificationsEvents;
import com.elsarix.extension.notifications.util.NotificationsHelper;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class NotificationsReceiver extends BroadcastReceiver 
{
	
	/**
	 * Sets the default action names and the 5000 ms retry delay; checkActions may replace the
	 * action names later.
	 */
	static 
	{
		TAG = NotificationsExtension.ID + "::" + NotificationsReceiver.class.getSimpleName();
		NOTIFICATION_ACTION = "com.elsarix.extension.notifications.NOTIFICATION";
		NOTIFICATION_DELAY_ACTION = "com.elsarix.extension.notifications.DELAYED_NOTIFICATION";
		STARTUP_DELAY = 5000;
	}
	
	
	private static String TAG;
	
	
    public static String NOTIFICATION_ACTION;
    public static String NOTIFICATION_DELAY_ACTION;
	
	public static int STARTUP_DELAY;


	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.i( TAG, "onReceive" );

		// Recompute the action names for this context, so the comparisons below do not rely on the
		// static defaults.
		checkActions( context );

		if (NOTIFICATION_ACTION.equals( intent.getAction() ))
		{
			Log.i( TAG, "Notification selected" );

			// NotificationsNotifyFunction sets these extras; a missing int reads as 0 and missing
			// data reads as null.
			int id = intent.getIntExtra( "id", 0 );
			String data = intent.getStringExtra( "data" );
			int repeatInterval = intent.getIntExtra( "repeatInterval", 0 );
			
			Log.i( TAG, String.format( Locale.US, "Notification selected [%d] (%s) repeat=%d", id, data, repeatInterval ) );

            PackageManager pm = context.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage( context.getPackageName() );
		                 	
            // REORDER_TO_FRONT brings an existing instance of the launch activity forward instead
            // of stacking a new one.
            launchIntent.addFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
		                 	
            context.startActivity( launchIntent );

		    // Dispatch Event
		    if (NotificationsExtension.context != null)
		    {
		    	// The payload is the id as eight upper-case hex digits followed by data. For
		    	// example, id 42 with data "x" gives "0000002Ax", and null data appends "null".
		    	NotificationsExtension.context.dispatchStatusEventAsync( NotificationsEvents.NOTIFICATION_SELECTED, String.format( Locale.US, "%08X", id ) + data );
		    }
		    else
		    {
		    	//
		    	// Extension not initialised yet,
		    	// so re-deliver this intent later
		    	//
                TimeZone timezone = TimeZone.getDefault();
	            Calendar calendar = Calendar.getInstance( timezone );
	            // The retry time is now plus STARTUP_DELAY ms, that is, 5000 ms after this
	            // broadcast.
	            calendar.add( Calendar.MILLISECOND, STARTUP_DELAY );
	            
	            // Wraps the received intent itself, so the retry carries the same action and
	            // extras and lands in this branch again.
	            PendingIntent notificationPendingIntent = PendingIntent.getBroadcast( context, 0, intent, 0 );
	            
	            AlarmManager alarmManager = (AlarmManager)context.getSystemService( Context.ALARM_SERVICE );
		        // RTC does not wake the device; the retry is delivered the next time the device is
		        // awake.
		        alarmManager.set( AlarmManager.RTC, calendar.getTimeInMillis(), notificationPendingIntent );
		    }
		}
		/*
		 * Display a notification whose delay has elapsed
		 */
		if (NOTIFICATION_DELAY_ACTION.equals( intent.getAction() ))
		{
			Log.i( TAG, "Delayed notification" );
			try
			{
				// This is the Notification that the notify function parcelled into the alarm
				// intent.
				Notification notification = intent.getParcelableExtra( "notification" );
				int id = intent.getIntExtra( "id", 0 );
				String data = intent.getStringExtra( "data" );
				int repeatInterval = intent.getIntExtra( "repeatInterval", 0 );
				Log.i( TAG, String.format( Locale.US, "Delayed notification [%d] %s : (%s) repeat=%d", id, notification.tickerText, data, repeatInterval ) );
				
				NotificationManager notificationManager = (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE );
				// Posting under an id replaces any notification already shown with that id.
				notificationManager.notify( id, notification );

				// Dispatch Event
				if (NotificationsExtension.context != null)
				{
					// Uses the same hex-id-plus-data payload as the selection event.
					NotificationsExtension.context.dispatchStatusEventAsync( NotificationsEvents.NOTIFICATION_DISPLAYED, String.format( Locale.US, "%08X", id ) + data );
				}
			}
			catch (Error e)
			{
				Log.d( TAG, "ERROR::No notification?!" );
			}
		}
	}
	
	
	
	/**
	 * Called by onReceive and by NotificationsContext.registerReceiver, so the filter, the
	 * comparisons and the scheduled intents all use the same action names.
	 */
	public static void checkActions( Context context )
	{
		NotificationsReceiver.NOTIFICATION_ACTION = NotificationsHelper.getNotificationAction( context, NotificationsHelper.NOTIFICATION_TYPE );
		NotificationsReceiver.NOTIFICATION_DELAY_ACTION = NotificationsHelper.getNotificationAction( context, NotificationsHelper.NOTIFICATION_DELAY_TYPE );
	}
	
	

}
