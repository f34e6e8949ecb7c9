/*
 * Keeps the display and routing settings for a push notification (title, icon, link, intent type,
 * class names, flags and check id) and stores them as string and boolean entries in the same
 * preferences file that C2DMData uses. The only constructor loads from that file, and
 * C2DMData.saveToPreferences calls saveToPreferences before writing its own fields. Enum and
 * boolean values that arrive as text pass through validating setters that keep the current value
 * when the text is not an exact match, so bad stored or incoming strings do not throw. The message
 * field lives only in memory: neither save nor load touches it.
 */
package com.gi.pushlibrary.data;

import static com.gi.pushlibrary.data.C2DMData.NAME_FILE_PREFERENCE;

import android.content.Context;

import com.gi.genericlibrary.preferences.PreferencesGeneric;

/**
 * Persistent data for all the application
 */
public class NotificationData {

	// *************
	// * CONSTANTS
	// *************

	// Preferences
	private static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
	/**
	 * Every key carries the NOTIFICATION_ prefix, so none of them match the C2DMData keys stored
	 * in the same file.
	 */
	private static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";
	private static final String NOTIFICATION_URL = "NOTIFICATION_URL";
	private static final String NOTIFICATION_TYPE = "NOTIFICATION_TYPE";
	private static final String NOTIFICATION_TYPE_INTENT = "NOTIFICATION_TYPE_INTENT";
	private static final String NOTIFICATION_SERVICE_CLASS = "NOTIFICATION_SERVICE_CLASS";
	private static final String NOTIFICATION_MAIN_CLASS = "NOTIFICATION_MAIN_CLASS";
	private static final String NOTIFICATION_DEFAULT = "NOTIFICATION_DEFAULT";
	private static final String NOTIFICATION_CHECK_ALIVE = "NOTIFICATION_CHECK_ALIVE";
	private static final String NOTIFICATION_ID_CHECK = "NOTIFICATION_ID_CHECK";
	
	/**
	 * Constant names are what gets stored: String.valueOf(View_link) writes "View_link", and
	 * valueOf reads it back; renaming a constant makes stored values stop matching.
	 */
	public static enum TypeIntentNotification{Start_class,
			   								  View_link}
	public static enum TypeNotification{Notification,
						   				Check}
	
	// **********
	// * FIELDS
	// **********
	
	// Push notification
	private String title;
	private String icon;
	private String message;
	private String urlNotification;
	private TypeNotification typeNotification;
	private TypeIntentNotification typeIntentNotification;
	private String mainClassQualifiedName;
	private String serviceClassQualifiedName;
	/**
	 * Wrapper types, so these stay null until loaded or set; the String setters below leave them
	 * untouched on unrecognised text.
	 */
	private Boolean defaultNotification;
	private Boolean checkAlive;
	private String idCheck;
	
	// ***************
	// * CONSTRUCTORS
	// ***************
	
	/**
	 * Constructor to load data from preferences
	 * @param context
	 */
	public NotificationData(Context context){
		// Fields start from whatever the shared file holds; on a first run the string fields get
		// the library's default value and the enums stay null.
		loadFromPreferences(context);
	}
	
	// **************
	// * PUBLIC METHODS
	// **************
	
	// Preferences methods
	
