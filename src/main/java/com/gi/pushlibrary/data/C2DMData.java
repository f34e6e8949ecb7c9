/*
 * Holds the device registration fields for the push service, builds the register, unregister and
 * check request strings from them, and persists them in one shared preferences file together with
 * a NotificationData. A caller fills the fields either through the long constructor or by loading
 * from preferences, asks for the URL and POST body, and calls saveToPreferences to store
 * everything, which also writes the nested NotificationData into the same file.
 * existsInPreferences tracks whether a complete set is stored: false for freshly built data, true
 * after saving, and after loading only when every checked key had a stored value.
 */
package com.gi.pushlibrary.data;

import android.content.Context;

import com.gi.androidutilities.util.log.LogUtility;
import com.gi.genericlibrary.preferences.PreferencesGeneric;

import java.io.File;

/**
 * Persistent data for all the application
 */
public class C2DMData {

	// ****************
	// * CONSTANTS
	// ****************
	
	// In preferences
	public static final String UID = "UID";
	/**
	 * Keys under which each field is stored in the NAME_FILE_PREFERENCE file; FIRMWARE, MODEL,
	 * REGISTRATION_ID and GCM also serve as the parameter names in the registration POST body.
	 */
	public static final String TIME_ZONE_ID = "TIME_ZONE_ID";
	public static final String ISO_CODE = "ISO_CODE";
	public static final String FIRMWARE = "FIRMWARE";
	public static final String MODEL = "MODEL";
	public static final String REGISTRATION_ID = "REGISTRATION_ID";
	public static final String VERSION_ID = "VERSION_ID";
	public static final String SENDER_MAIL = "SENDER_MAIL";
	public static final String SENDER_ID = "SENDER_ID";
	public static final String PUSH_ENABLED = "PUSH_ENABLED";
	public static final String GCM = "GCM";
	
	
	// Server environments
	public static final String CRMA_PROD = "http://push.example";
	public static final String CRMA_PREPROD = "http://prepro.push.example";
	
	// Server paths
	public static final String HOST = "http://push.example";
	/**
	 * Ends with '?', so buildCheckingRequestURL appends the registration id and version directly
	 * as the query string.
	 */
	public static final String HOST_ACTION_CHECKING = "http://stats.push.example/static/a.gif?";

	/**
	 * Path segments placed right after HOST by the register and unregister URL builders.
	 */
	public static final String ACTION_REGISTER = "register_download";
	public static final String ACTION_UNREGISTER = "unregister_download";
	
	// File to save in preference
	public static final String NAME_FILE_PREFERENCE = "preference_c2dm";
	
	// *********
	// * FIELDS
	// *********
	
	// Objects
	private NotificationData notificationData;
	
	// Exists in shared preferences
	protected boolean existsInPreferences;
	
	// Variables for request
	private String uid;
	private String timeZoneId;
	private String langIsoCode;
	private String firmware;
	private String model;
	private String registrationId;
	private String versionId;
	private String senderMail;
	private String senderID;
	/**
	 * Persisted with the other fields but not part of the completeness check in
	 * loadFromPreferences.
	 */
	private boolean pushEnabled;
	
	// ***************
	// * CONSTRUCTORS
	// ***************
	
	/**
	 * Constructor to load data from preferences
	 * @param context
	 */
	public C2DMData(Context context){
		// Because loadFromPreferences is overridable, a subclass override runs here, before the
		// subclass constructor body executes.
		loadFromPreferences(context);
	}

	/**
	 * Constructor to initialize fields
	 * @param notificationData
	 * @param uid
	 * @param timeZoneId
	 * @param langIsoCode
	 * @param firmware
	 * @param model
	 * @param registrationId
	 * @param versionId
	 * @param senderMail
	 * @param senderID
	 * @param enablePush
	 */
	public C2DMData(NotificationData notificationData,
					String uid, 
					String timeZoneId,
					String langIsoCode,
					String firmware,
					String model,
					String registrationId,
					String versionId,
					String senderMail,
					String senderID,
					boolean enablePush){
		this.notificationData = notificationData;
		this.uid = uid;
		this.timeZoneId = timeZoneId;
		this.langIsoCode = langIsoCode;
		this.firmware = firmware;
		this.model = model;
		this.registrationId = registrationId;
		this.versionId = versionId;
		this.senderMail = senderMail;
		this.senderID = senderID;
		// Values passed in exist only in memory until saveToPreferences writes them and flips this
		// flag.
		this.existsInPreferences = false;
		this.pushEnabled = enablePush;
	}
	
