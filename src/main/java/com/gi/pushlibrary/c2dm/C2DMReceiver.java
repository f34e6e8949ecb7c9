/*
 * Handles C2DM callbacks for the app. A new registration id is forwarded to the CRM registration,
 * unregistration is reported to the CRM, and each incoming message becomes a status-bar
 * notification, a liveness reply, or both. onMessage copies the intent extras into the
 * NotificationData held by the shared C2DMManager data, then branches on type_notification. A
 * message without payload is dropped unless it is a Check. The tap action comes from
 * createNotificationIntent, which either starts the app's AppEntry class or opens a link.
 */
package com.gi.pushlibrary.c2dm;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.gi.air.extension.PushExtension;
import com.gi.genericlibrary.system.exception.RegisterCRMException;
import com.gi.pushlibrary.C2DMManager;
import com.gi.pushlibrary.data.C2DMData;
import com.gi.pushlibrary.data.NotificationData;

import java.util.List;
import java.util.Random;

/**
 * Receiver encargado de manejar los mensajes de C2DM.
 *
 */
public class C2DMReceiver extends C2DMBaseReceiver {
	/**
	 * Intent extra keys read by loadExtraDatas; the server must send values under these names.
	 */
	static final private String KEY_CHECK_ALIVE		="check_alive";
	static final private String KEY_CHECK_ID		="check_id";
	static final private String KEY_MESSAGE			="payload";
	static final private String KEY_TITLE			="title";
	static final private String KEY_NAME_ICON		="name_icon";
	static final private String KEY_TYPE_INTENT		="type_intent";
	static final private String KEY_URL				="url";
	static final private String KEY_TYPE_NOTIFICATION		="type_notification";
	static final private String KEY_DEFAULT_NOTIFICATION		="default_notification";
	
	public C2DMReceiver() {
		super("SenderMailThread");
	}
	@Override
	public void onRegistered(Context context, String registration) {
		PushExtension.log("onRegistered ");
		PushExtension.log("C2DMReceiver-onRegistered"+registration);
		//save registerId	
		try {
			// The issued id is passed directly, so registerInGeneraCRM sets it before posting; a
			// CRM failure is only logged, and the id is then not saved to preferences.
			C2DMManager.shareC2DMManager().registerInGeneraCRM(context.getApplicationContext(),registration);
		} catch (RegisterCRMException e) {
			PushExtension.log("onRegistered "+e.getMessage(),e);
		}

	}
	@Override
	public void onUnregistered(Context context) {
		PushExtension.log("C2DMReceiver-onUnregistered"+" + got here!");
		// The CRM reply returned by the call is discarded.
		C2DMManager.shareC2DMManager().unregisterInGeneraCRM(context.getApplicationContext());
	}
	@Override
	public void onError(Context context, String errorId) {
		// Registration errors are only logged; no retry happens here.
		PushExtension.log("error "+errorId);
	}
	@Override
	protected void onMessage(Context context, Intent intent) {
		//data necesaria para enviar la resupesta.
		C2DMData c2dmData=C2DMManager.shareC2DMManager().getC2dmData(context.getApplicationContext());
		//data donde cargamos todos los datos que nos llegan del send.
		NotificationData data=c2dmData.getNotificationData();
		//cargamos la data con todo los datos
		boolean loadDataForNormalNotification = loadExtraDatas(context, intent,data);
		// enviamos la data solo cuando nos llega la notificacion con mensaje o la notificacion es solo de consulta para saber si estamos vivos.
		if(loadDataForNormalNotification
				||data.getTypeNotification()==NotificationData.TypeNotification.Check){

			Context contextAplication = context.getApplicationContext();
			NotificationData.TypeNotification typeNotification = data.getTypeNotification();
			// With a null type nothing is shown or sent.
			if(typeNotification!=null)
			switch (typeNotification) {
			
			// Example: payload "Hi" with check_alive set shows the notification and, if check_id
			// matches the app's version id, also sends the checking request.
			case Notification:
				notifyByNotifiactionStatusBar(contextAplication, data);
				boolean isAlive= data.getCheckAlive();
				//respondemos que estamos vivos
				if(isAlive){
					notifiCRMIsAlive(contextAplication,data,c2dmData);				
				}
				break;
			case Check:
				//respondemos que estamos vivos
				notifiCRMIsAlive(contextAplication, data,c2dmData);
				
				break;
			default:
				break;
			}
			
		}
	}
	
	
	
