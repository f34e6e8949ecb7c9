package com.gi.adslibrary;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.data.banner.DefaultBannerConfig;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.manager.AdmobAdManager;
import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.gi.adslibrary.manager.ChartBoostAdManager;
import com.gi.adslibrary.manager.SmaatoAdManager;
import com.gi.adslibrary.parser.AdsParser;
import com.gi.adslibrary.util.InternetConnection;
import com.gi.remoteconfig.parser.ConfigParser;

import org.json.JSONObject;

import java.util.ArrayList;

public class AdsManager {

	protected static AdsManager adsManager;

	protected Activity context;

	protected ViewGroup layoutInterstitialGroup;

	public ViewGroup layoutAdsGroup;

	public static final int RESULT_INTERSTITIAL = 0;
	public static final int RESULT_NOTHING = -1;
	public static final int RESULT_FRIEND_COLLECTION = 1337;
	
	/**
	 * 60 * 1000 ms is 60 seconds.
	 */
	public static final int DEFAULT_RETRYTIME = 60 * 1000;
	public static final String RETRYTIME = "retry_time";
	
	public static final String FRIEND_COLLECTION = "friend_collection";

	private static final String TAG = AdsManager.class.getSimpleName();

	private static final String S3_ADSLIBRARY_BUCKET = "https://s3.amazonaws.com/ads5.iphone/Android/config_";
	
	public PublicityData provider;
	private View temporaryView;
	private boolean showTemporary = true;

	// Lista de addViews!
	ArrayList<View> adsViewList;

	/**
	 * Instances come only from shareAdsManager or a subclass. The static field is protected, so a
	 * subclass can install its own instance before the first call.
	 */
	protected AdsManager() {

	}

	public static AdsManager shareAdsManager() {
		if (adsManager == null)
			adsManager = new AdsManager();

		return adsManager;
	}

	/**
	 * Metodo que determina si hay otro AdProvider tras el adprovider que se le
	 * pasa. Si lo hay le dice al adRebel de que lo muestre durante un tiempo y
	 * que luego vuelva al adprovider original.
	 * 
	 * @param adsProvider
	 * @return boolean
	 */
	protected boolean hasAnotherProviders(PublicityData adsProvider)
			throws ConfigAdsException {
		return false;
	}

	protected void showCustomDefaultAdProviderForAWhile(
			PublicityData currentProvider, PublicityData defaultProvider,
			long retryTime) {

	}