	// **************
	// * PUBLIC METHODS
	// **************

	// ------------------------------
	// Methods for creating url requests
	// ------------------------------
	
	/**
	 * Build URL for request registration
	 * @param context
	 */
	public String buildRegisterRequestURL(Context context){
		// Segments are joined with File.separator, which is '/' on Android; for uid "u1",
		// timeZoneId "GMT", langIsoCode "es" and versionId "3" the result is
		// HOST/register_download/u1/GMT/es/3.
		StringBuilder url = new StringBuilder(HOST + File.separator + ACTION_REGISTER);
		url.append(File.separator + uid);
		url.append(File.separator + timeZoneId);
		url.append(File.separator + langIsoCode);
		url.append(File.separator + versionId);

		String urlFinal = url.toString();
		// Only spaces are percent-encoded, so "Europe Madrid" becomes "Europe%20Madrid"; every
		// other character is kept as given.
		urlFinal = urlFinal.replace(" ", "%20");
		LogUtility.d("URL", urlFinal);
		return urlFinal;
	}

	/**
	 * Build POST data for request registration
	 * @param context
	 */
	public String buildRegisterRequestPOSTData(Context context){
		StringBuilder postData = new StringBuilder();
		
		// Keys are the constant names themselves; firmware "4.4", model "X 1", registrationId "r9"
		// give FIRMWARE=4.4&MODEL=X%201&REGISTRATION_ID=r9&GCM=True after the space replacement.
		postData.append(FIRMWARE + "=" + firmware);
		postData.append("&" + MODEL + "=" + model);
		postData.append("&" + REGISTRATION_ID + "=" + registrationId);
		// The GCM parameter is always the literal True, whatever the stored fields hold.
		postData.append("&" + GCM + "=" + "True");
		
		String postDataStringFinal = postData.toString();
		postDataStringFinal = postDataStringFinal.replace(" ", "%20");
		
		LogUtility.d("URL", postDataStringFinal);
		return postDataStringFinal;
	}

	/**
	 * Build URL for unregister
	 */
	public String buildUnregisterRequestURL(){
		// Only uid and versionId are sent; uid "u1" and versionId "3" give
		// HOST/unregister_download/u1/3.
		StringBuilder url = new StringBuilder(HOST + File.separator + ACTION_UNREGISTER);
		url.append(File.separator + uid);
		url.append(File.separator + versionId);

		String urlFinal = url.toString();
		urlFinal = urlFinal.replace(" ", "%20");
		return urlFinal;
	}

	/**
	 * Build URL for checking
	 */
	public String buildCheckingRequestURL() {
		// Registration id and version are joined by the literal ";check,"; registrationId "r9" and
		// versionId "3" give the checking host followed by r9;check,3.
		StringBuilder url = new StringBuilder(HOST_ACTION_CHECKING);
		
		url.append(registrationId + ";check,");
		url.append(versionId);
		
		String urlFinal = url.toString();
		urlFinal = urlFinal.replace(" ", "%20");
		return urlFinal;
	}
	
	
	// Preferences methods
	