	/**
	 * Carga los extras del intent en notificationData; devuelve false si no llega mensaje.
	 */
	private Boolean loadExtraDatas(Context context ,Intent intent, NotificationData notificationData){
		Boolean result=true;
		//type_notification
		String typeNotification=intent.getStringExtra(KEY_TYPE_NOTIFICATION);
		// A missing type_notification defaults to Notification, so plain messages need no type
		// extra.
		if(typeNotification!=null)
			notificationData.setTypeNotification(typeNotification);
		else
			notificationData.setTypeNotification(NotificationData.TypeNotification.Notification);
		
		//check_alive
		String checkAlive = intent.getStringExtra(KEY_CHECK_ALIVE);
		// Passed on as received, even when the extra is missing.
		notificationData.setCheckAlive(checkAlive);
		//version_id
		String idCheck = intent.getStringExtra(KEY_CHECK_ID);
		if(idCheck!=null){
			notificationData.setIdCheck(idCheck);
		}		
		//message
		String message = intent.getStringExtra(KEY_MESSAGE);		
		// Title, icon and url are applied only when non-empty; otherwise NotificationData keeps
		// whatever values it already held for them.
		if(message!=null && !message.equals("") ){
			notificationData.setMessage(message);
			//title
			String title  = intent.getStringExtra(KEY_TITLE);
			if(title!=null && !title.equals("")){
				notificationData.setTitle(title);
			}		
			//icon
			String nameIcon  = intent.getStringExtra(KEY_NAME_ICON);
			if(nameIcon!=null && !nameIcon.equals("")){
				// An icon name with no drawable in the app package (id 0) is ignored, leaving the
				// previous icon.
				int icon =PushExtension.getResourseIdByName (context.getPackageName(),"drawable", nameIcon);
				//si existe el icon lo añadimos 
				if(icon!=0){
					notificationData.setIcon(nameIcon);
				}
			}
			
			//type_intent
			String typeIntent=intent.getStringExtra(KEY_TYPE_INTENT);
			// type_intent and default_notification are passed on as received, null included.
			notificationData.setTypeIntentNotification(typeIntent);
			//default_notification
			String defaultNotification=intent.getStringExtra(KEY_DEFAULT_NOTIFICATION);
			notificationData.setDefaultNotification(defaultNotification);
			//url
			String url=intent.getStringExtra(KEY_URL); 
			if(url!=null && !url.equals("")){
				notificationData.setUrlNotification(url);
			}	
			
		}else{
			//si no tiene message, no es una notificaicion normal
			result=false;
		}
		
		
		
		return result;
	}
	
	/**
	 * Sends the CRM checking request only when the message's check_id equals this install's
	 * version id, ignoring case.
	 */
	private void notifiCRMIsAlive(Context context,NotificationData data,C2DMData c2dmData){
		//si no coincide el version_id le ha llegado a una version antigua de la app
		if (data!=null && c2dmData!=null &&
				data.getIdCheck().equalsIgnoreCase(c2dmData.getVersionId())){
			C2DMManager.shareC2DMManager().checkingInGeneraCRM(context);
		}
	}
	
