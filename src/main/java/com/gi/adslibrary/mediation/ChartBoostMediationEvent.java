package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.gi.adslibrary.manager.ChartBoostAdManager;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.Map;

/**
 * Class que se integra con el CustomEvent de mediation de
 * AdMob y es llamada para brindar un Ad que pueda mostrarse.
 */
public class ChartBoostMediationEvent extends BasicMediationEvent implements CustomEventInterstitial {

	/**
	 * Atributos necesarios para los mediationId.
	 */
	private static final String APP_SIGNATURE = "pub";
	/**
	 * Keys must be lower case, since checkParameters lower-cases them.
	 */
	private static final String PUBLISHER_ID = "id";
	
	private static final String TAG = ChartBoostMediationEvent.class.getSimpleName();
	
	/**
	 * Static state shared by every instance.
	 */
	private static Chartboost chartboost;
	private static boolean bannerRequested;

	
	
	/**
	 * Forwards Chartboost cache results to the AdMob listener.
	 */
	public class ChartBoostMediationDelegate extends ChartboostDelegate {
		private CustomEventInterstitialListener listener;
		
		public ChartBoostMediationDelegate(CustomEventInterstitialListener listener) {
			this.listener = listener;
		}
		
	    /**
	     * Some additional controls you can expose to app developers.
	     *
	     * Return YES (default) if you want the Chartboost SDK to
	     * automatically load another ad when one is dismissed.
	     *
	     * Return NO if you want to control when the next ad is presented.
	     * If you choose this option you must call [Chartboost cacheInterstitial] yourself.
	     **/
	    @Override
	    public boolean shouldRequestInterstitial(String location) {
	    	// Lets the SDK fetch the next interstitial on its own after one is dismissed.
	    	return true;
	    }
	    
	    /**
	     * Return YES if you want the Chartboost SDK to automatically present
	     * a cached interstitial if one is available.
	     *
	     * Return NO if you don't want an interstitial for this particular event.
	     * You can use the location string to specify a special Analytics event
	     * in the Chartboost Dashboard or to access the interstitial object itself.
	     **/
	    @Override
	    public boolean shouldDisplayInterstitial(String location) {
	    	// Shows a cached interstitial whenever the SDK asks.
	    	return true;
	    }
	    /**
	     * Called when the user either taps "Close" or taps outside the ad area
	     * to dismiss the ad.
	     *
	     * This is a good place
	     * to unpause your game when an interstitial ad disappears.
	     *
	     * @param location The name of the location which generated this event
	     * (e.g. the "Levelup" spot)
	     **/
	    @Override
	    public void didCloseInterstitial(String location) {
	    }
	    
	    /**
	     * Called when the interstitial is dismissed (after didCloseInterstitial), or the
	     * interstitial has not been shown and a new Chartboost interstitial is about
	     * to display on top of your application (such as an IAP prompt from a
	     * shouldDisplayInterstitial delegate method didReturn NO).
	     *
	     * This is a good place to unpause your game or to begin the next
	     * level if the user has just completed one.
	     *
	     * @param location The name of the location which generated this event
	     * (e.g. the "Levelup" spot)
	     **/
	    @Override
	    public void didDismissInterstitial(String location) {
	    }
	    
	    /**
	     * Called when an interstitial is cached during a call to 
	     * cacheInterstitial or cacheMoreApps
	     *
	     * Use these events to enable or disable calls-to-action
	     * in your application. For example, you can enable access
	     * to a new level the moment a previously-loaded ad becomes
	     * available.
	     *
	     * You can also use the cacheLocation parameter to access the
	     * CBInterstitial for a newly-loaded interstitial directly from
	     * the cache.
	     *
	     * @param location The name of the location which generated this event
	     * (e.g. the "Levelup" spot)
	     **/
	    @Override
	    public void didCacheInterstitial(String cacheLocation) {
	    	// Can be called after onReceivedAd has already been sent from requestInterstitialAd.
	    	listener.onReceivedAd();
	    }
	    