	public void loadConfig(final Activity activity, final boolean amazonBuild) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				try {
					String packageName = activity.getPackageName();

					// Example: package com.foo gives the bucket prefix plus "com.foo.json", or
					// plus "com.foo_amazon.json" for an Amazon build.
					String s3_url = S3_ADSLIBRARY_BUCKET + packageName;
					if (amazonBuild) {
						s3_url += "_amazon" + ".json";
					} else {
						s3_url += ".json";
					}

					// This runs off the UI thread because it is a network request. Any failure,
					// including a missing ads key, is only printed, and the parser keeps whatever
					// it held before.
					JSONObject config = ConfigParser.shareConfigParser()
							.loadConfigParserRequest(s3_url);

					JSONObject adsLibConfig = config.getJSONObject(AdsParser.TAG_ADS);

					AdsParser.shareAdsParser().loadAdsParser(adsLibConfig);

				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}
		}.execute();
	}

	/**
	 * Metodo que comprueba si debe mostrar un interstial y lo muestra
	 */
	public void configInterstitials(final Activity activity) {
		// Runs on the UI thread because showing an ad touches views. The result value is
		// discarded.
		if (activity != null)
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					configInterstitials(activity, true);
				}
			});
	}
	
	/**
	 * Metodo que comprueba si debe mostrar un interstial y lo muestra
	 * 
	 * @param activity
	 * @param adsEnabled
	 * @return Si no muestra anuncios devolvera RESULT_NOTHING
	 * 		   Si muestra anuncios devolvera RESULT_INTERSTITIAL
	 *         Si hay otros callbacks como Friend Collection devolvera su valor correspondiente
	 */
	public Integer configInterstitials(final Activity activity,
			boolean adsEnabled) {
		return configInterstitials(activity, adsEnabled, true);
	}

	/**
	 * Sobrecarga del metodo que comprueba si debe mostrar un interstial y lo
	 * muestra o solo lo cachea segun autostart.
	 * 
	 * @param activity
	 * @param adsEnabled
	 * @param autostart
	 * @return Si no muestra anuncios devolvera RESULT_NOTHING
	 * 		   Si muestra anuncios devolvera RESULT_INTERSTITIAL
	 *         Si hay otros callbacks como Friend Collection devolvera su valor correspondiente
	 */
	public Integer configInterstitials(Activity activity, boolean adsEnabled,
			boolean autostart) {
		return configInterstitials(activity, adsEnabled, autostart, null);
	}

	/**
	 * Sobrecarga del metodo que comprueba si debe mostrar un interstial y lo
	 * muestra, le facilita ademas un viewgroup donde si debe mostrar un
	 * Interstial inserte el largo y el ancho a 0 para que no se vea !.
	 * 
	 * @param activity
	 * @param adsEnabled
	 * @param autostart
	 * @return Si no muestra anuncios devolvera RESULT_NOTHING
	 * 		   Si muestra anuncios devolvera RESULT_INTERSTITIAL
	 *         Si hay otros callbacks como Friend Collection devolvera su valor correspondiente
	 */
	public Integer configInterstitials(Activity activity, boolean adsEnabled,
			boolean autostart, ViewGroup layoutInterstitialGroup) {

		// The result starts as RESULT_NOTHING, so disabled ads, no connection, no provider or an
		// exception all return -1.
		Integer result = RESULT_NOTHING;
		
		context = activity;
		this.layoutInterstitialGroup = layoutInterstitialGroup;

		if (adsEnabled && InternetConnection.checkConnection(context)) {
			try {
				PublicityData adsProviderInterstitial = AdsParser
						.shareAdsParser()
						.getInterstitialPublisherByCountryIsoCode(false);
				if (adsProviderInterstitial != null) {
					Integer id = adsProviderInterstitial.getId();
					// The ids -1 (nothing) and 1337 (friend collection) are returned to the caller
					// as they are and no interstitial is shown. Any other id shows or caches an
					// interstitial and returns 0.
					if (id == RESULT_NOTHING
							|| id == RESULT_FRIEND_COLLECTION) {
						result = id;
					} else {
						this.showInterstitial(activity,
								adsProviderInterstitial, autostart);
						result = RESULT_INTERSTITIAL;
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "Error showing interstitial");
				result = RESULT_NOTHING;
			}
		}
		Log.e(TAG, "Interstitial " + result);
		return result;
	}

	private void showInterstitial(Activity activity,
			PublicityData adsProviderInterstitial, boolean autostart) {
		if (adsProviderInterstitial != null) {
			// The provider is recorded before setup, so getProvider reflects the selection even if
			// setup then throws.
			provider = adsProviderInterstitial;
			try {
				String providerName = adsProviderInterstitial.getName()
						.toLowerCase();

				// AdMob is checked before AdMob Mediation. Mediation is used only when the
				// provider has an interstitial. A name that matches neither tag does nothing here.
				if (providerName.equalsIgnoreCase(AdmobAdManager.getInstance()
						.getInterstitialConfigTag())) {
					Log.d(TAG, "Publicidad seleccionada AdMobInterstitial");
					AdmobAdManager.getInstance().setup(adsProviderInterstitial,
							activity, layoutAdsGroup);
					// With autostart false the ad is only cached. It is shown later through
					// showCachedInterstitial.
					if (autostart) {
						AdmobAdManager.getInstance().showInterstitial();
					} else {
						AdmobAdManager.getInstance().cacheInterstitial();
					}
				} else if (providerName.equalsIgnoreCase(AdmobMediationAdManager.getInstance()
						.getConfigTag()) && adsProviderInterstitial.hasInterstitial()) {
					Log.d(TAG, "Publicidad seleccionada AdmobMediation con Interstitial");
					AdmobMediationAdManager.getInstance().setup(adsProviderInterstitial,
							activity, layoutAdsGroup, layoutInterstitialGroup);
					if (autostart) {
						AdmobMediationAdManager.getInstance().showInterstitial();
					} else {
						AdmobMediationAdManager.getInstance().cacheInterstitial();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Metodo que muestra los intersticiales que hayan sido cacheados con AdMob
	 * o AdMob Mediation.
	 */
	public void showCachedInterstitial() {
		// The provider is selected again from the parser, so the same configuration must still be
		// loaded that cached the interstitial.
		PublicityData adsProviderInterstitial = AdsParser
				.shareAdsParser().getInterstitialPublisherByCountryIsoCode(
						false);
		if (adsProviderInterstitial != null) {
			provider = adsProviderInterstitial;
			try {
				String providerName = adsProviderInterstitial.getName()
						.toLowerCase();

				if (providerName.equalsIgnoreCase(AdmobAdManager.getInstance()
						.getInterstitialConfigTag())) {
					Log.d(TAG,
							"Publicidad seleccionada AdMobInterstitial Cacheada");
					AdmobAdManager.getInstance().showCachedInterstitial();
				} else if (providerName
						.equalsIgnoreCase(AdmobMediationAdManager.getInstance()
								.getConfigTag()) && adsProviderInterstitial.hasInterstitial()) {
					Log.d(TAG,
							"Publicidad seleccionada AdmobMediation con Interstitial Cacheada");
					AdmobMediationAdManager.getInstance().showCachedInterstitial();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Metodo que configura la publicidad en un viewGroup Lo hace en el gravity
	 * bottom!
	 * 
	 * @param pContext
	 * @param adsEnabled
	 */
	public void configAds(final Activity pContext, boolean adsEnabled) {
		configAds(pContext, adsEnabled, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * Sobrecarga del metodo que configura la publicidad , en este ocasion le
	 * passamos nosotros el gravity :)
	 * 
	 * @param pContext
	 * @param adsEnabled
	 * @param gravity
	 */
	public void configAds(final Activity pContext, final boolean adsEnabled,
			final int gravity) {
		if (pContext != null)
			pContext.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Resources res = pContext.getResources();
					String packageName = pContext.getPackageName();

					try {
						// The root of the decor view is cast to FrameLayout when the container is
						// added, so the window root must be a FrameLayout.
						ViewGroup rootView = (ViewGroup) pContext.getWindow()
								.getDecorView()
								.findViewById(android.R.id.content)
								.getRootView();

						// The container is found by resource name, so the host app must define the
						// id layoutAdsGroup and the layout ads_container. Once inflated and
						// attached, later calls find it and reuse it.
						ViewGroup linearAds = (ViewGroup) rootView
								.findViewById(res.getIdentifier(
										"layoutAdsGroup", "id", packageName));
						if (linearAds == null) {
							 ViewGroup adsLayoutContainer = (ViewGroup) pContext.getLayoutInflater()
									.inflate( res.getIdentifier("ads_container", "layout", packageName), null);
							 linearAds = (ViewGroup) adsLayoutContainer.findViewById(res.getIdentifier(
										"layoutAdsGroup", "id", packageName));
							((LinearLayout) linearAds).setGravity(gravity);
							((FrameLayout) rootView).addView(adsLayoutContainer);
							
							// The container is attached last, so it is brought in front of the
							// activity content to stay visible.
							adsLayoutContainer.bringToFront();
							adsLayoutContainer.requestLayout();
							adsLayoutContainer.invalidate();
							
						}
						// Old ad views are cleared before a provider adds its own.
						linearAds.removeAllViews();
						linearAds.setVisibility(View.VISIBLE);
						AdsManager.this.configAds(pContext, linearAds, adsEnabled);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

	}

	/**
	 * Metodo que te pide un activity y un viewgroup para representar los ads de
	 * AdWhirl
	 * 
	 * @param pContext
	 * @param adsLayoutContainer
	 */
	public void configAds(final Activity pContext, View adsLayoutContainer,
			boolean adsEnabled) {
		configAds(pContext, adsLayoutContainer, adsEnabled, null);
		
	}
	
	public void configAds(final Activity pContext, View adsLayoutContainer,
			boolean adsEnabled, final DefaultBannerConfig defaultBannerConfig) {
		
		try {
			this.context = pContext;
			this.layoutAdsGroup = (ViewGroup) adsLayoutContainer;
			adsViewList = new ArrayList<View>();

			// The placeholder banner is set up before the provider is chosen, so it can occupy the
			// slot while the real ad loads.
			configDefaultBanner(pContext, defaultBannerConfig);
			
			if (adsEnabled && InternetConnection.checkConnection(context)) {
				
				
				PublicityData adsProvider = AdsParser.shareAdsParser()
						.getBannerPublisherByCountryIsoCode(false);	
				
				// If the chosen provider throws, the default provider is tried once. An exception
				// from that fallback reaches the outer catch, which empties and hides the
				// container.
				try {
					setupProvider(adsViewList, adsProvider);
				} catch (Exception e) {
					Log.e(TAG, "Error initializing ads, insert default");
					Log.d(TAG, "Error -> Publicidad seleccionada AdWhirl");
					PublicityData defaultProvider = AdsParser.shareAdsParser()
							.getBannerPublisherByCountryIsoCode(true);					
					setupProvider(adsViewList, defaultProvider);
				}
				if (layoutAdsGroup != null && adsViewList.size() > 0) {
					for (View view : adsViewList) {
						layoutAdsGroup.removeView(view);
					}

				}

			} else {
				Log.e(TAG, "Ads disabled");
				// With ads disabled or no connection, the container is emptied and hidden.
				if (this.layoutAdsGroup != null) {
					this.layoutAdsGroup.removeAllViews();
					this.layoutAdsGroup.setVisibility(View.GONE);
				}

			}
		} catch (Exception e) {
			Log.e(TAG, "Error initializing ads");

			ViewGroup adWhirlLayout = (ViewGroup) adsLayoutContainer;

			if (adWhirlLayout != null) {
				adWhirlLayout.removeAllViews();
				adWhirlLayout.setVisibility(View.GONE);
			}
		}
	}

	private void setupProvider(ArrayList<View> adsViewList,
			PublicityData adsProvider) throws ConfigAdsException {
		if (adsProvider != null && adsProvider.getName() != null) {
			String providerName = adsProvider.getName().toLowerCase();

			if (providerName.equalsIgnoreCase(AdmobAdManager.getInstance()
					.getConfigTag())) {
				AdmobAdManager.getInstance().setup(adsProvider, context,
						layoutAdsGroup);
				AdmobAdManager.getInstance().showBanner();
			} else if (providerName.equalsIgnoreCase(SmaatoAdManager
					.getInstance().getConfigTag())) {
				Log.d(TAG, "Publicidad seleccionada Smaato");
				SmaatoAdManager.getInstance().setup(adsProvider, context,
						layoutAdsGroup);
				SmaatoAdManager.getInstance().showBanner();
			} else if (providerName.equalsIgnoreCase(AdmobMediationAdManager.getInstance()
					.getConfigTag())) {
				AdmobMediationAdManager.getInstance().setup(adsProvider,
						context, layoutAdsGroup, layoutInterstitialGroup);
				AdmobMediationAdManager.getInstance().showBanner();
			}  else if (providerName.equalsIgnoreCase(ChartBoostAdManager
					.getInstance().getConfigTag())) {
				// This provider is only set up here. No banner is shown for it.
				Log.d(TAG, "Publicidad seleccionada Youmi");
				ChartBoostAdManager.getInstance().setup(adsProvider,
						context, layoutAdsGroup);
			} else if (!hasAnotherProviders(adsProvider)) {
				Log.d(TAG, "Publicidad seleccionada AdWhirl");
				PublicityData defaultProvider = AdsParser.shareAdsParser()
						.getBannerPublisherByCountryIsoCode(true);
				// If the default provider is the same object with the same unknown name,
				// setupProvider stops here. Without this check it would call itself again with the
				// same input without end.
				if (defaultProvider != adsProvider)
					setupProvider(adsViewList, defaultProvider);
			}
		}
	}

	/**
	 * Metodo que me pide un puteadico proveedor de ads para ensenar durantes
	 * unos milisegundos.
	 * 
	 * @param currentProvider
	 * @param retryTime
	 */
	public void showDefaultAdProviderForAWhile(
			final PublicityData currentProvider, final long retryTime) {

		// showDefaultAdProvider only posts its work to the view queue. So the default banner is
		// set up later on the UI thread, after this method has already gone on to start the timed
		// part.
		showDefaultAdProvider();
		PublicityData defaultProvider = AdsParser.shareAdsParser()
				.getBannerPublisherByCountryIsoCode(true);

		Log.d("ADS", "ShowForAWhile " + retryTime);

		// Nothing timed happens unless retryTime is greater than 0 and both providers are known.
		// DEFAULT_RETRYTIME gives 60 * 1000 = 60000 ms, which is 60 s.
		if (currentProvider != null && defaultProvider != null
				&& defaultProvider.getName() != null && retryTime > 0) {

			try {

				String providerName = defaultProvider.getName().toLowerCase();

				// A ChartBoost default runs through its own delayed task for retryTime ms. Any
				// other default goes to showCustomDefaultAdProviderForAWhile, which has no body in
				// this class.
				if (defaultProvider.getName().equalsIgnoreCase(ChartBoostAdManager
						.getInstance().getConfigTag())) {
					ChartBoostAdManager.getInstance()
							.getDelayedTask(context, defaultProvider,
									layoutAdsGroup, retryTime).execute();
				} else {
					 showCustomDefaultAdProviderForAWhile(currentProvider,
					 defaultProvider, retryTime);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Metodo que muestra el proveedor de publicidad por defecto
	 */
	public void showDefaultAdProvider() {
		if (layoutAdsGroup != null) {
			layoutAdsGroup.post(new Runnable() {
				@Override
				public void run() {
					layoutAdsGroup.removeAllViews();
					Log.d(TAG, "Publicidad seleccionada AdWhirl");
					try {
						PublicityData defaultProvider = AdsParser
								.shareAdsParser()
								.getBannerPublisherByCountryIsoCode(true);

						// setupProvider only passes the list along to itself, so null is accepted
						// here.
						setupProvider(null, defaultProvider);
					} catch (Exception e) {
						layoutAdsGroup.removeAllViews();
						layoutAdsGroup.setVisibility(View.GONE);
					}
				}
			});

		}
	}

	/**
	 * Metodo para eliminar los anuncios de pantalla en Un Activity
	 */
	public static void removeAds(final Activity activity) {
		if (activity != null) {

			Resources res = activity.getResources();
			String packageName = activity.getPackageName();
			// getIdentifier returns 0 when the app defines no such id.
			final int layoutId = res.getIdentifier("layoutAdsGroup", "id",
					packageName);
			removeAds(activity, layoutId);
		}

	}

	/**
	 * Metodo para eliminar los anuncios de pantalla en Un Activity
	 */
	public static void removeAds(final Activity activity, final int layoutId) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				try {
					ViewGroup layoutPublicidad = (ViewGroup) activity
							.findViewById(layoutId);
					if (layoutPublicidad != null) {
						layoutPublicidad.removeAllViews();
						layoutPublicidad.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * layoutAdsGroup must be set before this is called, because it is dereferenced without a null
	 * check. configAds assigns it first.
	 */
	public void configDefaultBanner(final Activity pContext,
			DefaultBannerConfig defaultBannerConfig) {
		if (defaultBannerConfig != null) {
			this.layoutAdsGroup.setVisibility(View.VISIBLE);

			this.temporaryView = defaultBannerConfig.getBanner(pContext);
			layoutAdsGroup.post(new Runnable() {

				@Override
				public void run() {
					// showTemporary is read when the posted task runs, not when it is posted. A
					// removeTemporaryView call in between therefore stops the add. Nothing here
					// sets the flag back to true, so after a removal this instance never adds the
					// temporary banner again.
					if (showTemporary)
						addTemporaryView();
				}
			});
			
		}
	}

	public void removeTemporaryView() {
		Log.d(TAG, "Removing Temporary View");
		this.showTemporary = false;
		if (temporaryView != null && layoutAdsGroup != null) {
			try {
				layoutAdsGroup.post(new Runnable() {

					@Override
					public void run() {
						// Removal is posted to the same view queue as the add from
						// configDefaultBanner, so a pending add runs before this remove.
						layoutAdsGroup.removeView(AdsManager.this.temporaryView);
						Log.d(TAG, "Removed Temporary View");
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void addTemporaryView() {
		if (temporaryView != null && layoutAdsGroup != null
				&& showTemporary) {
			try {
				layoutAdsGroup.addView(temporaryView);
				layoutAdsGroup.invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public PublicityData getProvider() {
		return provider;
	}

}
