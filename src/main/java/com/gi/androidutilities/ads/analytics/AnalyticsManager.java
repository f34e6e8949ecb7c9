/*
 * Hands out one shared analytics manager per AnalyticsType. sharedAnaliticsManager creates an
 * implementation on the first request and returns that same instance on every later call.
 */
package com.gi.androidutilities.ads.analytics;

public abstract class AnalyticsManager {
	public static enum AnalyticsType { Google, Flurry, comScore };
	private static final String TAG = AnalyticsManager.class.getSimpleName();
	private static IAnalyticsManager comScoreAnalyticsManager;
	private static IAnalyticsManager flurryAnalyticsManager;
	private static IAnalyticsManager googleAnalyticsManager;

	protected AnalyticsManager( ) {
		
	}
	
	public static IAnalyticsManager sharedAnaliticsManager(AnalyticsType type) {
		IAnalyticsManager analyticsManager = null;

		switch (type) {
		case Google:
			if (googleAnalyticsManager == null)
				googleAnalyticsManager = new GoogleAnalyticsManager();

			analyticsManager = googleAnalyticsManager;
			break;
		case comScore:
			if (comScoreAnalyticsManager == null)
				comScoreAnalyticsManager = new ComScoreAnalyticsManager();

			analyticsManager = comScoreAnalyticsManager;
			break;
		// Flurry has no case of its own, so it lands here and receives the Google manager.
		default:
			if (googleAnalyticsManager == null)
				googleAnalyticsManager = new GoogleAnalyticsManager();

			analyticsManager = googleAnalyticsManager;
			break;
		}
		
		return analyticsManager;
	}
}
