package com.gi.pushlibrary.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.gi.androidutilities.util.log.LogUtility;
import com.gi.genericlibrary.preferences.PreferencesGeneric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Persistent data for all the application
 */
public class C2DMDataTokens extends C2DMData {
	
	// ****************
	// * CONSTANTS
	// ****************
	
	// Tokens
	public static final String ID_TOKENS = "tokens";
	public static final String SEPARATOR_TOKENS = "_";
	
	// Teams
	public static final String TEAMS = "teams";

	// *********
	// * FIELDS
	// *********
	
	private List<Token> listTokens;
	
	// ***************
	// * CONSTRUCTORS
	// ***************
	
	/**
	 * Constructor to load data from preferences
	 * @param context
	 */
	public C2DMDataTokens(Context context){
		// The super constructor already calls the overridden loadFromPreferences(Context), which
		// loads the tokens once before this class's field initialisers run. Tokens are then loaded
		// a second time with false, so the base fields are not read again.
		super(context);
		loadFromPreferences(context, false);
	}

	/**
	 * Constructor to initialize fields with a single token
	 */
	public C2DMDataTokens(NotificationData notificationData,
							String uid, 
							String timeZoneId,
							String langIsoCode,
							String firmware,
							String model,
							String registrationId,
							String versionId,
							String senderMail,
							String senderID,
							Token token,
							boolean enablePush){
		super(notificationData,uid,timeZoneId,langIsoCode,firmware,model,registrationId,
				versionId,senderMail,senderID,enablePush);
		
		List<Token> listTokens = new ArrayList<Token>();
		// The list always holds exactly one element, even when token is null.
		listTokens.add(token);
		this.listTokens = listTokens;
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
	 * @param listTokens
	 * @param enablePush
	 */
	public C2DMDataTokens(NotificationData notificationData,
			String uid, 
			String timeZoneId,
			String langIsoCode,
			String firmware,
			String model,
			String registrationId,
			String versionId,
			String senderMail,
			String senderID,
			List<Token> listTokens,
			boolean enablePush){
		
		super(notificationData,uid,timeZoneId,langIsoCode,firmware,model,registrationId,
				versionId,senderMail,senderID,enablePush);
		
		this.listTokens = listTokens;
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
	@Override
	public String buildRegisterRequestURL(Context context){
		return super.buildRegisterRequestURL(context);
	}
	
	// Preferences methods
	
	/**
	 * Saves into preferences the necessary registration data.
	 * @param context
	 */
	@Override
	public void saveToPreferences(Context context) {
		// Save data not modified
		super.saveToPreferences(context);
		
		
		LogUtility.d("Save", "Save To Preferences");
		
		// Save data of tokens
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, ID_TOKENS, buildPreferenceIdTeams());
		// Each token's preference file name is stored under its own id as the key, in the same
		// file as the registration keys. An id that equals one of those key names would overwrite
		// it.
		savePreferenceNameFileAsociateToToken(context);
	}

	/**
	 * Loads the necessary registration data from the shared preferences.
	 * @param context
	 */
	@Override
	public void loadFromPreferences(Context context) {
		// A plain load always reloads the base fields first, then the tokens.
		loadFromPreferences(context, true);
	}

	/**
	 * Build POST data for request registration
	 */
	@Override
	public String buildRegisterRequestPOSTData(Context context){
		StringBuilder postData = new StringBuilder(super.buildRegisterRequestPOSTData(context));
		String postDataTeams = this.buildStringPostDataTeams(context);
		
		
		if(postDataTeams != null){
			postData.append("&" + TEAMS + "=" + postDataTeams);
		}
		else{
			// When no team is enabled, the separator "_" is sent as the teams value instead of
			// leaving it empty.
			postData.append("&" + TEAMS + "=" + SEPARATOR_TOKENS);
		}
		
		return postData.toString();
	}

	/**
	 * Build URL for unregister
	 */
	@Override
	public String buildUnregisterRequestURL(){
		return super.buildUnregisterRequestURL();
	}
	
	/**
	 * Loads the necessary registration data from the shared preferences.
	 * @param context
	 */
	public void loadFromPreferences(Context context, boolean loadPreferenceSuper) {
		
		// Load data not modified
		if (loadPreferenceSuper)
			super.loadFromPreferences(context);
		
		// Load data of the tokens
		String idTeamsPreference = PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, ID_TOKENS);
		
		if(idTeamsPreference != null && !idTeamsPreference.equals(PreferencesGeneric.DEFAULT_VALUE_STRING)){
			// Any path separator is stripped from the stored id list before splitting.
			idTeamsPreference = idTeamsPreference.replace(File.separator, "");
			// For example, "a_b" gives the ids "a" and "b". An empty stored string gives a single
			// empty id.
			List<String> listIdTokens = Arrays.asList(idTeamsPreference.split(SEPARATOR_TOKENS));
			this.listTokens = new ArrayList<Token>();
			for(String idToken : listIdTokens){
				String nameFilePreference = PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, idToken);
				listTokens.add(new Token(idToken,nameFilePreference));
			}

		}
		else
			super.existsInPreferences = false;
	}
	
	
	// **************
	// * PRIVATE METHODS
	// **************
	
	/**
	 * Build string of teams separate with separators
	 * @return String of teams separate with separators to save in preferences
	 */
	private String buildPreferenceIdTeams(){
		StringBuilder buildTeams = new StringBuilder();
		// A null or empty list produces an empty string. That empty string is still saved, so the
		// next load depends on how it compares with the default value.
		if(listTokens != null && listTokens.size() > 0) {
			buildTeams.append(listTokens.get(0).getId());
			for (int i = 1; i < listTokens.size(); i++) {
				buildTeams.append(SEPARATOR_TOKENS + listTokens.get(i).getId());
			}
		}

		return buildTeams.toString();
	}
	
	/**
	 * Save preference name of tokens to associate
	 * @param context
	 */
	private void savePreferenceNameFileAsociateToToken(Context context){
		if(listTokens != null){
			
			for(Token token : listTokens){
				PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE, token.getId(), token.getNameFilePreference());
			}
			
		}
	}
	
	/**
	 * Build string with teams with separators to send to the post data
	 */
	private String buildStringPostDataTeams(Context context) {
		String stringPostData = null;
		
		if(listTokens != null){
			
			for(Token token : listTokens){
				if(token.getNameFilePreference() != null && !token.getNameFilePreference().equals("")){
					SharedPreferences prefs = context.getSharedPreferences(token.getNameFilePreference(), Context.MODE_PRIVATE);
					// The cast assumes getAll returns a HashMap. Another Map implementation would
					// cause a ClassCastException.
					@SuppressWarnings("unchecked")
					HashMap<String, Object> mapPreferences = (HashMap<String, Object>) prefs.getAll();
					
					for(Map.Entry<String, Object> enter : mapPreferences.entrySet()){
						String idTeam = enter.getKey();
						Object enabled = enter.getValue();
						
						// Only boolean preference entries count as teams, and only those that are
						// true are sent. Entries of any other type are ignored.
						if(enabled instanceof Boolean){
							
							if((Boolean) enabled){
								
								if(stringPostData == null)
									stringPostData = token.getId() + "-" + idTeam;
								else{
									stringPostData += "," + token.getId() + "-" + idTeam;
								}
							}
						}
					}
					
				}
			}
			
		}
		
		
		// Returns null when no token has an enabled team; the caller then sends the separator in
		// its place.
		return stringPostData;
	}
	
	// ***************
	// * GETTERS / SETTERS
	// ***************

	public List<Token> getListTokens() {
		return listTokens;
	}

	public void setListTokens(List<Token> listTokens) {
		this.listTokens = listTokens;
	}
}
