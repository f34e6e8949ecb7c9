/*
 * Fetches a remote JSON configuration through the inherited loadConfigParserRequest and, when it
 * holds an "ads" object, loads that object into the shared AdsParser. The full object is returned
 * whether or not it had that section. Both overloads do this, differing only in how the URL is
 * obtained.
 */
package com.gi.adslibrary.remoteconfig.parser;

import android.content.Context;

import com.gi.adslibrary.parser.AdsParser;
import com.gi.remoteconfig.parser.ConfigParser;

import org.json.JSONObject;

public class ConfigParserAds extends ConfigParser {
	
	private static final String S3_ADSLIBRARY_BUCKET = "https://ads.example/Android/";
	
	/** TAGS **/
	private static final String TAG_CONFIGURATION = "configuration";
	
	private static ConfigParserAds configParserAds = null;
	
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static ConfigParserAds sharedConfigParserAds() {
		if (configParserAds == null) {
			configParserAds = new ConfigParserAds();
		}
		return configParserAds;
	}
	
	@Override
	public JSONObject loadConfigParser(String urlConfig) throws Exception {
		JSONObject objectDataConfig = super.loadConfigParserRequest(urlConfig);
		if (objectDataConfig != null) {
			// Exceptions from loadAdsParser reach the caller even though the request itself
			// succeeded.
			if (objectDataConfig.has(AdsParser.TAG_ADS)) {
				AdsParser.shareAdsParser().loadAdsParser(objectDataConfig.getJSONObject(AdsParser.TAG_ADS));
			}
		}
		return objectDataConfig;
	}
	
	/**
	 * Metodo encargado de cargar la información del parser a 
	 * través de una petición HTTP.
	 * 
	 * @param context Contexto de la aplicación.
	 * @param amazonCompilation Compilación para Amazon.
	 * @throws Exception 
	 */
	public JSONObject loadConfigParser(Context context, boolean amazonCompilation) throws Exception {
		String urlConfig = null;
		
		String packageName = context.getPackageName();
		// For package com.sample.app the requested file is com.sample.app.json under the base
		// prefix, or com.sample.app_amazon.json when amazonCompilation is true.
		urlConfig = S3_ADSLIBRARY_BUCKET + packageName;
		if (amazonCompilation) {
			urlConfig = urlConfig + "_amazon" + ".json"; 
		} else {	
			urlConfig = urlConfig + ".json";
		}
		
		JSONObject objectDataConfig = super.loadConfigParserRequest(urlConfig);
		if (objectDataConfig != null) {
			if (objectDataConfig.has(AdsParser.TAG_ADS)) {
				AdsParser.shareAdsParser().loadAdsParser(objectDataConfig.getJSONObject(AdsParser.TAG_ADS));
			} 
		}
		return objectDataConfig;
	}
	
}
