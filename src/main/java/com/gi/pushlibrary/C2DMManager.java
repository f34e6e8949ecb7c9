/*
 * Keeps one shared push-registration object and drives the device's C2DM registration with the
 * messaging service and a CRM server. init builds a C2DMData, or the token-carrying
 * C2DMDataTokens, from device id, mapped time zone, language, firmware and model, unless data
 * already exists in preferences. C2DMReceiver.onRegistered later hands the issued registration id
 * to registerInGeneraCRM, which posts it and saves the data on success. The other public methods
 * rebuild the data from the context when c2dmData is still null, so they work even when init has
 * not run in the current process. Push enable/disable and the token list change that same
 * instance.
 */
package com.gi.pushlibrary;

import android.content.Context;
import android.os.Build;

import com.gi.air.extension.PushExtension;
import com.gi.genericlibrary.net.HttpsManager;
import com.gi.genericlibrary.parser.json.RegisterJSONParser;
import com.gi.genericlibrary.preferences.PreferencesGeneric;
import com.gi.genericlibrary.system.SystemInfo;
import com.gi.genericlibrary.system.exception.RegisterCRMException;
import com.gi.genericlibrary.system.exception.SecureIdNotFoundException;
import com.gi.pushlibrary.c2dm.C2DMessaging;
import com.gi.pushlibrary.data.C2DMData;
import com.gi.pushlibrary.data.C2DMDataTokens;
import com.gi.pushlibrary.data.JSONData;
import com.gi.pushlibrary.data.NotificationData;
import com.gi.pushlibrary.data.TimeZone;
import com.gi.pushlibrary.data.Token;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

public class C2DMManager {

	/**
	 * Static copies of the sender values; each init call overwrites them.
	 */
	public static String senderMail;
	public static String senderID;
	public static final String REGISTER_SUCCESS = "register_success";
	public static final String REGISTER_FAILURE = "register_failure";
	/**
	 * The single instance handed out by shareC2DMManager, created on its first call.
	 */
	private static C2DMManager c2DMManager = null;
	/**
	 * Time zone id sent when the system time zone name has no entry in mapZones.
	 */
	private static final String DEFAULT_TIME_ZONE_ID = "999";
	private static final String DEFAULT_REGISTRATION_ID ="";
	private C2DMData c2dmData;
	private static Map<String, String> mapZones;
	/**
	 * Set only by init; while it is null, initizalizeC2dmData rebuilds c2dmData as C2DMDataTokens
	 * from the context.
	 */
	private Boolean hasTokens;

	public static C2DMManager shareC2DMManager() {		
		if(c2DMManager == null){
			c2DMManager = new C2DMManager();
		}
		return c2DMManager;
	}

	public void init(Context activity,NotificationData data, String senderMail,String senderID, String versionId, Boolean hasTokens) throws SecureIdNotFoundException{
		this.hasTokens=hasTokens;
		C2DMManager.senderMail=senderMail;
		C2DMManager.senderID=senderID;
		initizalizeC2dmData(activity);		
		PushExtension.log ("C2DMManager-INIT:"+senderMail+" "+senderID+" "+versionId);
		// A fresh record with an empty registration id is built only when nothing is stored yet;
		// otherwise the object from initizalizeC2dmData is kept, so a stored registration survives
		// a restart.
		if(c2dmData==null || !c2dmData.existsInPreferences()){			
			try{
				String uid = SystemInfo.getDeviceId(activity);
				String timeZoneId = getTimeZoneId(activity);
				String isoCode = SystemInfo.getLanguagePhone().toLowerCase();
				String firmware = getFirmware();
				String model = getModel();
				// hasTokens picks the variant that carries a token list, which starts empty.
				if(hasTokens)
					c2dmData = new C2DMDataTokens(data, uid, timeZoneId, isoCode, firmware, model, 
							DEFAULT_REGISTRATION_ID, versionId, senderMail ,senderID,new ArrayList<Token>(), true);
				else
					c2dmData = new C2DMData(data, uid, timeZoneId, isoCode, firmware, model, 
							DEFAULT_REGISTRATION_ID, versionId, senderMail ,senderID, true);
			}catch (SecureIdNotFoundException e) {
				PushExtension.log("Can't obtain UID\n", e);
				throw(e);
			}
		}
	}

