package com.gi.adslibrary;

import android.app.Activity;
import android.content.Context;

import com.gi.adslibrary.parser.AdsParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsLibBinding {
	private static final String TAG = AdsLibBinding.class.getSimpleName();
	
	private static final String S3_ADSLIBRARY_BUCKET = "https://ads.example/Android/";
	
	/**
	 * Fetches a JSON config from the given URL and loads its "ads" object when present.
	 */
	public static void loadAdsConfig(String _url) {
		HttpClient objHttpclient = new DefaultHttpClient();
		try {
			HttpGet objPost = new HttpGet(_url);
			HttpResponse objResponse = objHttpclient.execute(objPost);
			String entity = EntityUtils.toString(objResponse.getEntity());
			JSONObject jsonObject = new JSONObject(entity);
			// A response without "ads" is ignored and the current ads config is left as it is.
			if (jsonObject.has(AdsParser.TAG_ADS)) {
				JSONObject obj = jsonObject.getJSONObject(AdsParser.TAG_ADS);
				loadAds(obj.toString());
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			objHttpclient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Builds the config URL from the package name, e.g. package a.b gives bucket + "a.b.json", or
	 * "a.b_amazon.json" when _amazon is true.
	 */
	public static void loadAdsConfig(Context _context, boolean _amazon) {
		HttpClient objHttpclient = new DefaultHttpClient();
		try {
			String pathfile = _context.getPackageName();
			pathfile = S3_ADSLIBRARY_BUCKET + pathfile;
			if (_amazon) {
				pathfile += "_amazon";
				pathfile += ".json";
			} else {
				pathfile += ".json";
			}
			
			// Performs a blocking network request on the calling thread.
			HttpGet objPost = new HttpGet(pathfile);
			HttpResponse objResponse = objHttpclient.execute(objPost);
			String entity = EntityUtils.toString(objResponse.getEntity());
			JSONObject jsonObject = new JSONObject(entity);
			if (jsonObject.has(AdsParser.TAG_ADS)) {
				JSONObject obj = jsonObject.getJSONObject(AdsParser.TAG_ADS);
				loadAds(obj.toString());
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			objHttpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Displays banners. Should be called only once to start the serving.
	 * @param _context activity for the show the banners
	 * @param _cornerAdsPosition position of the ad in the activity
	 */
	public static void startServingAds(Activity _context, int _cornerAdsPosition) {
		AdsManager.shareAdsManager().configAds(_context, true, _cornerAdsPosition);
	}
	
	/**
	 * Displays banners. Should be called only once to start the serving.
	 * @param _context activity for the show the banners
	 */
	public static void startServingAds(Activity _context) {
		AdsManager.shareAdsManager().configAds(_context, true);
	}
	
	/**
	 * Hide the banners.
	 * @param _context activity from which hide the banner
	 */
	public static void stopServingAds(Activity _context) {
		AdsManager.removeAds(_context);
	}
	
	/**
	 * Displays interstitials. 
	 * @param _context from which activity to show interstitials.
	 */
	public static void showInterstitial(Activity _context) {
		AdsManager.shareAdsManager().configInterstitials(_context);
	}

	/**
	 * Prepares an interstitial on the UI thread without showing it; a null activity does nothing.
	 */
	public static void cacheInterstitial(final Activity _activity) {
		if (_activity != null){
			_activity.runOnUiThread(new Runnable(){
				public void run() {
					AdsManager.shareAdsManager().configInterstitials(_activity, true, false);
				}
			});
		}
	}
	
	/**
	 * Shows an interstitial prepared earlier by cacheInterstitial, on the UI thread.
	 */
	public static void showCachedInterstitial(Activity _activity) {
		if (_activity != null){
			_activity.runOnUiThread(new Runnable(){
				public void run() {
					AdsManager.shareAdsManager().showCachedInterstitial();
				}
			});
		}
	}
	
	/**
	 * Load the config settings of the ADS library from a JSON string
	 * and hands it to the ads parser.
	 * @param _result JSON configuration to be loaded.
	 */
	public static void loadAds(String _result) {	
		// A null string is ignored; invalid JSON is only printed and not loaded.
		if (_result != null) {
			try {
				JSONObject jsonObjects = new JSONObject(_result);
				AdsParser.shareAdsParser().loadAdsParser(jsonObjects);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
