/*
 * Bridges StartApp banners and interstitials to AdMob's custom-event interfaces. Both request
 * paths parse a developer id and an app id, fail if either is missing, and otherwise initialise
 * the StartApp SDK with them. The banner path creates a Banner whose listener passes the view or a
 * failure to AdMob, sized in pixels from the AdMob AdSize and centred horizontally. The
 * interstitial path keeps a StartAppAd in a field, loads it through StartAppInterstitialListener,
 * and showInterstitial shows it only once it reports ready. destroy and cleanAds do no work, and
 * getPublisher returns null.
 */
package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.startapp.publish.Ad;
import com.startapp.publish.AdEventListener;
import com.startapp.publish.StartAppAd;
import com.startapp.publish.banner.Banner;
import com.startapp.publish.banner.BannerListener;

import java.util.Map;

public class StartAppMediationEvent extends BasicMediationEvent implements CustomEventBanner, CustomEventInterstitial {

    /**
     * Parameter key, read as a string by both request paths.
     */
    private static final String DEVELOPER_ID = "developerid";
    private static final String APP_ID = "appid";

    public static final String CONFIG_TAG = "StartApp";

    private Banner startAppBanner;
    /**
     * Replaced by every interstitial request whose parameters parse, even when its ids are
     * missing.
     */
    private StartAppAd startAppAd;

    @Override
    public void requestBannerAd(final CustomEventBannerListener customEventBannerListener, Activity activity, String label, String serverparams, final AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        Log.d(AdmobMediationAdManager.TAG, "STARTAPP -> Se pide banner");

        Map<String, String> parameters = checkParameters(serverparams);

        if (parameters != null){
            String developerId = getParameterString(parameters, DEVELOPER_ID);
            String appId = getParameterString(parameters, APP_ID);

            // If either id is missing the request fails without initialising the SDK.
            if (developerId == null || appId == null){
                customEventBannerListener.onFailedToReceiveAd();
            }
            else{
                // Static initialisation that uses the ids from this request's parameters.
                StartAppAd.init(activity, developerId, appId);

                // Receive and failure are passed on together with the banner view, while clicks
                // are ignored.
                Banner startAppBanner = new Banner(activity, new BannerListener() {
                    @Override
                    public void onReceiveAd(View banner) {
                        customEventBannerListener.onReceivedAd(banner);
                    }

                    @Override
                    public void onFailedToReceiveAd(View banner) {
                        customEventBannerListener.onFailedToReceiveAd();
                    }

                    @Override
                    public void onClick(View banner) {

                    }
                });

                // The AdMob size is converted to pixels for this activity's display. A 320x50 size
                // at a density of 2.0, for example, becomes 640x100 px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(adSize.getWidthInPixels(activity), adSize.getHeightInPixels(activity));
                params.gravity = Gravity.CENTER_HORIZONTAL;
                startAppBanner.setLayoutParams(params);
            }
        }
        else{
            customEventBannerListener.onFailedToReceiveAd();
        }
    }

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener customEventInterstitialListener, Activity activity, String label, String serverparams, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        Log.d(AdmobMediationAdManager.TAG, "START_APP -> Se pide interstitial");

        Map<String, String> parameters = checkParameters(serverparams);

        if (parameters != null){
            // Created before the ids are checked, so a request that fails on missing ids still
            // replaces the previous ad object.
            this.startAppAd = new StartAppAd(activity);
            String developerId = getParameterString(parameters, DEVELOPER_ID);
            String appId = getParameterString(parameters, APP_ID);

            if (developerId == null || appId == null){
                customEventInterstitialListener.onFailedToReceiveAd();
            }
            else{
                StartAppAd.init(activity, developerId, appId);
                // The load result comes back through StartAppInterstitialListener.
                this.startAppAd.loadAd(new StartAppInterstitialListener(customEventInterstitialListener));
            }
        }
        else{
            customEventInterstitialListener.onFailedToReceiveAd();
        }
    }

    @Override
    public void showInterstitial() {
        // If no ad is loaded and ready, nothing is shown and AdMob gets no callback.
        if (this.startAppAd != null && this.startAppAd.isReady()) {
            this.startAppAd.showAd();
        }
    }
    /**
     * No cleanup is done here, and any StartAppAd in the field stays referenced.
     */
    @Override
    public void destroy() {

    }

    @Override
    public boolean cleanAds() {
        return false;
    }

    @Override
    public String getPublisher() {
        return null;
    }

    /**
     * Connects one AdMob interstitial request to StartApp's load callbacks.
     */
    public class StartAppInterstitialListener implements AdEventListener {

        private CustomEventInterstitialListener listener;

        public StartAppInterstitialListener(CustomEventInterstitialListener listener){
            this.listener = listener;
        }

        @Override
        public void onReceiveAd(Ad ad) {
            // A received but null ad is reported to AdMob as a failure.
            if (ad != null) {
                Log.d(AdmobMediationAdManager.TAG, "STARTAPP -> Listener Interstital - Se llama a onReceiveAd Success");
                listener.onReceivedAd();
            } else {
                Log.d(AdmobMediationAdManager.TAG, "STARTAPP -> Listener Interstital - Se llama a onReceiveAd Failure");
                listener.onFailedToReceiveAd();
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            Log.d(AdmobMediationAdManager.TAG, "STARTAPP -> Listener Banner - Se llama a onReceiveAd Failure");
            listener.onFailedToReceiveAd();
        }
    };
}
