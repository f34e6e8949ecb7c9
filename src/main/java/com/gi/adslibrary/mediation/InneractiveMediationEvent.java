/*
 * Adapts an Inneractive interstitial to AdMob's custom-event interstitial interface.
 * requestInterstitialAd parses the server parameter string, builds a view for the app id, and
 * attaches an inner listener that passes load, failure, show and dismiss events on to the AdMob
 * listener. The inner listener's constructor also stores the AdMob listener in an outer field, and
 * showInterstitial uses that field to report presentation or failure, so showing depends on an
 * earlier request. destroy releases the view and clears the field, so a later show goes to the
 * failure branch.
 */
package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.inneractive.api.ads.sdk.InneractiveAdView;
import com.inneractive.api.ads.sdk.InneractiveInterstitialView;

import java.util.Map;

public class InneractiveMediationEvent extends BasicMediationEvent implements CustomEventInterstitial {
	
	public static final String CONFIG_TAG = "Inneractive";
	
	/**
	 * Null until a request finds an app id, and null again after destroy.
	 */
	public InneractiveInterstitialView mInterstitial;
	/**
	 * Set only by the inner listener's constructor, so it stays null until a request gets past the
	 * app id check. showInterstitial tests it before every callback.
	 */
	private CustomEventInterstitialListener inneractiveInterstitialListener;
	
	private static final String APP_ID = "appid";
	
	/**
	 * Activity from the latest request. showInterstitial will not show while this is null.
	 */
	private Context context;

	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener customEventInterstitialListener, Activity activity, String label, String serverparams, MediationAdRequest mediationAdRequest, Object customEventExtra) {
		Log.d(AdmobMediationAdManager.TAG, "INNERACTIVE -> Se pide interstitial");
		
		// Stored before the parameters are parsed, so even a failed request leaves a context
		// behind. For that reason showInterstitial checks the view as well.
		this.context = activity;

		// A null map means the parameter string gave nothing usable, and this is reported to AdMob
		// as a failure.
		Map<String, String> parameters = checkParameters(serverparams);
		
		if (parameters != null) {
			String appId = getParameterString(parameters, APP_ID);
			Log.d(AdmobMediationAdManager.TAG, "INNERACTIVE -> appId: " + appId);
			// A missing app id fails at once, without constructing a view.
			if (appId != null) {
				this.mInterstitial = new InneractiveInterstitialView(this.context, appId);
	    		// Constructing this listener also writes the AdMob listener into the outer field.
	    		InneractiveInterstitialListener myIaInterstitialListener = new InneractiveInterstitialListener(customEventInterstitialListener);
	    		this.mInterstitial.setInterstitialAdListener(myIaInterstitialListener);
	    		// The result comes back through the loaded or failed callback of the listener set
	    		// above.
	    		this.mInterstitial.loadAd();
	    		Log.d(AdmobMediationAdManager.TAG, "INNERACTIVE -> Loading inneractive interstitial");
			} else {
				customEventInterstitialListener.onFailedToReceiveAd();
				Log.d(AdmobMediationAdManager.TAG, "INNERACTIVE -> onFailed por appId nulo");				
			}
		} else {
			customEventInterstitialListener.onFailedToReceiveAd();
			Log.d(AdmobMediationAdManager.TAG, "INNERACTIVE -> onFailed por parameters nulo");
		}
	}
	
	/**
	 * Each forwarded callback checks for a null listener first. Any event that has no AdMob
	 * counterpart here is left empty.
	 */
	public class InneractiveInterstitialListener implements InneractiveInterstitialView.InneractiveInterstitialAdListener {
		private CustomEventInterstitialListener listener;
    	
    	public InneractiveInterstitialListener(CustomEventInterstitialListener listener) {
    		this.listener = listener;
			// Every new request overwrites the outer field, so the last listener built is the one
			// showInterstitial reports to.
			inneractiveInterstitialListener = listener;
		}
    	
		@Override
		public void inneractiveInterstitialLoaded(
				InneractiveInterstitialView interstitialView) {
			Log.d(AdmobMediationAdManager.TAG, "INNERACTIVE -> onIaInterstitialAdLoaded");
            if (listener != null)
            	listener.onReceivedAd();
		}
		@Override
		public void inneractiveInterstitialFailed(
				InneractiveInterstitialView interstitialView, InneractiveAdView.InneractiveErrorCode errorCode) {
			Log.d(AdmobMediationAdManager.TAG, "INNERACTIVE -> onIaFailedToLoadInterstitialAd");
            if (listener != null)
            	listener.onFailedToReceiveAd();
		}
		@Override
		public void inneractiveInterstitialShown(InneractiveInterstitialView interstitialView) {
			Log.d(AdmobMediationAdManager.TAG, "INNERACTIVE -> onPresentScreen");
            if (listener != null)
            	listener.onPresentScreen();
		}
		/**
		 * Clicks, external-app opens, browser dismissals and default interstitial loads are
		 * ignored.
		 */
		@Override
		public void inneractiveInterstitialClicked(InneractiveInterstitialView interstitialView) {
		}

		@Override
		public void inneractiveInterstitialDismissed(
				InneractiveInterstitialView interstitialView) {
            Log.d(AdmobMediationAdManager.TAG, "INNERACTIVE -> onIaDismissScreen");
            if (listener != null)
            	listener.onDismissScreen();
		}

		@Override
		public void inneractiveAdWillOpenExternalApp(InneractiveAdView adView) {
		}

		@Override
		public void inneractiveInternalBrowserDismissed(InneractiveAdView adView) {
		}

		@Override
		public void inneractiveDefaultInterstitialLoaded(

				InneractiveInterstitialView interstitialView) {
		}
    }

	@Override
	public void showInterstitial() {
		// Shows only when a view exists and reports ready and a request has stored a context;
		// otherwise the AdMob side is told the ad failed.
		if (this.mInterstitial != null && this.mInterstitial.isReady() && context != null) {
			Log.d(AdmobMediationAdManager.TAG, "INNERACTIVE -> Show Interstitial");
			this.mInterstitial.showAd();
			Log.d(CONFIG_TAG, "InneractiveInterstitial - Interstitial is shown");
			// The listener stored by the request gets presentation from here as well as from the
			// SDK's shown callback.
			if (inneractiveInterstitialListener != null){
				inneractiveInterstitialListener.onPresentScreen();
				Log.d(CONFIG_TAG, "InneractiveInterstitial - onPresentScreen");
			}
		}else {
			if (inneractiveInterstitialListener != null){
				Log.d(AdmobMediationAdManager.TAG, "INNERACTIVE -> onFailed por parameters nulo");
				inneractiveInterstitialListener.onFailedToReceiveAd();
			}
		}
	}

	@Override
	public boolean cleanAds() {
		// Nothing is cleaned for this network, and false is returned.
		return false;
	}

	@Override
	public String getPublisher() {
		return null;
	}
	
	@Override
	public void destroy() {
		Log.d(CONFIG_TAG, "InneractiveInterstitial - destroy");
		if (mInterstitial != null) {
			mInterstitial.destroy();
			// Cleared so that a later showInterstitial takes the failure branch instead of using a
			// destroyed view.
			mInterstitial = null;
		}
	}

}
