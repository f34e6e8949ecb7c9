package com.gi.adslibrary.mediation;

import android.app.Activity;

import com.appfireworks.android.listener.AppModuleListener;
import com.appfireworks.android.track.AppTracker;
import com.bhlsgnhcymhaaccrk.AdController;
import com.bhlsgnhcymhaaccrk.AdListener;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.Map;

/**
 * LeadBolt interstitial adapter. It caches the ad on request and displays it on show.
 */
public class LeadBoltMediationEvent extends BasicMediationEvent implements CustomEventInterstitial{

	private static final String INTERSTITIAL_ID = "section_id";
	private static final String APP_TRACKER_ID 		= "apptracker_id";

	private String interstitialId;	
	private String apptrackerId;

	private AdController interstitial;

	private Activity act;

		@Override
		public void destroy() {
			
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
			act = activity;
			// Recuperamos los parámetros
			Map<String, String> parameters = checkParameters(serverparams);
			
			if (parameters != null){
				interstitialId = getParameterString(parameters, INTERSTITIAL_ID);
				apptrackerId = getParameterString(parameters, APP_TRACKER_ID);
				// The tracker session is started with whatever "apptracker_id" holds, even null,
				// before the ad controller is created.
				AppTracker.startSession(act,apptrackerId,new AppModuleListener() {

					// when this method is called, you should program that changes when module is loaded, for example show a button				
					@Override
					public void onModuleLoaded() {							
					}

					//when this method is called, you should program that changes when module is failed		
					@Override		
					public void onModuleFailed() {								
					}

					//when this method is called, you should program that changes when module is already closed by the user or for any other reason						
					@Override						
					public void onModuleClosed() {														
					}

					// if there is any method to interact with the cache, this method is called when module is already cached
					@Override					
					public void onModuleCached() {							
					}
				});
				// Most LeadBolt events are ignored; only failure, load and cache are forwarded to
				// AdMob.
				interstitial = new AdController(act, interstitialId, new AdListener() {
					
					@Override					    
				    public void onAdAlreadyCompleted() {				    								    				    	
				    }
			        
			        @Override					    	
				    public void onAdClicked() {				    								    				    	
				    }

					@Override					    	
				    public void onAdClosed() {							    								    				    	
				    }

					@Override					    	
				    public void onAdCompleted() {					    								    				    	
				    }

					@Override					    	
				    public void onAdFailed() {					    								    				    	
						customEventInterstitialListener.onFailedToReceiveAd();	
				    }

					@Override
				    public void onAdProgress() {					    								    				    	
				    }

					@Override					    	
				    public void onAdResumed() {					    								    				    	
				    }

					// onAdLoaded fires after showInterstitial calls loadAd, so it is mapped to
					// onPresentScreen rather than to a received ad.
					@Override					    	
				    public void onAdLoaded() {
						customEventInterstitialListener.onPresentScreen();
				    }

					@Override					    	
				    public void onAdPaused() {							    								    				    	
				    }
					
				
					// The ad counts as received once it is cached, not when it is shown.
					@Override
					public void onAdCached() {
						customEventInterstitialListener.onReceivedAd();						
					}
				});
				// This only fills the cache; nothing is shown until showInterstitial.
				interstitial.loadAdToCache();				
			}else{
				customEventInterstitialListener.onFailedToReceiveAd();				
			}
		}

		

		@Override
		public void showInterstitial() {		
			// Does nothing when no request succeeded in creating a controller.
			if(interstitial!=null)
					interstitial.loadAd();	
		}	
	}
