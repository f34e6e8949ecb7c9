/*
 * Posts a notification for the runtime's notify call, either now or after a delay. It first makes
 * sure a receiver is registered, reads the id from the first argument and the notification fields
 * from the second, and resolves an icon. It then builds a Notification whose tap broadcasts
 * NOTIFICATION_ACTION back to NotificationsReceiver with the id and data. With a positive delay,
 * the Notification is parcelled into a NOTIFICATION_DELAY_ACTION intent and handed to the
 * AlarmManager, and the receiver posts it when the alarm fires. Otherwise it is posted at once and
 * a displayed event is sent. Any exception is printed and the call returns null.
 */
package com.elsarix.extension.notifications.functions;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.notifications.NotificationsContext;
import com.elsarix.extension.notifications.NotificationsExtension;
import com.elsarix.extension.notifications.NotificationsReceiver;
import com.elsarix.extension.notifications.events.NotificationsEvents;
import com.elsarix.extension.notifications.util.Assets;
import com.elsarix.extension.notifications.util.Resources;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class NotificationsNotifyFunction implements FREFunction 
{

	public static String TAG;
	
	
	
	static 
	{
        TAG = NotificationsExtension.ID + "::" + NotificationsNotifyFunction.class.getSimpleName();
	}
	
	
	NotificationsReceiver	notificationsReceiver	= null;
	
	
	@SuppressWarnings( "deprecation" )
	@Override
	public FREObject call( FREContext context, FREObject[] passedArgs ) 
	{

		//
		//	Context
		//
		NotificationsContext nc = (NotificationsContext) context;
		// This must come first: it refreshes the receiver's action names, which the intents below
		// use, and registers a runtime receiver when the manifest declares none.
		nc.registerReceiver();
		Activity activity       = nc.getActivity();
		Context appContext      = activity.getApplicationContext();
			        	
		FREObject		fro;
		FREObject		asNotification;
		int				id = 0;
		String			tickerText = "";
		String			title = "";
		String			body = "";
		String			iconType = "";
		int				count = 1;
		Boolean			vibrate = false;
		Boolean			playSound = false;
		String			soundName = "";
		int				flags = 0;
		int				delay = 0;
		String			data = "";
		int				repeatInterval = 0;

		Log.i( TAG, "notify" );

		try 
		{
			
			fro = passedArgs[ 0 ];
			id 				= fro.getAsInt();
			asNotification  = passedArgs[ 1 ]; 
			// A property that cannot be read or converted throws into the outer catch, and nothing
			// is posted.
			tickerText 		= asNotification.getProperty( "tickerText" ).getAsString();
			title      		= asNotification.getProperty( "title" ).getAsString();
			body       		= asNotification.getProperty( "body" ).getAsString();
			iconType      	= asNotification.getProperty( "iconType" ).getAsString();
			count      		= asNotification.getProperty( "count" ).getAsInt();
			vibrate      	= asNotification.getProperty( "vibrate" ).getAsBool();
			playSound      	= asNotification.getProperty( "playSound" ).getAsBool();
			soundName      	= asNotification.getProperty( "soundName" ).getAsString();
			flags      		= asNotification.getProperty( "flags" ).getAsInt();  
			delay      		= asNotification.getProperty( "delay" ).getAsInt();
			data      		= asNotification.getProperty( "data" ).getAsString();
			repeatInterval 	= asNotification.getProperty( "repeatInterval" ).getAsInt();

			long when = System.currentTimeMillis();
			// delay is in seconds, so delay 30 gives when = now + 30000 ms. A delayed notification
			// therefore shows its due time rather than the time it was posted.
			when += (delay*1000); // convert to ms

			int icon;
			try 
			{
				// First try the context's own resource lookup by name; if that throws, fall back
				// to the app's drawables.
				icon = context.getResourceId( iconType );
			}
			catch (Exception e)
			{
				// These seven names map to drawables with a notification_ prefix: "mail" becomes
				// "notification_mail", and other names are looked up unchanged.
				if (iconType.equals( "calendar" ) ||
					iconType.equals( "document" ) ||
					iconType.equals( "error" ) ||
					iconType.equals( "flag" ) ||
					iconType.equals( "mail" ) ||
					iconType.equals( "preferences" ) ||
					iconType.equals( "star" )
					)
				{
					iconType = "notification_" + iconType;
				}
				icon  = Resources.getResourseIdByName( activity.getPackageName(), "drawable", iconType );
				// -1 means no drawable has that name, so fall back to the drawable named icon.
				if (icon == -1)
				{
					icon    = Resources.getResourseIdByName( activity.getPackageName(), "drawable", "icon" );
				}
			}
		    
            // When the user taps the notification, NotificationsReceiver reads id, data and
            // repeatInterval from these extras.
            Intent notificationIntent = new Intent( NotificationsReceiver.NOTIFICATION_ACTION );
		    notificationIntent.putExtra( "when", when );
		    notificationIntent.putExtra( "data", data );
		    notificationIntent.putExtra( "id", id );
		    notificationIntent.putExtra( "repeatInterval", repeatInterval );
		    notificationIntent.setFlags( 
		    		Intent.FLAG_ACTIVITY_SINGLE_TOP | 
		    		Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
		    		);

		    // Using id as the request code keeps one PendingIntent per id. FLAG_UPDATE_CURRENT
		    // replaces the extras of an earlier one, so notifying the same id again updates its
		    // data.
		    PendingIntent contentIntent = PendingIntent.getBroadcast( appContext, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT );

		    Notification notification = new Notification( icon, tickerText, when );
		    notification.setLatestEventInfo( appContext, title, body, contentIntent );
		    notification.number = count;

		    if (vibrate == true) 
		    {
		    	notification.defaults |= Notification.DEFAULT_VIBRATE;
		    }
	
		    if (playSound == true) 
		    {
		    	// check to see if we specified a sound name
		    	if (soundName.length() > 0)
		    	{
		    		File soundFile = Assets.getAssetFile( context.getActivity(), soundName );
		    		if (soundFile != null)
		    		{
		    			notification.sound = Uri.fromFile( soundFile );
		    		}
		    	}
		    	else
		    	{
		    		notification.defaults |= Notification.DEFAULT_SOUND;
		    	}
		    }
		    // Caller flags are OR-ed in, so they add to any flags the Notification already has and
		    // never clear them.
		    notification.flags |= flags;

		    //
		    //	Delayed notification
		    //
		    if (delay > 0)
		    {
		    	//
		    	//	Create the notification to be displayed at the specified time
		    	//
                TimeZone timezone = TimeZone.getDefault();
	            Calendar calendar = Calendar.getInstance( timezone );
	            // Uses the same seconds as when: delay 60 schedules the alarm one minute from now.
	            calendar.add( Calendar.SECOND, delay );
	            Log.d( TAG, "Scheduled time: " + calendar.getTime().toLocaleString() );
	            
	            Intent notificationDelayIntent = new Intent( NotificationsReceiver.NOTIFICATION_DELAY_ACTION );
	            notificationDelayIntent.putExtra( "id", id );
	            notificationDelayIntent.putExtra( "data", data );
	            
	            // The whole Notification travels as a Parcelable extra; NotificationsReceiver
	            // reads it back under this key and posts it with the same id.
	            notificationDelayIntent.putExtra( "notification", notification );
	            notificationDelayIntent.setFlags( 
	            		Intent.FLAG_ACTIVITY_SINGLE_TOP | 
	            		Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
	            		);
	            
	            // This has the same request code as the tap intent but a different action, so the
	            // two PendingIntents stay distinct. NotificationsCancelFunction rebuilds this one
	            // to cancel the alarm.
	            PendingIntent notificationPendingIntent = PendingIntent.getBroadcast( appContext, id, notificationDelayIntent, PendingIntent.FLAG_UPDATE_CURRENT );
	            
	            AlarmManager alarmManager = (AlarmManager)appContext.getSystemService( Context.ALARM_SERVICE );
		        // RTC_WAKEUP wakes the device so the notification appears at the due time.
		        alarmManager.set( AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), notificationPendingIntent );
		    }
		    //
		    //	Non-delayed
		    //  - display now
		    //
		    else
		    {
				NotificationManager notificationManager = (NotificationManager)activity.getSystemService( Context.NOTIFICATION_SERVICE );
				// Posting under an id already on screen replaces that notification.
				notificationManager.notify( id, notification );
				
				// Dispatch Event
			    NotificationsExtension.context.dispatchStatusEventAsync( NotificationsEvents.NOTIFICATION_DISPLAYED, String.format( Locale.US, "%08X", id ) + data );
		    }
	    }
	    catch (Exception e) 
	    {
		    e.printStackTrace();
	    }

	    return null;
	}

}