	/**
	 * Posts a status-bar notification from the loaded data; the icon is looked up by name among
	 * the app's drawables, and the message serves as both ticker text and body.
	 */
	public void notifyByNotifiactionStatusBar(Context context,NotificationData notificationData){
		PushExtension.log("notifyByNotifiactionStatusBar");
		String title  	= notificationData.getTitle();
		String nameIcon = notificationData.getIcon();
		String message	= notificationData.getMessage();
	
		int iconId=PushExtension.getResourseIdByName (context.getPackageName(),"drawable", nameIcon);
		PushExtension.log("icon "+nameIcon);
		if (iconId==0){
			iconId= PushExtension.getResourseIdByName (context.getPackageName(),"drawable", notificationData.getIcon());
			PushExtension.log("icon "+notificationData.getIcon());
		}

		//Obtenemos una referencia al servicio de notificaciones
		NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

		Notification notification = new Notification(iconId, message,System.currentTimeMillis());
		try {
			Intent notifIntent =  createNotificationIntent(context,notificationData);
			//si el notifIntent no es nulo, lo añadimos 
			if (notifIntent!=null){
				PendingIntent intent = 
					PendingIntent.getActivity(context, 0, notifIntent,0);
				// Without an intent, setLatestEventInfo is skipped, so no content intent is set
				// here.
				notification.setLatestEventInfo(context, title,message, intent);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Auto-cancel removes the entry when tapped; DEFAULT_ALL adds the default sound, vibration
		// and lights.
		notification.flags |=Notification.FLAG_AUTO_CANCEL ; 
		notification.defaults =Notification.DEFAULT_ALL;

		//añadimos vista personalizada
		if(!notificationData.getDefaultNotification()){
			//Creamos el layout personalizado 
			RemoteViews contentView = new RemoteViews(
					getPackageName(),PushExtension.getResourseIdByName(context.getPackageName(),"layout", "notification"));

			// Views are set twice: once with ids from PushExtension.getResourceId keys and once
			// with ids looked up by name in the app package.
			contentView.setImageViewResource(PushExtension.getResourceId("id.image"), iconId);
			contentView.setTextViewText(PushExtension.getResourceId("id.title"), title);
			contentView.setTextViewText(PushExtension.getResourceId("id.text"), message);

			contentView.setTextViewText(PushExtension.getResourseIdByName(context.getPackageName(),"id", "title"), title);
			contentView.setTextViewText(PushExtension.getResourseIdByName(context.getPackageName(),"id", "text"), message);
			contentView.setImageViewResource(PushExtension.getResourseIdByName(context.getPackageName(),"id", "image"), iconId);
			notification.contentView = contentView;
		}

		//Enviamos la notificación
		nm.notify(new Random().nextInt(Integer.MAX_VALUE), notification);
	}
	
	
	/**
	 * Shows the message in a dialog that back cannot dismiss; OK launches the notification intent
	 * when there is one, and Cancel just closes it.
	 */
	private void notifyByDialog(final Context context,final NotificationData notificationData){
		String title  	= notificationData.getTitle();
		String nameIcon = notificationData.getIcon();
		String message	= notificationData.getMessage();
		int iconId=context.getResources().getIdentifier(nameIcon, "drawable", context.getPackageName());

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setIcon(iconId);
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent notifIntent =  createNotificationIntent(context,notificationData);
				if (notifIntent!=null){
					startActivity(notifIntent);
					dialog.cancel();	
				}											
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create(); 

		// The top running task is read here for the log line below.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		// The first in the list of RunningTasks is always the foreground task.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1); 
		PushExtension.log ("current task :CURRENT Activity ::" 
				+ taskInfo.get(0).topActivity.getClassName() ); 

		ComponentName componentInfo = taskInfo.get(0).topActivity; 

		//aqui deberiamos cargar con el componentInfo y el context= this cargar el que esta en foreground		

		alert.show();
	}
	
	/**
	 * Returns null when the intent type is null, not handled by the switch, or its target cannot
	 * be built; the status-bar caller then sets no tap action.
	 */
	private Intent createNotificationIntent(Context context,NotificationData notificationData){
		Intent notifIntent =null;
		NotificationData.TypeIntentNotification typeIntent=notificationData.getTypeIntentNotification();
			
		
		if(typeIntent!=null)
			switch (typeIntent) {
			case Start_class:		
				// Start_class opens the class named by the package name plus ".AppEntry", so the
				// app must define it there; a missing class is logged and yields null.
				try {
					notifIntent = new Intent(context, Class.forName(context.getPackageName()+
							".AppEntry"));

				} catch (Exception e) {
					PushExtension.log("Error en StartClass",e);
				}						
				break;
			
			case View_link:
				String url=notificationData.getUrlNotification();
				// View_link opens the url with ACTION_VIEW; a null url yields null.
				if(url!=null){
					notifIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				}
				
				break;
			}
		return notifIntent;
	}
	
	
}