	/**
	 * Saves into preferences the necessary registration data.
	 * @param context
	 */
	public void saveToPreferences(Context context) {
		//save data into preferences
		this.notificationData.saveToPreferences(context);
		// NotificationData is written first, then each field under its key in the same file that
		// loadFromPreferences reads back.
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, UID, this.uid);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, TIME_ZONE_ID, this.timeZoneId);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, ISO_CODE, this.langIsoCode);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, FIRMWARE, this.firmware);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, MODEL, this.model);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, REGISTRATION_ID, this.registrationId);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, VERSION_ID, this.versionId);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, SENDER_MAIL, this.senderMail);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, SENDER_ID, this.senderID);
		PreferencesGeneric.setPreferenceBoolean(context, NAME_FILE_PREFERENCE, PUSH_ENABLED, this.pushEnabled);
		
		// Marked as stored only after every write call has been made.
		this.existsInPreferences = true;
	}

	/**
	 * Loads the necessary registration data from the shared preferences.
	 * @param context
	 */
	public void loadFromPreferences(Context context) {
		//get data from preferences
		this.notificationData = new NotificationData(context);
		// After all reads, existsInPreferences is true only if none of uid, timeZoneId,
		// langIsoCode, firmware, model, registrationId, versionId and senderID equals
		// PreferencesGeneric.DEFAULT_VALUE_STRING; one missing key makes it false.
		this.uid = PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, UID);
		this.timeZoneId = PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, TIME_ZONE_ID);
		this.langIsoCode = PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, ISO_CODE);
		this.firmware = PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, FIRMWARE);
		this.model = PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, MODEL);
		this.registrationId = PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, REGISTRATION_ID);
		this.versionId = PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, VERSION_ID);
		this.senderMail = PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, SENDER_MAIL);
		this.senderID = PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, SENDER_ID);
		this.pushEnabled = PreferencesGeneric.getPreferenceBoolean(context, NAME_FILE_PREFERENCE, PUSH_ENABLED);

		// Check it exists
		if(this.uid.equals(PreferencesGeneric.DEFAULT_VALUE_STRING) ||
		   this.timeZoneId.equals(PreferencesGeneric.DEFAULT_VALUE_STRING) ||
		   this.langIsoCode.equals(PreferencesGeneric.DEFAULT_VALUE_STRING) ||
		   this.firmware.equals(PreferencesGeneric.DEFAULT_VALUE_STRING) ||
		   this.model.equals(PreferencesGeneric.DEFAULT_VALUE_STRING) ||
		   this.registrationId.equals(PreferencesGeneric.DEFAULT_VALUE_STRING) ||
		   this.versionId.equals(PreferencesGeneric.DEFAULT_VALUE_STRING) ||
		   this.senderID.equals(PreferencesGeneric.DEFAULT_VALUE_STRING))
					this.existsInPreferences = false;
		else
			this.existsInPreferences = true;
	}

	
	// ***************
	// * GETTERS / SETTERS
	// ***************

	
	public boolean isPushEnabled() {
		return this.pushEnabled;
	}

	public void setPushEnabled(boolean enablePush) {
		// Changes only the in-memory value; it reaches preferences on the next saveToPreferences.
		this.pushEnabled = enablePush;
	}

	/**
	 * @return the notificationData
	 */
	public NotificationData getNotificationData() {
		return notificationData;
	}

	/**
	 * @return the uid
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * @return the timeZoneId
	 */
	public String getTimeZoneId() {
		return timeZoneId;
	}

	/**
	 * @return the langIsoCode
	 */
	public String getLangIsoCode() {
		return langIsoCode;
	}

	/**
	 * @return the firmware
	 */
	public String getFirmware() {
		return firmware;
	}

	/**
	 * @return the model
	 */
	public String getModel() {
		return model;
	}

	/**
	 * @return the registrationId
	 */
	public String getRegistrationId() {
		return registrationId;
	}

	public void setRegistrationId(String registrationId) {
		// In memory only until saveToPreferences; the URL and POST builders read this field
		// directly.
		this.registrationId = registrationId;
	}

	/**
	 * @return the versionId
	 */
	public String getVersionId() {
		return versionId;
	}

	/**
	 * @return the senderMail
	 */
	public String getSenderMail() {
		return senderMail;
	}

	/**
	 * @return the senderID
	 */
	public String getSenderID() {
		return senderID;
	}

	/**
	 * @return true if data is saved in preferences
	 */
	public boolean existsInPreferences(){
		// Reflects the last save or load on this object, not a fresh read of the preferences file.
		return this.existsInPreferences;
	}
}
