package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;

import java.util.Map;

//BANNERS de InMobi
/* Banner 320x50 {320,50}
 
 Banner 300x250 {300,250}
 
 Banner 728x90 {728,90}
 
 Banner 120x600 {120,600}
 
 Banner 160x600 {160,600}
 
 Banner 300x600 {300,600}
 
 Banner 970x250 {970,250}
 
 Banner 970x90 {970,90}
 
 Banner 320x480 {320,480}
 
 Banner 480x320 {480,320}
 
 Banner 768x1024 {768,1024}
 
 Banner 1024x768 {1024,768}
 
*/

/**
 * Class que se integra con el CustomEvent de mediation de
 * AdMob y es llamada para brindar un Ad que pueda mostrarse.
 * 
 *
 */
public class InMobiMediationEvent extends BasicMediationEvent implements CustomEventBanner,CustomEventInterstitial {

	/**
	 * INSTANCIAS DE INMOBI BANNER, INSTERSTICIAL y HANDLER.
	 */
	private IMBanner mIMAdView;
	/**
	 * Message codes for handler; not used in the code shown.
	 */
	public static final int AD_REQUEST_SUCCEEDED  = 101;
    public static final int AD_REQUEST_FAILED     = 102;
    public static final int ON_SHOW_MODAL_AD      = 103;
    public static final int ON_DISMISS_MODAL_AD   = 104;
    public static final int ON_LEAVE_APP          = 105;
    public static final int ON_CLICK              = 106;
    private IMInterstitial mIMAdInterstitial;
    private Handler handler;
    
	/**
	 * Lower-case key, to match checkParameters' lower-cased keys.
	 */
	private static final String PUBLISHER_ID = "publisherid";
	
	private static final String TAG = InMobiMediationEvent.class.getSimpleName();
	
	
	/**
	 * Forwards InMobi banner events to the AdMob banner listener.
	 */
	private class InmobiIMAdBannerListener implements IMBannerListener {
		private CustomEventBannerListener listener;
		
		public InmobiIMAdBannerListener(CustomEventBannerListener listener) {
			this.listener = listener;
		}
		
        /**
         * Notifies the Application that an ad has been successfully loaded
         */
		@Override
        public void onBannerRequestSucceeded(IMBanner imBanner) {
        	this.listener.onReceivedAd(imBanner);
        }
        /**
         * Notifies the Application that an ad request did not succeed
         * @param IMErrorCode
         */
		@Override
	    public void onBannerRequestFailed(IMBanner imBanner,IMErrorCode code) {
			this.listener.onFailedToReceiveAd();
	    }
        /**
         * Notifies the Application that the user has interacted with the ad
         * The values passed in {@link Map}will be updated upon user interaction.
         */
		@Override
        public void onBannerInteraction(IMBanner banner, Map<String, String> params) {
        
        }
        /**
         * Notifies the Application that the user has left the application
         */
		@Override
        public void onLeaveApplication(IMBanner banner)  {
			this.listener.onLeaveApplication();
			
        }
        /**
         * Notifies the Application that the user is being shown a full-screen view.
         */
        @Override
        public void onShowBannerScreen(IMBanner banner)  {
           
        
        }
        /**
         * Notifies the Application that the user has finshed the full-screen view
         * The Application should continue resume its functions from this point of time
         */
        @Override
        public void onDismissBannerScreen(IMBanner banner) {
        	this.listener.onDismissScreen();
        
        
        }
	}
	
	
	/**
	 * 
	 * Class que es utilizada por el Listener de InMobi Interstitial
	 * para definir las funciones de la clase de mediando.
	 * 
	 *
	 */
	 private class InmobiIMAdInterstitialListener implements IMInterstitialListener {
		 private CustomEventInterstitialListener listener;
			
			public InmobiIMAdInterstitialListener(CustomEventInterstitialListener listener) {
				this.listener = listener;
			}
			
		    /**
		     * Interstitial loaded; AdMob is told an ad is available.
		     */
		    public void onInterstitialLoaded(IMInterstitial imInterstitial) {
		   this.listener.onReceivedAd();
		            
				
		    }
		   
		    public void onInterstitialFailed(IMInterstitial imInterstitial, IMErrorCode errorCode) {
		        // Alerts the user that interstitial has failed to load
		    	this.listener.onFailedToReceiveAd();
		    }
		    /**
		     * Notifies the Application that the interstitial is being shown.
		     */
		    public void onShowInterstitialScreen(IMInterstitial imInterstitial) {
		   this.listener.onPresentScreen();
		   
		    }
		    
