/*
 * Two string constants whose values equal their names, for notification selected and displayed
 * events.
 */
package com.elsarix.extension.notifications.events;

public class NotificationsEvents 
{
	public static final String	NOTIFICATION_SELECTED	= "NOTIFICATION_SELECTED";
	public static final String	NOTIFICATION_DISPLAYED	= "NOTIFICATION_DISPLAYED";
}
