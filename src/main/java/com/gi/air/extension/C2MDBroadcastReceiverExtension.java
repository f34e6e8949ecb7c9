/*
 * Subclass of C2DMBroadcastReceiver that logs each incoming broadcast through PushExtension.log
 * and then hands it unchanged to the parent receiver.
 */
package com.gi.air.extension;

import android.content.Context;
import android.content.Intent;

import com.gi.pushlibrary.c2dm.C2DMBroadcastReceiver;

public class C2MDBroadcastReceiverExtension extends C2DMBroadcastReceiver
{

	public C2MDBroadcastReceiverExtension()
	{
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		PushExtension.log("C2MDBroadcastReceiverExtension onReceive");
		super.onReceive(context, intent);
	}
	
	

	
}
