/*
 * Bridges Smaato banners and interstitials to AdMob's custom-event interfaces. A banner request
 * parses positive publisher and adspace ids, hides the previous banner, and builds a BannerView
 * sized 320x50 dp, or 728x90 dp for the IAB leaderboard. SmaatoListener then reports the result to
 * AdMob. The banner view and the bannerRequested flag are static and shared by every instance,
 * which allows one banner load at a time across the process. cleanAds and the listener reset that
 * flag. The interstitial is held per instance, and showInterstitial uses it directly, so a request
 * must come first.
 */
package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.gi.adslibrary.manager.SmaatoAdManager;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.debug.Debugger;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

import java.util.Map;

public class SmaatoMediationEvent extends BasicMediationEvent implements CustomEventBanner, CustomEventInterstitial {

    /**
     * Parameter key read as an int, for both banners and interstitials.
     */
    private static final String PUBLISHER_ID = "publisherid";
    private static final String ADSPACE_ID = "adspaceid";

    /**
     * Tag for the interstitial error log, separate from the manager's shared tag.
     */
    private static final String TAG = SmaatoMediationEvent.class.getSimpleName();

    private Interstitial interstitial;
    /**
     * Static, so every instance shares it and each new banner request replaces it. SmaatoListener
     * hands AdMob this field, not the view it was registered on.
     */
    private static BannerView banner;

    /**
     * True from the start of a banner load until its response arrives or cleanAds runs.
     */
    private static boolean bannerRequested = false;

    public SmaatoMediationEvent() {
        super();
    }

    // Request

    @Override
    public void requestBannerAd(CustomEventBannerListener customEventBannerListener, Activity activity, String label, String serverparams, AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        Log.d(AdmobMediationAdManager.TAG, "SMAATO -> Se pide banner");

        Map<String, String> parameters = checkParameters(serverparams);

        if (parameters != null){

            // Both ids must be positive, which is checked below. A publisher id of 0, for example,
            // fails the request at once.
            int publisherId = getParameterInt(parameters, PUBLISHER_ID);
            int adSpaceId = getParameterInt(parameters, ADSPACE_ID);

            // Los parametros del anuncio son inválidos
            if ( (publisherId <= 0) || (adSpaceId <= 0) ){
                customEventBannerListener.onFailedToReceiveAd();
            }
            else{

                // While one load is in flight, later requests fail at once.
                if (!bannerRequested){
                    // Primero limpiamos el anuncio anterior
                    cleanAds();

                    // A new view is built for each request. The cleanAds call just before hid the
                    // old one and cleared the flag, which is set again after the load starts.
                    banner = new BannerView(activity);

                    //Set your publisherId and adspaceId. Always use ints as args.
                    banner.getAdSettings().setPublisherId(publisherId);
                    banner.getAdSettings().setAdspaceId(adSpaceId);
                    banner.getAdSettings().setAdType(AdType.ALL);

                    // Any size other than the IAB leaderboard gets the default 320x50. pixelToDp
                    // treats its argument as dp and returns pixels, so at a density of 2.0 the
                    // result is a 640x100 px frame.
                    if (adSize != AdSize.IAB_LEADERBOARD) {
                        banner.setLayoutParams(new FrameLayout.LayoutParams((int) this.pixelToDp(activity, 320), (int) this.pixelToDp(activity, 50)));
                        banner.getAdSettings().setAdDimension(AdDimension.DEFAULT);
                    }
                    else{
                        banner.setLayoutParams(new FrameLayout.LayoutParams((int) this.pixelToDp(activity, 728), (int) this.pixelToDp(activity, 90)));
                        banner.getAdSettings().setAdDimension(AdDimension.LEADERBOARD);
                    }
                    // Every Smaato banner is requested with the COPPA flag on.
                    banner.getUserSettings().setCOPPA(true);
                    // With auto reload off, the view loads only when asyncLoadNewBanner is called,
                    // so each load matches one AdMob request.
                    banner.setAutoReloadEnabled(false);

                    //Register listener for banner events
                    banner.addAdListener(new SmaatoListener(customEventBannerListener));
                    // The outcome arrives in SmaatoListener.onReceiveAd, which also clears
                    // bannerRequested.
                    banner.asyncLoadNewBanner();
                    bannerRequested = true;
                } else {
                    // Reached while an earlier banner load is still pending.
                    customEventBannerListener.onFailedToReceiveAd();
                }
            }
        }
        else{
            customEventBannerListener.onFailedToReceiveAd();
        }

    }