	/**
	 * C2DMReceiver.onRegistered passes the id issued for this sender to registerInGeneraCRM.
	 */
	public void registerInGoogleC2DM(Context activity){
		C2DMessaging.register(activity, c2dmData.getSenderID());					
	}		

	public void unregisterInGoogleC2DM(Context activity){
		C2DMessaging.unregister(activity);

	}	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean registerInGeneraCRM(Context activity) throws RegisterCRMException{
		// Registers with whatever registration id c2dmData already holds.
		return registerInGeneraCRM(activity, null);
	}
	
	public boolean registerInGeneraCRM(Context activity, String idGCM) throws RegisterCRMException {
		boolean success = false;
		if(c2dmData==null ){
			initizalizeC2dmData(activity);
		}
		if(idGCM != null)
			c2dmData.setRegistrationId(idGCM);
		// Without a registration id nothing is sent, and the method returns false instead of
		// throwing.
		if(c2dmData.getRegistrationId() != null && c2dmData.getRegistrationId().length() > 0){
			String registerResponse = null;
			HttpEntity response = HttpsManager.requestPost(activity, c2dmData.buildRegisterRequestURL(activity), c2dmData.buildRegisterRequestPOSTData(activity));
		
			PushExtension.log ("URLPOST:"+c2dmData.buildRegisterRequestPOSTData(activity));
			PushExtension.log ("URL:"+c2dmData.buildRegisterRequestURL(activity));
			if(response == null){
				throw new RegisterCRMException("register_failure");
			}

			// Read errors are only logged; registerResponse then stays null, and the check below
			// turns that into a register_failure exception.
			try {
				registerResponse = EntityUtils.toString(response);

			}
			catch (ParseException e) {
				PushExtension.log("Can't parse the response\n" + e.getStackTrace());
			}
			catch (IOException e) {
				PushExtension.log("Can't read the response\n" + e.getStackTrace());			
			}
			catch (NullPointerException e) {
				PushExtension.log("Response is null\n" + e.getStackTrace());	
			}

			PushExtension.log ("RESPONSE: "+response);
			if((registerResponse == null)){
				throw new RegisterCRMException("register_failure");
			}
			PushExtension.log ("registerResponse: "+registerResponse);
			// Example: a body whose parsed error list starts with description "x" yields "x",
			// which is thrown. Preferences are written only on success, so a failed attempt does
			// not persist the new registration id.
			String classResponse = C2DMManager.validateResponse(registerResponse);
			if(classResponse != null && classResponse.equalsIgnoreCase(C2DMManager.REGISTER_SUCCESS)){
				success =  true;	
				c2dmData.saveToPreferences(activity);
			}else{
				throw new RegisterCRMException(classResponse);
			}
		}

		return success;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Unregisters your device from the CRM and returns the server response, or null if there is none.
	 */
	public String unregisterInGeneraCRM(Context activity){
		String unregisterResponse = null;
		if(c2dmData==null ){
			initizalizeC2dmData(activity);
		}
		// Unlike registration, this GET is sent without checking for a registration id.
		HttpEntity response = HttpsManager.requestGet(activity, c2dmData.buildUnregisterRequestURL());
		
		if(response != null) {
			try {
				unregisterResponse = EntityUtils.toString(response);
			}
			catch (ParseException e) {
				PushExtension.log("Can't parse the response\n" + e.getStackTrace());
			}
			catch (IOException e) {
				PushExtension.log("Can't read the response\n" + e.getStackTrace());
			}
			catch (NullPointerException e) {
				PushExtension.log("Response is null\n" + e.getStackTrace());	
			}
		}
		return unregisterResponse;
	}

	public void checkingInGeneraCRM(Context activity){
		if(c2dmData==null ){
			initizalizeC2dmData(activity);
		}	
		// The response is ignored.
		HttpsManager.requestGet(activity, c2dmData.buildCheckingRequestURL());
	}

	/**
	 * Determines if a registration id and a sender id are stored for the device.
	 */
	public Boolean isRegisterInC2DM(Context activity){
		Boolean isRegisterInC2DM=false;
		// Preferences are loaded only when the instance is created here; an existing instance is
		// checked as it is in memory.
		if(c2dmData==null ){
			initizalizeC2dmData(activity);
			c2dmData.loadFromPreferences(activity);
		}
		PushExtension.log("RegistrationID "+(c2dmData.getRegistrationId()!=null ?  c2dmData.getRegistrationId() :"" ));
		// Both values must be non-null and differ from the preferences default string to count as
		// registered.
		if(	c2dmData.getRegistrationId()!=null && !c2dmData.getRegistrationId().equals(PreferencesGeneric.DEFAULT_VALUE_STRING) &&
				c2dmData.getSenderID()!=null  && !c2dmData.getSenderID().equals(PreferencesGeneric.DEFAULT_VALUE_STRING) ){
			isRegisterInC2DM=true;
		}
		return isRegisterInC2DM;

	}

	/**
	 * Obtains a list of the tokens associated with their C2DMDataTokens.
	 */
	public List<Token> getListTokens(){
		List<Token> listTokens = null;
		// Returns null for the plain C2DMData variant.
		if(c2dmData instanceof C2DMDataTokens){
			listTokens =  ((C2DMDataTokens)c2dmData).getListTokens();
		}
		return listTokens;
	}
	
	/**
	 * Sets a list of the tokens associated with their C2DMDataTokens.
	 * @param  listTokens
	 */
	public void setListTokens(Context activity,List<Token> listTokens){	
		// For plain C2DMData the call does nothing; the list is not saved to preferences here.
		if(c2dmData instanceof C2DMDataTokens){
			((C2DMDataTokens)c2dmData).setListTokens(listTokens);
		}
	}

	/**
	 * Enable the reception of push notifications in the device.
	 */
	public void enablePush(Context activity){

		if(c2dmData == null ){
			initizalizeC2dmData(activity);
			c2dmData.loadFromPreferences(activity);
		}
		c2dmData.setPushEnabled(true);
		c2dmData.saveToPreferences(activity);
	}

	/**
	 * Disable the reception of push notifications in the device.
	 */
	public void disablePush(Context activity){

		if(c2dmData == null ){
			initizalizeC2dmData(activity);
			c2dmData.loadFromPreferences(activity);
		}
		c2dmData.setPushEnabled(false);
		c2dmData.saveToPreferences(activity);
	}
	
	/**
	 * Maps a CRM JSON reply to REGISTER_SUCCESS, REGISTER_FAILURE or the first error's
	 * description; errors win over successes, and an empty or null reply is a failure.
	 */
	public static String validateResponse (String response){
		String classResponse = REGISTER_FAILURE;
		if(response!=null && response.length()>0){
			try {
				RegisterJSONParser parser = new RegisterJSONParser(response);
				parser.parse();
				List<JSONData> errorsList = parser.getErrorsList();
				List<JSONData> successList = parser.getSuccessList();

				if(errorsList!=null && errorsList.size()>0){
					// hay errores devolvemos error.
					
					classResponse = errorsList.get(0).getDescription();
				}else{
					//no hay errores devolvemos success.
					if(successList!=null && successList.size()>0){
						classResponse = REGISTER_SUCCESS;
					}else{
						classResponse = REGISTER_FAILURE;
					}
				}
			} catch (Exception e) {
				// Any parse failure leaves the default REGISTER_FAILURE.
				e.printStackTrace();
			}
		}
		return classResponse;
	}


	private  void initizalizeC2dmData(Context activity){
		// While hasTokens is unset, the token-capable variant is always used.
		if(c2dmData==null || hasTokens==null){
			c2dmData=new C2DMDataTokens(activity);	
		}
	}

	private  String getModel() {
		return Build.MANUFACTURER + ":" + Build.MODEL;
	}

	private  String getFirmware() {		
		// Release string and API level joined by a colon, for example "4.0.3:15".
		return Build.VERSION.RELEASE + ":" + Build.VERSION.SDK_INT;
	}
	
	private String getTimeZoneId(Context activity){
		// The zone map is built once and kept in a static field.
		if(mapZones==null)
			mapZones=TimeZone.createMap();
		String timeZoneId= DEFAULT_TIME_ZONE_ID;
		String thisTimeZone = SystemInfo.getNameTimeZone();
		if (mapZones.containsKey(thisTimeZone)){
			timeZoneId= mapZones.get(thisTimeZone);			
		}
		
		return timeZoneId;
		
	}
	
	public C2DMData getC2dmData(Context context){
		// Unlike isRegisterInC2DM, loadFromPreferences is not called on a newly created instance
		// here.
		if(c2dmData==null ){
			initizalizeC2dmData(context);
			
		}
		return c2dmData;
	}
}
