/*
 * Builds a Smaato BannerView from a PublicityData provider, adds it to the host ViewGroup and
 * loads banners on request. The lazily created singleton keeps the banner from the most recent
 * setup call, so setup must run before showBanner, or showBanner throws ConfigAdsException. Each
 * banner gets a SmaatoListener that, when a load fails, asks AdsManager to show its default
 * provider for the configured retry time. This manager offers no interstitials and no delayed
 * task.
 */
package com.gi.adslibrary.manager;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gi.adslibrary.AdsManager;
import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.thread.ShowAdProviderDelayedTask;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.util.Map;

/**
 * Manager que se encarga de la publicidad con Smaato
 */
public class SmaatoAdManager extends CachingAdManager {
	private static final String TAG = SmaatoAdManager.class.getSimpleName();
	
	public static final String CONFIG_TAG ="smaato";
	
	public static final String SMAATO_KEYWORDS = "adKeywords";
	public static final String SMAATO_ADSPACE_ID = "adSpaceId";
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static SmaatoAdManager thisManager;
	/**
	 * Replaced on every setup call; it stays null until the first one, which showBanner checks.
	 */
	private BannerView banner;
	
	public static SmaatoAdManager getInstance() {
		if(thisManager == null) {
			thisManager = new SmaatoAdManager();
		}
		return thisManager;
	}
	
	/**
	 * Keeps the provider data and retry time of one setup call so that a failed banner can trigger
	 * the fallback with those values.
	 */
	public class SmaatoListener implements AdListenerInterface {
		private PublicityData smaatoData;
		private long retryTime;
		
		public SmaatoListener(PublicityData data, long retry) {
			this.smaatoData = data;
			retryTime = retry;
		}
		
		@Override
		public void onReceiveAd(AdDownloaderInterface adDownloaderInterface,
				ReceivedBannerInterface receiver) {
			// A null receiver or any status other than SUCCESS counts as a failure.
			if( 
					receiver == null ||
					receiver.getStatus() != BannerStatus.SUCCESS
			   ) {
				Log.i(TAG,"AdTriple Banner Failure");
				AdsManager shareInstance = AdsManager.shareAdsManager();
				shareInstance.showDefaultAdProviderForAWhile(smaatoData,retryTime);
			} else {
				Log.i(TAG,"AdTriple Banner Success");
			}	
		}	
	}

	/**
	 * Proceso para iniciar el Smaato Banner
	 */
	@Override
	public void setup(final PublicityData smaatoProvider,
			final Activity mActivity, final ViewGroup mViewGroup)
			throws ConfigAdsException {
		
		if(smaatoProvider == null || mActivity == null || mViewGroup == null ) {
			Log.e(TAG,"Smaato Banner Error");
			throw new ConfigAdsException();
		}
		
		// The publisher id must be present and must parse as an int; for example, "abc" ends in
		// ConfigAdsException instead of a zero id.
		if (smaatoProvider.getPublisherID() == null) {
			throw new ConfigAdsException();
		}
        int publisher_id = 0;
        try {
            publisher_id = Integer.parseInt(smaatoProvider.getPublisherID());
        } catch (Exception e) {
            throw new ConfigAdsException();
        }
		// When a key is absent these defaults stand, so a missing retry time stays 0 rather than
		// DEFAULT_RETRYTIME.
		int adspace_id = 0;
		int retryTime = 0;
		String keywords = null;

		if (smaatoProvider.getParameters() != null) {
			Map<String, String> params = smaatoProvider.getParameters();
	
		// Check for AdSpace Index
			if (params.containsKey(SMAATO_ADSPACE_ID)) {
                try {
                    adspace_id = Integer.parseInt(params
                                    .get(SMAATO_ADSPACE_ID));
                } catch (Exception e) {
                    throw new ConfigAdsException();
                }
			}
			// Check for retry time
			if (params.containsKey(AdsManager.RETRYTIME)) {
				// A present but unparsable retry_time falls back to DEFAULT_RETRYTIME; a parsable one replaces
				// it, so "5000" gives 5000.
				retryTime = AdsManager.DEFAULT_RETRYTIME;
				try {
					retryTime = Integer.parseInt(params.get(AdsManager.RETRYTIME));
				} catch (Exception e) {
					
				}
			}
			if (params.containsKey(SMAATO_KEYWORDS)) {
				try {
					keywords = params.get(SMAATO_KEYWORDS);
				} catch (Exception e) {
					
				}
			}
		}
		// The banner is created here but only added to the ViewGroup at the end, after all
		// settings and the listener are applied.
		banner = new BannerView(mActivity);
		banner.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The configured Publisher and AdSpace Ids will be shown
		banner.getAdSettings().setPublisherId(publisher_id);
		banner.getAdSettings().setAdspaceId(adspace_id);
		// Here ads of all kinds will be displayed in this ad banner.
		// you could chose richmedia and image only: AdType.RICH_MEDIA
		banner.getAdSettings().setAdType(AdType.ALL);   
		// Enabling The auto-Refresher
		banner.setAutoReloadEnabled(true);
		// Keywords are set only when the adSpaceId-style parameter map contained the adKeywords
		// key.
		if (keywords !=null) {
			banner.getUserSettings().setKeywordList(keywords);
		}
		// Adding listeners to get events for received ad.
		banner.addAdListener(new SmaatoListener(smaatoProvider,retryTime));
		// Adding the view does not load an ad; loading starts in showBanner.
		mViewGroup.addView(banner);
	}

	@Override
	public void showBanner() throws ConfigAdsException {
		if(banner == null) {
			throw new ConfigAdsException();
		} else {
			// Removes AdsManager's temporary view before the new banner load begins.
			AdsManager.shareAdsManager().removeTemporaryView();
			banner.asyncLoadNewBanner();
		}
	}

	@Override
	public void showInterstitial(boolean value) throws ConfigAdsException {
		// Interstitials are not supported, so every call throws.
		throw new ConfigAdsException();
	}

	@Override
	public String getConfigTag() {
		return CONFIG_TAG;
	}

	@Override
	public ShowAdProviderDelayedTask getDelayedTask(Activity activity,
			PublicityData data, ViewGroup vg, long retryTime) {
		// No delayed task exists for this provider, so callers receive null.
		return null;
	}

	
}
