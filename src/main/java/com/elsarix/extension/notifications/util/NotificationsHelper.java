/*
 * Builds action strings by prefixing a notification type with the running application's package
 * name. The two type constants are meant to be passed as the type argument.
 */
package com.elsarix.extension.notifications.util;

import android.content.Context;
import android.util.Log;

import com.elsarix.extension.notifications.NotificationsExtension;

public class NotificationsHelper
{
	
	public static String TAG = NotificationsExtension.ID + "::" + NotificationsHelper.class.getSimpleName();

	
	/**
	 * The type of a normal notification.
	 */
	public static String NOTIFICATION_TYPE	= "NOTIFICATION";
	
	
	/**
	 * The type of a delayed notification.
	 */
	public static String NOTIFICATION_DELAY_TYPE	= "DELAYED_NOTIFICATION";

	
	
	/**
	 * Joins the package name and type with a dot, so package "a.b" and type NOTIFICATION_TYPE give
	 * "a.b.NOTIFICATION". The package name is logged first at debug level.
	 */
	public static String getNotificationAction( Context context, String type )
	{
		String $package = context.getPackageName();
		Log.d( TAG, "getNotificationAction:: package::" + $package );
		return $package + "." + type;
	}

}