		    /**
		     * Notifies the Application that the interstitial ad has been dismissed
		     */
		    @Override
		    public void onDismissInterstitialScreen(IMInterstitial imInterstitial) {
		       this.listener.onDismissScreen();
		   
		    
		    }
		    /**
		     * Notifies the Application that the user has interacted with the ad
		     * The Map will be updated with any data upon user interaction
		     * @param Map
		     */
		    @Override
		    public void onInterstitialInteraction(IMInterstitial imInterstitial, Map<String, String> map) {
		    // Comunicate with application that interstitial has been interacted with
		 
		    }
		    /**
		     * Notifies the Application that the user has left the application
		     */
		    @Override
		    public void onLeaveApplication(IMInterstitial imInterstitial) {
		    // Comunicate with application that the user has left the application
		    this.listener.onLeaveApplication();
		    
		    
		    }
		}
	
	/**
	 * Método principal para disparar solicitudes a InMobi Banners.
	 */
	
	@Override
	public void requestBannerAd(CustomEventBannerListener customEventBannerListener,Activity activity,String eventName,String serverParameter,AdSize adSize, MediationAdRequest mediationAdRequest,Object obj) {
	
		Map<String, String> adMobParameters = this.checkParameters(serverParameter);
		String publisher_Id = adMobParameters != null ? adMobParameters.get(PUBLISHER_ID) : null;
		if(publisher_Id!= null){
		 InMobi.initialize(activity, publisher_Id);
		 mIMAdView = new IMBanner(activity, publisher_Id, IMBanner.INMOBI_AD_UNIT_320X50);
		 mIMAdView.setLayoutParams(getLayoutParams(activity, "{320,50}"));
		 mIMAdView.setIMBannerListener(new InmobiIMAdBannerListener(customEventBannerListener));
		 mIMAdView.loadBanner();
	}else {
		//Enviar error a admob.
		customEventBannerListener.onFailedToReceiveAd();
	}
}
	
	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener customEventInterstitialListener,Activity activity,String eventName,String serverParameter,MediationAdRequest mediationAdRequest,Object obj) {
		Map<String, String> adMobParameters = this.checkParameters(serverParameter);
		String publisher_Id = adMobParameters != null ? adMobParameters.get(PUBLISHER_ID) : null;
		// Called even when publisher_Id is null, before the check below.
		InMobi.initialize(activity, publisher_Id);
	
	
		if(publisher_Id!= null){
			mIMAdInterstitial = new IMInterstitial(activity, publisher_Id); 
			mIMAdInterstitial.setIMInterstitialListener(new InmobiIMAdInterstitialListener(customEventInterstitialListener));
			mIMAdInterstitial.loadInterstitial();	   
	
		}else {
			// Enviar error a admob.
			customEventInterstitialListener.onFailedToReceiveAd();
		}
	}
	
	/**
	 * Para mostrar el Interstial primero se verifica si el estado se encuentra en ready y entonces ahi se muestra.
	 */
	@Override
	public void showInterstitial() {
		// Shows nothing unless the state is READY; mIMAdInterstitial must not be null.
		if (mIMAdInterstitial.getState() == IMInterstitial.State.READY) {
			mIMAdInterstitial.show();
		}
	}

	/**
	 * Libera el banner y el interstitial de InMobi si existen.
	 */
	@Override
	public void destroy() {
		// Each object is released only if it was created.
		if(mIMAdView!= null){
		
			mIMAdView.destroy();
					
		}
		if(mIMAdInterstitial!= null){
			mIMAdInterstitial.destroy();
		}
	}
	
	/**
	 * Method para clear InMobi Banners. 
	 * No hay nada que limpiar, entonces simplemente
	 * devolvemos true.
	 * @return boolean 
	 */
	@Override
	public boolean cleanAds() {
		// Always true: InMobi has nothing to clean.
		return true;
	}
	/**
	 * 
	 *  convierte en density Independent Pixels
	 * devuelve el DisplayMetrics de las requeridas para la altura en 
	 * px independiente del dispositivo.
	 * 
	 * @param activity
	 * @param imAdSize
	 * @return
	 */
	private LinearLayout.LayoutParams getLayoutParams(Activity activity, String imAdSize) {
        float scale = activity.getResources().getDisplayMetrics().density;
        // Expects "{w,h}", for example "{320,50}"; a value without a comma throws.
        String[] vals = imAdSize.replace("{", "").replace("}", "").split(",", 2);
        // Converts dp to px with rounding; 320 at density 1.5 gives 480.
        int width = (int) (Integer.parseInt(vals[0])* scale + 0.5f);
        int height = (int) (Integer.parseInt(vals[1]) * scale + 0.5f);
        
        return new LinearLayout.LayoutParams(width, height);
    }

	/**
	 * InMobi no devuelve tag de plataforma.
	 * @return null
	 */
	@Override
	public String getPublisher() {
		return null;
	}

	
	/**
	 * Does nothing if no interstitial has been requested yet.
	 */
	public void onShowAd(View view)  {
        if(mIMAdInterstitial!=null)
            mIMAdInterstitial.show();
    }

	


	
		
	
	
}