	/**
	 * Save Push notification's shared preferences
	 * @param context
	 */
	public void saveToPreferences(Context context) {
		//save data into preferences
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, NOTIFICATION_TYPE, 	String.valueOf(this.typeNotification));
		// String.valueOf of a null enum stores the text "null", which on load fails the existence
		// check, so the enum field is left unchanged.
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, NOTIFICATION_TYPE_INTENT, 	String.valueOf(this.typeIntentNotification));
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, NOTIFICATION_TITLE, 	this.title);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, NOTIFICATION_TITLE, 	this.title);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, NOTIFICATION_ICON, 	this.icon);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, NOTIFICATION_URL, 	this.urlNotification);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, NOTIFICATION_MAIN_CLASS, this.mainClassQualifiedName);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, NOTIFICATION_SERVICE_CLASS, this.serviceClassQualifiedName);
		PreferencesGeneric.setPreferenceBoolean(context, NAME_FILE_PREFERENCE, NOTIFICATION_DEFAULT, this.defaultNotification);
		PreferencesGeneric.setPreferenceBoolean(context, NAME_FILE_PREFERENCE, NOTIFICATION_CHECK_ALIVE, this.checkAlive);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, NOTIFICATION_ID_CHECK, this.idCheck);
	}

	/**
	 * Load Push notification's shared preferences
	 * @param context
	 */
	public void loadFromPreferences(Context context) {
		//get data from preferences
	
		String stringTypeNotification = PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, NOTIFICATION_TYPE);
		String stringTypeIntentNotification = PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, NOTIFICATION_TYPE_INTENT);
		
		// Routed through the validating setters because valueOf would throw
		// IllegalArgumentException on an empty, default or unknown stored string.
		this.setTypeNotification(stringTypeNotification);
		this.setTypeIntentNotification(stringTypeIntentNotification);
		
		this.title = PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, NOTIFICATION_TITLE);
		this.icon = PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, NOTIFICATION_ICON);
		this.urlNotification = PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, NOTIFICATION_URL);
		this.mainClassQualifiedName =  PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, NOTIFICATION_MAIN_CLASS);
		this.serviceClassQualifiedName =  PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, NOTIFICATION_SERVICE_CLASS);
		// Boolean flags are read back as the library returns them, with no text validation.
		this.defaultNotification = PreferencesGeneric.getPreferenceBoolean(context, NAME_FILE_PREFERENCE, NOTIFICATION_DEFAULT);
		this.checkAlive = PreferencesGeneric.getPreferenceBoolean(context, NAME_FILE_PREFERENCE, NOTIFICATION_CHECK_ALIVE);
		this.idCheck  = PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, NOTIFICATION_ID_CHECK);
	}
	
	public void setTypeNotification(String stringTypeNotification){
		// Matching is case-sensitive: "Check" sets TypeNotification.Check, while "check" or ""
		// leaves the field as it was.
		if(existNotification(stringTypeNotification)){
			this.typeNotification =  TypeNotification.valueOf(stringTypeNotification);
		}
	}
	
	public void setTypeIntentNotification(String stringTypeIntentNotification){
		if(existTypeIntent(stringTypeIntentNotification)){
			this.typeIntentNotification =  TypeIntentNotification.valueOf(stringTypeIntentNotification);
		}
	}
	
	/**
	 * Linear scan over the enum constants comparing toString, which for these enums is the
	 * constant name; null and "" return false without scanning.
	 */
	private Boolean existNotification(String stringTypeNotification){
		Boolean exist = false;
		
		if(stringTypeNotification != null && !stringTypeNotification.equals("")){
			TypeNotification[] typesNotification = TypeNotification.values();
			for(TypeNotification typeNotificationExits : typesNotification){
				if(typeNotificationExits.toString().equals(stringTypeNotification)){
					exist = true;
					break;
				}
			}
		}
		return exist;
	}
	
	/**
	 * Same rule as existNotification, applied to TypeIntentNotification.
	 */
	private Boolean existTypeIntent(String stringTypeIntent){
		Boolean exist = false;
		
		if(stringTypeIntent != null && !stringTypeIntent.equals("")){
			TypeIntentNotification[] typesIntentNotification= TypeIntentNotification.values();
			
			for(TypeIntentNotification typeIntentNotification : typesIntentNotification){
				if(typeIntentNotification.toString().equals(stringTypeIntent)){
					exist = true;
					break;
				}
			}
		}
		return exist;
	}
	
	public void setDefaultNotification(String stringDefaultNotification){

		// Only exact lowercase "true" or "false" is accepted; "TRUE" or "1" leaves the field
		// unchanged, whereas Boolean.parseBoolean alone would turn "TRUE" into true and "1" into
		// false.
		if(stringDefaultNotification != null && 
				(stringDefaultNotification.equals("true") || stringDefaultNotification.equals("false"))
				){
			this.defaultNotification =  Boolean.parseBoolean(stringDefaultNotification);
		}
	}
	
	/**
	 * Same exact-text rule as setDefaultNotification, applied to the check-alive flag.
	 */
	public void setCheckAlive(String stringCheckAlive){
		if(stringCheckAlive != null && 
				(stringCheckAlive.equals("true") || stringCheckAlive.equals("false"))
				){
			this.checkAlive =  Boolean.parseBoolean(stringCheckAlive);
		}
	}

	// ***************
	// * GETTERS / SETTERS
	// ***************

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * @param icon the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMainClassQualifiedName() {
		return mainClassQualifiedName;
	}

	public void setMainClassQualifiedName(String mainClassQualifiedName) {
		this.mainClassQualifiedName = mainClassQualifiedName;
	}

	public String getServiceClassQualifiedName() {
		return serviceClassQualifiedName;
	}

	public void setServiceClassQualifiedName(String serviceClassQualifiedName) {
		this.serviceClassQualifiedName = serviceClassQualifiedName;
	}

	public TypeNotification getTypeNotification() {
		return typeNotification;
	}
	

	/**
	 * Overload taking the enum itself, so no string validation applies; null is stored as given.
	 */
	public void setTypeNotification(TypeNotification typeNotification) {
		this.typeNotification = typeNotification;
	}

	public TypeIntentNotification getTypeIntentNotification() {
		return typeIntentNotification;
	}

	public void setTypeIntentNotification(TypeIntentNotification typeIntentNotification) {
		this.typeIntentNotification = typeIntentNotification;
	}

	public String getUrlNotification() {
		return urlNotification;
	}

	public void setUrlNotification(String urlNotification) {
		this.urlNotification = urlNotification;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		// Set only in memory; saveToPreferences and loadFromPreferences never persist the message.
		this.message = message;
	}

	public Boolean getDefaultNotification() {
		return defaultNotification;
	}

	public void setDefaultNotification(Boolean defaultNotification) {
		this.defaultNotification = defaultNotification;
	}

	public Boolean getCheckAlive() {
		return checkAlive;
	}

	public void setCheckAlive(Boolean checkAlive) {
		this.checkAlive = checkAlive;
	}

	public String getIdCheck() {
		return idCheck;
	}

	public void setIdCheck(String idCheck) {
		this.idCheck = idCheck;
	}
}