	    /**
	     * Reports a failed load to the mediation listener.
	     */
	    @Override
	    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
	    	listener.onFailedToReceiveAd();
	    }
	    
	    /**
	     * Called when a user has tapped the interstitial. This interstitial will
	     * be dismissed and the user will be taken out of your application into
	     * an external view (usually the App Store, Google Play, or your default
	     * web browser).
	     * 
	     * It's a good idea to flag these interstitials, so you know not to
	     * re-show them during this session.
	     *
	     * @param location The name of the location which generated this event
	     * (e.g. the "Levelup" spot)
	     **/
	    @Override
	    public void didClickInterstitial(String location) {
	    }
	    
	    /**
	     * Called when the Chartboost SDK fails to record a click.
	     *
	     * @param location The name of the location which generated this event
	     * (e.g. the "Levelup" spot)
	     * 
	     * @param error The error returned when this event occurred.
	     **/
	    @Override
	    public void didFailToRecordClick(String location, CBError.CBClickError error) {
	    }
	}
	
	/**
	 * @see com.google.ads.mediation.customevent.CustomEventInterstitial#requestInterstitialAd(com.google.ads.mediation.customevent.CustomEventInterstitialListener, android.app.Activity, java.lang.String, java.lang.String, com.google.ads.mediation.MediationAdRequest, java.lang.Object)
	 */
	@Override
	public void requestInterstitialAd(
			CustomEventInterstitialListener customEventInterstitialListener,
			Activity activity, String eventName, String serverParameter,
			MediationAdRequest mediationAdRequest, Object obj) {
		
		// Logs under the AdMob mediation manager's tag, so mediation messages appear together.
		Log.d(AdmobMediationAdManager.TAG,"CHARTBOOST -> Se pide Interstitial");
		// Always returns true here; it is kept for the common cleanup contract.
		this.cleanAds();
		
		Map<String, String> adMobParameters = checkParameters(serverParameter);
		if(adMobParameters != null) {
			 String publisherId = adMobParameters.get(PUBLISHER_ID);
			 String appSignature = adMobParameters.get(APP_SIGNATURE);
			// Both the "id" and "pub" values must be present, or the request fails.
			if(publisherId != null && appSignature != null) {
				//Inicializo chartboost para poder recibir eventos.
				Chartboost.startWithAppId(activity, publisherId, appSignature);
				// The SDK is started, then a cache of the "Default" location is requested.
				Chartboost.onStart(activity);
				Chartboost.cacheInterstitial("Default");
				// Success is reported right away, before the cache finishes. No delegate is
				// registered in this method.
				customEventInterstitialListener.onReceivedAd();
				
			} else {
				customEventInterstitialListener.onFailedToReceiveAd();
			}
		} else {
			customEventInterstitialListener.onFailedToReceiveAd();
		}
		
		
	}

	/**
	 * @see com.google.ads.mediation.customevent.CustomEventInterstitial#showInterstitial()
	 */
	@Override
	public void showInterstitial() {
		// Uses the same "Default" location that requestInterstitialAd cached.
		Chartboost.showInterstitial("Default");
	}

	/**
	 * @see com.google.ads.mediation.customevent.CustomEventInterstitial#destroy()
	 */
	@Override
	public void destroy() {
		//NOT USED
	}
	
	/**
	 * Method para clear Chartboost Banners. 
	 * Chartboost no tiene banners entonces simplemente
	 * devolvemos true.
	 * @return boolean 
	 */
	@Override
	public boolean cleanAds() {
		//Chartboost no tiene un método para hacer hide del banner
		//sino que su mismo banner se carga.
		return true;
	}
	
	/**
	 * Reuses the Chartboost manager's config tag as the platform id.
	 */
	public String getPublisher() {
		return ChartBoostAdManager.getInstance().getConfigTag();
	}

}
