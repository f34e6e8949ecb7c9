/*
 * Subclass of C2DMReceiver that logs before passing each message, and each handled intent with its
 * action, unchanged to the parent; PushRegisterFunction names it as the notification service
 * class.
 */
package com.gi.air.extension;

import android.content.Context;
import android.content.Intent;

import com.gi.pushlibrary.c2dm.C2DMReceiver;

public class C2MDReceiverExtension extends C2DMReceiver
{

	

	public C2MDReceiverExtension()
	{
		super();
	}

	@Override
	protected void onMessage(Context context, Intent intent)
	{
		PushExtension.log("C2MDReceiverExtension onMessage");
		super.onMessage(context, intent);
	}
	
	@Override
	public void onHandleIntent(Intent intent)
	{
		PushExtension.log("C2MDReceiverExtension onHandleIntent " + intent.getAction());
		super.onHandleIntent(intent);
	}

}
