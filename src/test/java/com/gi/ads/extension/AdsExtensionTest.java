/*
 * Drives the ads extension through an AirHost command runner and checks what it leaves behind: the
 * config request, the parsed publisher maps, the output lines of each command, and the banner view
 * in the activity layout. setUp provides the example config at a web path before "init", so each
 * test starts with that config parsed. tearDown disposes the host and restores the default locale
 * and the static DEBUG flag, which would otherwise carry into the next test. Tests pick a country
 * with "@locale" before showing ads, because the provider choice follows the locale.
 */
package com.gi.ads.extension;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import air.com.generamobile.colormaniaguess.R;

import com.adobe.fre.AirHost;
import com.gi.adslibrary.AdsManager;
import com.gi.adslibrary.parser.AdsParser;

import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsExtensionTest {

	private AirHost host;
	/**
	 * Default locale saved before any test changes it, so tearDown can put it back.
	 */
	private Locale locale;

	@Before
	public void setUp() throws Exception {
		locale = Locale.getDefault();
		host = new AirHost(AdsExtension.class.getName());
		// Must run before "init", which requests this path; initLoadsTheConfigFromItsHost checks
		// that request.
		host.run("@web /ads5.iphone/Android/config_air.com.generamobile.colormaniaguess.json examples/ads-config.json");
		host.run("init");
	}

	@After
	public void tearDown() {
		host.dispose();
		Locale.setDefault(locale);
		AdsExtension.DEBUG = false;
	}

	/**
	 * Finds the ads group in the activity that owns the manager's layout and returns the text of
	 * its last child. Returns "none" when the group is hidden or empty, so tests can assert that
	 * no banner shows.
	 */
	private String banner() {
		ViewGroup group = ((Activity) AdsManager.shareAdsManager().layoutAdsGroup.getContext()).findViewById(R.id.layoutAdsGroup);
		if (group.getVisibility() != View.VISIBLE || group.getChildCount() == 0) {
			return "none";
		}
		return String.valueOf(((TextView) group.getChildAt(group.getChildCount() - 1)).getText());
	}

	@Test
	public void initLoadsTheConfigFromItsHost() {
		// Exactly one request is expected, for the path set up with "@web", answered 200 OK.
		assertEquals("[GET https://s3.amazonaws.com/ads5.iphone/Android/config_air.com.generamobile.colormaniaguess.json 200 OK]", host.web.requests.toString());
		// Both counts come from examples/ads-config.json: 9 publisher configs and 5 country
		// entries.
		assertEquals(9, AdsParser.shareAdsParser().getPublishersConfigMap().size());
		assertEquals(5, AdsParser.shareAdsParser().getPublishersByCountryMap().size());
	}

	@Test
	public void enableDebugSendsInfoEvents() throws Exception {
		// Debug is off at first, so showBanner returns only its result line; once enableDebug has
		// run, the first line of removeBanner is an INFO event.
		assertEquals("[showBanner -> null]", host.run("showBanner [1]").toString());
		assertEquals(Arrays.asList("event INFO DEBUG ENABLED", "enableDebug -> null"), host.run("enableDebug"));
		assertEquals("event INFO removeBanner []", host.run("removeBanner [1]").get(0));
	}

	@Test
	public void showBannerServesTheCountrysProviderUntilNoScreenWantsIt() throws Exception {
		host.run("@locale es-ES");
		host.run("showBanner [1]");
		// For es-ES the country's provider is served. Screen 2 also asks for it, so the banner
		// stays after screen 1 is removed, and only removing the last id empties the group.
		assertEquals("Smaato ad 65800000 games", banner());
		host.run("showBanner [2]");
		host.run("removeBanner [1]");
		assertEquals("Smaato ad 65800000 games", banner());
		host.run("removeBanner [2]");
		assertEquals("none", banner());
	}

	@Test
	public void aFailingOrUnknownProviderGivesWayToTheDefault() throws Exception {
		host.run("@locale fr-FR");
		host.run("showBanner [1]");
		// Both locales end on the default provider's banner. Screen 1 is removed in between, so
		// the second showBanner starts from an empty group.
		assertEquals("AdMob ad ca-app-pub-1234567890123456/1111111111", banner());
		host.run("removeBanner [1]");
		host.run("@locale de-DE");
		host.run("showBanner [1]");
		assertEquals("AdMob ad ca-app-pub-1234567890123456/1111111111", banner());
	}

	@Test
	public void chartboostShowsItsInterstitial() throws Exception {
		host.run("@locale it-IT");
		// Index 0 is the call's own result line; the interstitial screen shows up on the next
		// line.
		assertEquals("shown host.InterstitialScreen", host.run("showBanner [1]").get(1));
	}

	@Test
	public void launchInterstitialShowsOrAnswersItsId() throws Exception {
		host.run("@locale es-ES");
		// Expected results by locale: 0 with a shown interstitial for es-ES, -1 for fr-FR and 1337
		// for de-DE. subList keeps the first two lines, because the call may print more.
		assertEquals(Arrays.asList("launchInterstitial -> 0", "shown host.InterstitialScreen"), host.run("launchInterstitial").subList(0, 2));
		host.run("@locale fr-FR");
		assertEquals("[launchInterstitial -> -1]", host.run("launchInterstitial").toString());
		host.run("@locale de-DE");
		assertEquals("[launchInterstitial -> 1337]", host.run("launchInterstitial").toString());
	}

	@Test
	public void noConnectionDisablesAds() throws Exception {
		host.run("@locale es-ES");
		// With "@offline" set, launchInterstitial answers -1 and showBanner adds nothing, even for
		// a country that has a provider.
		host.run("@offline");
		assertEquals("[launchInterstitial -> -1]", host.run("launchInterstitial").toString());
		host.run("showBanner [1]");
		assertEquals("none", banner());
	}
}
