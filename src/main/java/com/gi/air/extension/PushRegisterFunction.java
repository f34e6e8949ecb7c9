/*
 * Native function that registers the device for push messages. It reads three string arguments,
 * builds notification settings and passes them to the shared C2DMManager through init. It then
 * either sends a stored registration ID to registerInGeneraCRM or calls registerInGoogleC2DM to
 * obtain one. Bad input and any failure are only logged, and the ActionScript side always gets
 * null back.
 */
package com.gi.air.extension;

import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.genericlibrary.preferences.PreferencesGeneric;
import com.gi.pushlibrary.C2DMManager;
import com.gi.pushlibrary.data.NotificationData;

public class PushRegisterFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext freContext, FREObject[] args)
	{
		// The arguments must be exactly email address, sender ID and application ID, in that
		// order; any other count returns before anything is set up.
		if (args == null || args.length != 3)
		{
			PushExtension.log("Faltan parametros");
			return null;
		}
		
		String emailAddress;
		String senderId;
		String applicationId;
		
		try
		{
			emailAddress = args[0].getAsString();
			senderId = args[1].getAsString();
			applicationId = args[2].getAsString();
		}
		catch (Exception e)
		{
			PushExtension.log("Parametros de entrada no validos", e);
			return null;
		}
		
		Context context = freContext.getActivity().getApplicationContext();
		try
		{
			NotificationData notificationData = createNotificationData(context);
			C2DMManager.shareC2DMManager().init(context, notificationData, emailAddress, senderId, applicationId, false);
			
			// init is called before the stored ID is read, and the ID then picks the path: an
			// empty value leads to registerInGoogleC2DM, and any other value is sent to
			// registerInGeneraCRM.
			String registrationId = PreferencesGeneric.getPreferenceString(context, "preference_c2dm", "REGISTRATION_ID");
			if (!registrationId.equals(""))
			{
				PushExtension.log("isRegisterInC2DM");
				C2DMManager.shareC2DMManager().registerInGeneraCRM(context, registrationId);
				PushExtension.log("registerInGeneraCRM");
			}
			else 
			{
				C2DMManager.shareC2DMManager().registerInGoogleC2DM(context);
				PushExtension.log("registerInGoogleC2DM");
			}
		}
		catch (Exception e)
		{
			PushExtension.log("Error", e);
		}
		
		return null;
	}

	/**
	 * Notifications use the icon name "icon" and a fixed title, open the activity class held by
	 * PushExtension.context, and are handled by C2MDReceiverExtension. A missing context throws
	 * inside the caller's try and is only logged.
	 */
	private NotificationData createNotificationData(Context context)
	{
		NotificationData notificationData = new NotificationData(context);
		notificationData.setTypeNotification(NotificationData.TypeNotification.Notification);
		notificationData.setTypeIntentNotification(NotificationData.TypeIntentNotification.Start_class);
		notificationData.setIcon("icon");
		// Uses the static PushExtension.context rather than the freContext passed to call.
		notificationData.setMainClassQualifiedName(PushExtension.context.getActivity().getClass().getName());
		notificationData.setServiceClassQualifiedName(C2MDReceiverExtension.class.getName());
		notificationData.setTitle("ColorMania");
		return notificationData;
	}
	
	

}
