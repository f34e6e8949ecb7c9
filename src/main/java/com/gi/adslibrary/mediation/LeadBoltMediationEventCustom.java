package com.gi.adslibrary.mediation;

import android.app.Activity;

import com.appfireworks.android.listener.AppModuleListener;
import com.appfireworks.android.track.AppTracker;
import com.bhlsgnhcymhaaccrk.AdController;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.Map;

/**
 * LeadBolt variant driven by the AppTracker module API, using a "location_code" parameter instead
 * of an ad controller.
 */
public class LeadBoltMediationEventCustom extends BasicMediationEvent implements CustomEventInterstitial{

	private static final String INTERSTITIAL_ID = "section_id";
	private static final String APP_TRACKER_ID 		= "apptracker_id";
	private static final String LOCATION_CODE = "location_code";

	private String interstitialId;	
	private String apptrackerId;
	private String locationCode;
	
	private boolean moduleLoaded, moduleCached;
	private AdController interstitial;

	private Activity act;

		@Override
		public void destroy() {
			// Ends the tracker session opened in requestInterstitialAd.
			AppTracker.closeSession(act, true);			
		}


		//Extra methods
		@Override
		public boolean cleanAds() {							
			return false;
		}
		
		@Override
		public String getPublisher() {						
			return null;
		}

		//Request and Show Interstitial methods

	
		@Override
		public void requestInterstitialAd(final CustomEventInterstitialListener customEventInterstitialListener, Activity activity, String label, String serverparams, MediationAdRequest mediationAdRequest, Object customEventExtra) {
			// Both flags are reset for each new request.
			moduleCached = moduleLoaded = false;
			act = activity;
			// Recuperamos los parámetros
			Map<String, String> parameters = checkParameters(serverparams);
			
			if (parameters != null){
				interstitialId = getParameterString(parameters, INTERSTITIAL_ID);
				apptrackerId = getParameterString(parameters, APP_TRACKER_ID);
				locationCode = getParameterString(parameters, LOCATION_CODE);
				AppTracker.startSession(act,apptrackerId,new AppModuleListener() {

					// when this method is called, you should program that changes when module is loaded, for example show a button				
					@Override
					public void onModuleLoaded() {
						// The module load is reported as a received ad, then the module for the
						// location code is cached for the later show.
						customEventInterstitialListener.onReceivedAd();
						AppTracker.loadModuleToCache(act, locationCode);
					}

					//when this method is called, you should program that changes when module is failed		
					@Override		
					public void onModuleFailed() {								
						customEventInterstitialListener.onFailedToReceiveAd();						
					}

					//when this method is called, you should program that changes when module is already closed by the user or for any other reason						
					@Override						
					public void onModuleClosed() {														
					}

					// if there is any method to interact with the cache, this method is called when module is already cached
					@Override					
					public void onModuleCached() {
						// Recorded only; no code here reads this flag.
						moduleCached = true;
					}
				});
			}else{
				customEventInterstitialListener.onFailedToReceiveAd();
			}
		}

		@Override
		public void showInterstitial() {
		// Loads and displays the module for the location code kept from the last request.
		AppTracker.loadModule(act, locationCode);	
		}
	}
