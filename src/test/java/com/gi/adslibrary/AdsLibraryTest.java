/*
 * Tests the ads library directly, without the command runner. It covers weighted publisher choice
 * by country, the rules for parsing the config, errors in banner provider setup, the binding's
 * banner and interstitial lifecycle, a timed fallback to a default provider, config loading over
 * HTTP, and a sample activity. setUp loads the "ads" object of examples/ads-config.json through
 * AdsLibBinding, and some tests then replace it with their own JSON. Provider choice reads the
 * default locale, so tests set it and tearDown restores it. After any call that posts work, the
 * main looper is idled before the test asserts.
 */
package com.gi.adslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import air.com.generamobile.colormaniaguess.AppEntry;
import air.com.generamobile.colormaniaguess.R;

import com.adobe.fre.AirHost;
import com.dravevel.packagemanager.MainActivity;
import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.manager.SmaatoAdManager;
import com.gi.adslibrary.parser.AdsParser;
import com.gi.adslibrary.remoteconfig.parser.ConfigParserAds;

import host.WebServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsLibraryTest {

	private Locale locale;
	private String config;

	@Before
	public void setUp() throws Exception {
		locale = Locale.getDefault();
		// Reads the whole example config as UTF-8 text; only its "ads" object goes to the binding.
		config = new String(Files.readAllBytes(Paths.get("examples/ads-config.json")), "UTF-8");
		AdsLibBinding.loadAds(new JSONObject(config).getJSONObject("ads").toString());
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
	}

	/** Makes the parser's draw in [0, 100) give this value. */
	private static void draw(final int value) throws Exception {
		// Puts a Random into the parser's private field whose nextInt ignores its bound and always
		// returns the given value. This makes the weighted pick deterministic.
		java.lang.reflect.Field random = AdsParser.class.getDeclaredField("randomPublisher");
		random.setAccessible(true);
		random.set(AdsParser.shareAdsParser(), new Random() {
			@Override
			public int nextInt(int bound) {
				return value;
			}
		});
	}

	/**
	 * Sets the default locale to the given country, then asks the parser for a banner publisher
	 * with the flag false. Returns that publisher's id, or null when nothing is picked.
	 */
	private static Integer banner(String country) {
		Locale.setDefault(new Locale("en", country));
		PublicityData picked = AdsParser.shareAdsParser().getBannerPublisherByCountryIsoCode(false);
		return picked == null ? null : picked.getId();
	}

	@Test
	public void weightedPickByCountryOrDefault() throws Exception {
		// For US a draw of 69 gives publisher 3 and a draw of 70 gives publisher 2, so the split
		// between the two weights lies between those values.
		draw(69);
		assertEquals(Integer.valueOf(3), banner("US"));
		draw(70);
		assertEquals(Integer.valueOf(2), banner("US"));
		assertEquals(Integer.valueOf(1), banner("ES"));
		// JP has no country entry and falls back to the default list; a locale with no country, at
		// the end of this test, does the same.
		assertEquals(Integer.valueOf(2), banner("JP"));
		Locale.setDefault(new Locale("en", "ES"));
		// With the flag true, ES gives publisher 2 instead of its country's publisher 1.
		assertEquals(Integer.valueOf(2), AdsParser.shareAdsParser().getBannerPublisherByCountryIsoCode(true).getId());
		assertEquals(Integer.valueOf(3), AdsParser.shareAdsParser().getInterstitialPublisherByCountryIsoCode(false).getId());
		Locale.setDefault(new Locale("en"));
		assertEquals(Integer.valueOf(2), AdsParser.shareAdsParser().getBannerPublisherByCountryIsoCode(false).getId());
	}

	@Test
	public void entriesWithoutIsoCodeOrIdAreDroppedAndUnknownIdsPickNothing() throws Exception {
		// Two entries are dropped: the first default has no id and the first country has no
		// iso_code. That leaves one default banner and one country. ES maps to id 42 and JP falls
		// back to id 9; neither id picks a publisher, so both calls return null.
		AdsLibBinding.loadAds("{\"publicityDefault\": [{\"weight\": 50}, {\"id\": 9, \"weight\": 100}], \"publicityByCountry\": [{\"publisher\": [{\"id\": 1, \"weight\": 100}]}, "
				+ "{\"iso_code\": \"es\", \"publisher\": [{\"id\": 42, \"weight\": 100}]}]}");
		assertEquals(1, AdsParser.shareAdsParser().getPublishersDefault().getBannerPublishers().size());
		assertEquals(1, AdsParser.shareAdsParser().getPublishersByCountryMap().size());
		assertNull(banner("ES"));
		assertNull(banner("JP"));
	}

	/**
	 * Builds a publisher record with the given id and one parameter, then runs provider setup on a
	 * fresh activity with an empty frame. Bad values must surface as ConfigAdsException.
	 */
	private static void smaatoSetup(String publisherId, String key, String value) throws ConfigAdsException {
		Activity activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		PublicityData smaato = new PublicityData();
		smaato.setPublisherID(publisherId);
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put(key, value);
		smaato.setParameters(parameters);
		SmaatoAdManager.getInstance().setup(smaato, activity, new FrameLayout(activity));
	}

	@Test
	public void smaatoSetupErrors() throws Exception {
		smaatoSetup("1", "adSpaceId", "2");
		// Cases that must each fail: a null id, a non-numeric id, an id above the int maximum of
		// 2147483647, and a non-numeric adSpaceId. fail reports which id and value slipped
		// through.
		String[][] bad = { { null, "adSpaceId", "2" }, { "abc", "adSpaceId", "2" }, { "99999999999", "adSpaceId", "2" }, { "1", "adSpaceId", "x" } };
		for (String[] setup : bad) {
			try {
				smaatoSetup(setup[0], setup[1], setup[2]);
				fail(setup[0] + " " + setup[2]);
			} catch (ConfigAdsException e) {
			}
		}
		try {
			// A record with no fields, no activity and no layout must also throw.
			SmaatoAdManager.getInstance().setup(new PublicityData(), null, null);
			fail();
		} catch (ConfigAdsException e) {
		}
	}

	@Test
	public void bindingCachesAndShowsInterstitialsAndStopsServing() throws Exception {
		Locale.setDefault(new Locale("en", "US"));
		Activity activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		AdsLibBinding.startServingAds(activity);
		shadowOf(Looper.getMainLooper()).idle();
		// Keeps the first banner view so its text can still be checked after stopServingAds
		// removes it.
		TextView banner = (TextView) ((ViewGroup) activity.findViewById(R.id.layoutAdsGroup)).getChildAt(0);
		// Fixes the draw at 0 before the interstitial is cached, so the pick does not depend on
		// chance.
		draw(0);
		AdsLibBinding.cacheInterstitial(activity);
		shadowOf(Looper.getMainLooper()).idle();
		// Caching alone must start no activity; the screen only starts once showCachedInterstitial
		// runs.
		assertNull(shadowOf(activity).getNextStartedActivity());
		AdsLibBinding.showCachedInterstitial(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("host.InterstitialScreen", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		AdsLibBinding.stopServingAds(activity);
		shadowOf(Looper.getMainLooper()).idle();
		// stopServingAds empties the group. The removed view still carries the banner text it had.
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.layoutAdsGroup)).getChildCount());
		assertEquals(true, banner.getText().toString().startsWith("AdMob ad"));
	}

	@Test
	public void aChartboostDefaultStandsInForTheRetryTimeThenTheProviderReturns() throws Exception {
		// Replaces the default list with publisher 4 only, while es-ES keeps its country provider
		// for the first banner.
		AdsLibBinding.loadAds("{\"publicityDefault\": [{\"id\": 4, \"weight\": 100}]}");
		Locale.setDefault(new Locale("es", "ES"));
		Activity activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		final LinearLayout group = new LinearLayout(activity);
		activity.setContentView(group);
		AdsManager.shareAdsManager().configAds(activity, group, true);
		shadowOf(Looper.getMainLooper()).idle();
		final View first = group.getChildAt(0);
		// Asks for the default provider for a duration of 1000. The wait then holds until the
		// group again has exactly one child that is not the first view, which is the banner shown
		// after that time.
		AdsManager.shareAdsManager().showDefaultAdProviderForAWhile(AdsParser.shareAdsParser().getPublicityPublisher(1), 1000);
		AirHost.waitFor(() -> group.getChildCount() == 1 && group.getChildAt(0) != first);
		// Meanwhile the default's interstitial was started, named in its "network" extra, and the
		// country's banner came back.
		assertEquals("Chartboost Default", shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("network"));
		assertEquals(1, group.getChildCount());
		assertEquals("Smaato ad 65800000 games", ((TextView) group.getChildAt(0)).getText().toString());
	}

	@Test
	public void anUnknownDefaultProviderLeavesTheBannerOut() throws Exception {
		// A default list whose only id is 7 with de-DE: configAds must add no banner.
		AdsLibBinding.loadAds("{\"publicityDefault\": [{\"id\": 7, \"weight\": 100}]}");
		Locale.setDefault(new Locale("de", "DE"));
		Activity activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		LinearLayout group = new LinearLayout(activity);
		AdsManager.shareAdsManager().configAds(activity, group, true);
		assertEquals(0, group.getChildCount());
	}

	@Test
	public void configHostsAreLoadedOverHttps() throws Exception {
		// Proxies all hosts so the host named inside the parser reaches this server. Stopped in
		// finally, so it also shuts down when an assertion fails.
		WebServer web = new WebServer();
		web.proxyAllHosts();
		try {
			web.put("/config.json", "{\"ads\": {\"publicityPublishers\": [{\"id\": 8, \"name\": \"admob\"}]}}".getBytes("UTF-8"));
			// First load uses an explicit URL. The second load lets the parser build its own path
			// under /Android from the package name. Index 1 of the recorded requests must be an
			// https GET of that path.
			AdsLibBinding.loadAdsConfig(web.url("/config.json"));
			assertEquals("admob", AdsParser.shareAdsParser().getPublicityPublisher(8).getName());
			web.put("/Android/air.com.generamobile.colormaniaguess_amazon.json", "{\"ads\": {\"publicityPublishers\": [{\"id\": 9, \"name\": \"smaato\"}]}}".getBytes("UTF-8"));
			ConfigParserAds.sharedConfigParserAds().loadConfigParser(Robolectric.buildActivity(AppEntry.class).get(), true);
			assertEquals("smaato", AdsParser.shareAdsParser().getPublicityPublisher(9).getName());
			assertEquals("GET https://ads.example/Android/air.com.generamobile.colormaniaguess_amazon.json 200 OK", web.requests.get(1));
		} finally {
			web.stop();
		}
	}

	@Test
	public void mainActivityShowsItsLayoutAndMenu() {
		// The sample activity's first content child is a FrameLayout, and that layout's first
		// child carries the title. A PopupMenu supplies an empty Menu for onCreateOptionsMenu to
		// fill.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FrameLayout layout = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Ads library integration", ((TextView) layout.getChildAt(0)).getText().toString());
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreateOptionsMenu(menu);
		assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle());
	}
}
