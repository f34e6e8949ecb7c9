package com.elsarix.extension.notifications.util;

import android.content.Context;
import android.util.Log;

import com.elsarix.extension.notifications.NotificationsExtension;

public class NotificationsHelper 
{
	public static String TAG = NotificationsExtension.ID + "::" + NotificationsHelper.class.getSimpleName();
	
	public static String NOTIFICATION_TYPE = "NOTIFICATION";
	public static String NOTIFICATION_DELAY_TYPE = "DELAYED_NOTIFICATION";
	
	public static String getNotificationAction( Context context, String type )
	{
		String pack = context.getPackageName();
		Log.d(TAG, "getNotificationAction:: package::"+pack);
		
		// The action is the app package name, a dot, then the type, so each installed app gets its
		// own action string.
		return pack + "." + type;
	}

}