    @Override
    public void requestInterstitialAd(final CustomEventInterstitialListener customEventInterstitialListener, Activity activity, String label, String serverparams, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        // A static call that sets Smaato's debug mode to 1 on every interstitial request.
        Debugger.setDebugMode(1);

        Map<String, String> parameters = checkParameters(serverparams);

        // Only the publisher key is checked here; a missing or non-numeric id below gives 0, which
        // Smaato refuses through the listener.
        if (parameters == null || !parameters.containsKey(PUBLISHER_ID)) {
            Log.d(TAG, "SMAATO -> Error request interstitial");
            customEventInterstitialListener.onFailedToReceiveAd();
        } else {
            // Replaces any interstitial from an earlier request on this instance.
            this.interstitial = new Interstitial(activity);
            this.interstitial.setInterstitialAdListener(new SmaatoInterstitialListener(customEventInterstitialListener));

            int publisherId = getParameterInt(parameters, PUBLISHER_ID);
            int adSpaceId = getParameterInt(parameters, ADSPACE_ID);

            this.interstitial.getAdSettings().setPublisherId(publisherId);
            this.interstitial.getAdSettings().setAdspaceId(adSpaceId);
            // SmaatoInterstitialListener turns ready into onReceivedAd and a load failure into
            // onFailedToReceiveAd.
            this.interstitial.asyncLoadNewBanner();
        }
    }

    @Override
    public void showInterstitial() {
        // Needs a prior interstitial request, because the field is used without a null check.
        this.interstitial.show();
    }

    /**
     * Only load failure and readiness reach AdMob. The will-close, will-show and landing-page
     * events are just logged.
     */
    private class SmaatoInterstitialListener implements InterstitialAdListener {

        private CustomEventInterstitialListener listener;

        public SmaatoInterstitialListener(CustomEventInterstitialListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFailedToLoadAd() {
            Log.d(AdmobMediationAdManager.TAG, "SMAATO -> onFailedToLoadAd");
            this.listener.onFailedToReceiveAd();
        }

        @Override
        public void onReadyToShow() {
            Log.d(AdmobMediationAdManager.TAG, "SMAATO -> onReadyToShow");
            this.listener.onReceivedAd();
        }

        @Override
        public void onWillClose() {
            Log.d(AdmobMediationAdManager.TAG, "SMAATO -> onWillClose");
        }

        @Override
        public void onWillOpenLandingPage() {
            Log.d(AdmobMediationAdManager.TAG, "SMAATO -> onWillOpenLandingPage");
        }

        @Override
        public void onWillShow() {
            Log.d(AdmobMediationAdManager.TAG, "SMAATO -> onWillShow");
        }
    }

////////////////////////////////

    // Show / Hide

    @Override
    public void destroy() {
        // Drops only the shared banner reference. It leaves bannerRequested and the interstitial
        // untouched.
        banner = null;
    }

    @Override
    public boolean cleanAds() {
        // Becomes true only when a banner existed to hide.
        boolean res = false;

        if (banner != null) {
            // The view is hidden, not removed, and stays referenced until a new request or destroy
            // replaces it.
            banner.setVisibility(View.GONE);
            res = true;
        }

        // Indicamos que se permite pedir un nuevo anuncio
        bannerRequested = false;
        return res;
    }

    // Extra

    @Override
    public String getPublisher() {
        // The publisher reported is the config tag of the SmaatoAdManager singleton.
        SmaatoAdManager smaato = SmaatoAdManager.getInstance();
        return smaato.getConfigTag();
    }

    private float pixelToDp(Context context, float pixelValue) {
        // Converts a dp value into pixels for the context's display metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixelValue, context.getResources().getDisplayMetrics());
    }


    // Para poder enviar el CustomEventBannerListener asociado a una request
    public class SmaatoListener implements AdListenerInterface {

        /**
         * The AdMob listener of the request that created this listener.
         */
        private CustomEventBannerListener listener;

        public SmaatoListener(CustomEventBannerListener listener){
            this.listener = listener;
        }

        @Override
        public void onReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface banner) {

            // 	NO_AD_AVAILABLE, INVALID_REQUEST, TECHNICAL_ERROR, WHITESPACE_RESPONSE, SUCCESS;
            if (banner != null && banner.getStatus() == BannerStatus.SUCCESS) {
                Log.d(AdmobMediationAdManager.TAG, "SMAATO -> Listener Banner - Se llama a onReceiveAd Success");
                // Passes the static view, which is the latest banner built by any instance.
                listener.onReceivedAd(SmaatoMediationEvent.banner);
            } else {
                Log.d(AdmobMediationAdManager.TAG, "SMAATO -> Listener Banner - Se llama a onReceiveAd Failure");
                listener.onFailedToReceiveAd();
            }
            // Cleared on success and on failure, so the next banner request can go ahead.
            SmaatoMediationEvent.bannerRequested = false;
        }
    };
}
