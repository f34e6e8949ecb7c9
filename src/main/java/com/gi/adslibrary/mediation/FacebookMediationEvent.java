/*
 * Serves Facebook banners and interstitials as an AdMob custom event. Both request methods parse
 * the server parameter with checkParameters, read the placement id and relay Facebook SDK
 * callbacks to the AdMob listener they were given. The interstitial is kept in a field so that
 * showInterstitial can display it later, and destroy releases whichever of the two ads was
 * created.
 */
package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.Map;

public class FacebookMediationEvent extends BasicMediationEvent implements CustomEventInterstitial, CustomEventBanner {
	
	
	/**
	 * checkParameters lowercases keys, so "placementId=123" is stored under this key with value
	 * "123"; if the key is absent, getParameterString yields an empty string, and that value is
	 * still passed to the SDK.
	 */
	private static final String PLACEMENT_ID = "placementid";

	/**
	 * Assigned by requestInterstitialAd; showInterstitial relies on that call having come first.
	 */
	private InterstitialAd interstitialAd;
	
	

	/**
	 * Assigned by requestBannerAd and handed to AdMob once it has loaded.
	 */
	private AdView adView;

	@Override
	public void destroy() {
		if (adView != null) {
			adView.destroy();
		}
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
	}

	@Override
	public boolean cleanAds() {
		// Always reports that nothing was cleaned.
		return false;
	}

	@Override
	public void requestInterstitialAd(
			CustomEventInterstitialListener customEventInterstitialListener,
			Activity activity, String label, String serverParameter,
			MediationAdRequest mediationAdRequest, Object customEventExtra) {
		
		Map<String, String> facebookParameter = this.checkParameters(serverParameter);
		// checkParameters returns null only for a null or empty parameter, so a non-empty string
		// without any "key=value" pair still reaches the SDK, with an empty placement id.
		if(facebookParameter != null) {
			String placementId = this.getParameterString(facebookParameter, PLACEMENT_ID);
			interstitialAd = new InterstitialAd(activity, placementId);
			interstitialAd.setAdListener(new InterstitialAdListenerFacebook(customEventInterstitialListener));
			interstitialAd.loadAd();
		} else {
			customEventInterstitialListener.onFailedToReceiveAd();
		}
	}

	@Override
	public void showInterstitial() {
		interstitialAd.show();
	}

	@Override
	public void requestBannerAd(
			final CustomEventBannerListener customEventBannerListener,
			Activity activity, String label, String serverParameter,
			AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra) {
		
		Map<String, String> facebookParameter = this.checkParameters(serverParameter);
		if(facebookParameter != null) {
			String placementId = this.getParameterString(facebookParameter, PLACEMENT_ID);
			
			// Screen size in dp, to choose the banner height
			DisplayMetrics displayMetrics = new DisplayMetrics();

			WindowManager windowManager =
			    (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);

			int screenWidth = displayMetrics.widthPixels;
			int screenHeight = displayMetrics.heightPixels;

			float densityDpi = displayMetrics.density;
			
			// Pixels divided by density give dp; for example, 1200x1920 px at density 2.0 gives
			// 600x960 dp.
			float boundsWidth = screenWidth / densityDpi;
			float boundsHeight = screenHeight / densityDpi;

			boolean isTablet = false;
			// The comparison is strict, so in that 600x960 dp example the smaller side does not
			// exceed 600 and the device gets the 50-dp banner.
			if (Math.min(boundsWidth, boundsHeight) > 600) {
				//Tablet
				isTablet = true;
			}
			
			// Instantiate an AdView view
			if(isTablet) {
				adView = new AdView(activity, placementId, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
			} else {
				adView = new AdView(activity, placementId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
			}
			
			// Set a listener to get notified on changes or when the user interact with the ad.
			adView.setAdListener(new AdListener() {

			    @Override
			    public void onError(Ad ad, AdError adError) {
			        // Ad error callback
			    	try {
			    		// An exception thrown by the AdMob listener is caught and printed here, so
			    		// it does not travel back into the Facebook SDK callback.
			    		customEventBannerListener.onFailedToReceiveAd();
			    	} catch (Exception e) {
			    		e.printStackTrace();
			    	}
			    }

			    @Override
			    public void onAdLoaded(Ad ad) {
			        // Passes the adView field, which holds the view created by the latest banner
			        // request.
			        customEventBannerListener.onReceivedAd(adView);
			    }

			    @Override
			    public void onAdClicked(Ad ad) {
			        // Ad clicked callback
			        /* MediationBannerListener no implementa nada sobre
			         * cuando se hace un click.
			         */
			    }
			});
			
	
			
			// Load the ad into the AdView
			adView.loadAd();
			
			
		} else {
			// With no parsed parameters, no AdView is created and the failure is reported at once.
			customEventBannerListener.onFailedToReceiveAd();
		}
		
		
	}

	
	/**
	 * Maps Facebook interstitial events onto the AdMob listener: loaded becomes onReceivedAd,
	 * displayed becomes onPresentScreen, dismissed becomes onDismissScreen and an error becomes
	 * onFailedToReceiveAd.
	 */
	public class InterstitialAdListenerFacebook implements InterstitialAdListener {
		private CustomEventInterstitialListener customEventInterstitialListener;
		
		public InterstitialAdListenerFacebook(CustomEventInterstitialListener customEventInterstitialListener) {
			this.customEventInterstitialListener = customEventInterstitialListener;
		}

		@Override
	    public void onInterstitialDisplayed(Ad ad) {
	        // Interstitial displayed callback
			customEventInterstitialListener.onPresentScreen();
	    }

	    @Override
	    public void onInterstitialDismissed(Ad ad) {
	        // Interstitial dismissed callback
	    	customEventInterstitialListener.onDismissScreen();
	    }

	    @Override
	    public void onError(Ad ad, AdError adError) {
	        // Ad error callback
	    	try {
	    		// An exception from the AdMob listener is printed instead of being thrown back
	    		// into the SDK callback.
	    		customEventInterstitialListener.onFailedToReceiveAd();
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    }

	    @Override
	    public void onAdLoaded(Ad ad) {
	        // Interstitial ad is loaded and ready to be displayed
	    	customEventInterstitialListener.onReceivedAd();
	    }

	    /**
	     * Clicks are not forwarded, because the AdMob interstitial listener has no click callback.
	     */
	    @Override
	    public void onAdClicked(Ad ad) {
	        // Ad clicked callback
	    	/* MediationInterstitialListener no implementa nada sobre
	    	 * cuando se hace un click.
	    	 */
	    }	
	}

	@Override
	public String getPublisher() {
		// This adapter reports no platform tag.
		return null;
	}

	


	

}
