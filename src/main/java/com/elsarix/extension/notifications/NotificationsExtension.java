/*
 * AIR extension entry point: createContext builds a NotificationsContext and stores it in the
 * static context field, and dispose clears it again.
 */
package com.elsarix.extension.notifications;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class NotificationsExtension implements FREExtension 
{
	public static final String	ID = "com.elsarix.extension.notifications";
	
	/**
	 * Null before createContext and after dispose.
	 */
	public static NotificationsContext	context;
	
	
	@Override
	public FREContext createContext( String contextType ) 
	{
		context = new NotificationsContext();
		return context;
	}
	
	
	@Override
	public void dispose() 
	{
		context = null;
	}
	
	
	@Override
	public void initialize() 
	{
	}

}
