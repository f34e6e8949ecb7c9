/*
 * Runs each mediation adapter class through MediationExample.AdMob.request and compares the
 * ordered list of callbacks it records. A good banner request reports onReceivedAd with the ad
 * view class and its text. A good interstitial request loads, shows and starts the interstitial
 * screen. Bad or missing server parameters end in onFailedToReceiveAd alone. parameterRules checks
 * the shared parsing of the "key=value;..." string that each adapter receives. Each test gets a
 * freshly built activity.
 */
package com.gi.adslibrary.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.LinearLayout;

import air.com.generamobile.colormaniaguess.AppEntry;

import com.gi.adslibrary.AdsManager;
import com.gi.adslibrary.mediation.MediationExample.AdMob;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediationEventsTest {

	/**
	 * Publisher id for the valid requests; the banner text must echo it back unchanged.
	 */
	private static final String INMOBI_ID = "4028cba631d63df10131e1d3191d00cb";

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(AppEntry.class).setup().get();
	}

	/**
	 * The flag true asks for a banner; interstitial below passes false.
	 */
	private List<String> banner(Class<?> adapter, String serverParameter) throws Exception {
		return AdMob.request(activity, adapter.getName(), true, serverParameter).callbacks;
	}

	private List<String> interstitial(Class<?> adapter, String serverParameter) throws Exception {
		return AdMob.request(activity, adapter.getName(), false, serverParameter).callbacks;
	}

	@Test
	public void parameterRules() {
		BasicMediationEvent event = new StartAppMediationEvent();
		// From this input: keys are lowercased ("AppId" becomes "appid"), "a=b=c" keeps "b", and
		// "novalue" and "empty=" are dropped. That leaves 4 entries: appid, a, flag and count.
		Map<String, String> parameters = event.checkParameters("AppId=12;a=b=c;novalue;empty=;flag=TRUE;count=x");
		assertEquals("12", parameters.get("appid"));
		assertEquals("b", parameters.get("a"));
		assertEquals(4, parameters.size());
		// An empty or null parameter string gives null rather than an empty map.
		assertNull(event.checkParameters(""));
		assertNull(event.checkParameters(null));
		assertEquals(12, event.getParameterInt(parameters, "appid"));
		// Typed getters: a non-numeric or missing int reads 0, and a missing string reads "". A
		// boolean is TRUE for "TRUE", FALSE for other text, and null when the key is missing.
		assertEquals(0, event.getParameterInt(parameters, "count"));
		assertEquals(0, event.getParameterInt(parameters, "missing"));
		assertEquals("", event.getParameterString(parameters, "missing"));
		assertEquals(Boolean.TRUE, event.getParameterBoolean(parameters, "flag"));
		assertEquals(Boolean.FALSE, event.getParameterBoolean(parameters, "a"));
		assertNull(event.getParameterBoolean(parameters, "missing"));
	}

	@Test
	public void smaato() throws Exception {
		assertEquals("[onReceivedAd com.smaato.soma.BannerView \"Smaato ad 2\"]", banner(SmaatoMediationEvent.class, "publisherId=1;adSpaceId=2").toString());
		// This adapter needs publisherId and a numeric adSpaceId; the interstitial cases below
		// also reject a missing key and an adSpaceId of 0.
		assertEquals("[onFailedToReceiveAd]", banner(SmaatoMediationEvent.class, "publisherId=1;adSpaceId=x").toString());
		assertEquals("[onReceivedAd, showInterstitial, shown host.InterstitialScreen Smaato]", interstitial(SmaatoMediationEvent.class, "publisherId=1;adSpaceId=2").toString());
		assertEquals("[onFailedToReceiveAd]", interstitial(SmaatoMediationEvent.class, "adSpaceId=2").toString());
		assertEquals("[onFailedToReceiveAd]", interstitial(SmaatoMediationEvent.class, "publisherId=1").toString());
		assertEquals("[onFailedToReceiveAd]", interstitial(SmaatoMediationEvent.class, "publisherId=1;adSpaceId=0").toString());
	}

	@Test
	public void inMobi() throws Exception {
		assertEquals("[onReceivedAd com.inmobi.monetization.IMBanner \"InMobi ad " + INMOBI_ID + "\"]", banner(InMobiMediationEvent.class, "publisherId=" + INMOBI_ID).toString());
		// A malformed publisherId, or none at all, fails before any ad is made.
		assertEquals("[onFailedToReceiveAd]", banner(InMobiMediationEvent.class, "publisherId=bad").toString());
		assertEquals("[onFailedToReceiveAd]", banner(InMobiMediationEvent.class, "other=1").toString());
		// On success this adapter also reports onPresentScreen and onDismissScreen, in that order,
		// before the screen starts.
		assertEquals("[onReceivedAd, showInterstitial, onPresentScreen, onDismissScreen, shown host.InterstitialScreen InMobi]", interstitial(InMobiMediationEvent.class, "publisherId=" + INMOBI_ID).toString());
		assertEquals("[onFailedToReceiveAd]", interstitial(InMobiMediationEvent.class, "publisherId=bad").toString());
	}

	@Test
	public void facebook() throws Exception {
		// Only the successful banner request runs with the manager's layoutAdsGroup set. The
		// finally block puts null back for the requests that follow.
		AdsManager.shareAdsManager().layoutAdsGroup = new LinearLayout(activity);
		try {
			assertEquals("[onReceivedAd com.facebook.ads.AdView \"Facebook ad 123_456 (50 dp)\"]", banner(FacebookMediationEvent.class, "placementId=123_456").toString());
		} finally {
			AdsManager.shareAdsManager().layoutAdsGroup = null;
		}
		assertEquals("[onFailedToReceiveAd]", banner(FacebookMediationEvent.class, "other=1").toString());
		assertEquals("[onReceivedAd, showInterstitial, onPresentScreen, onDismissScreen, shown host.InterstitialScreen Facebook]",
				interstitial(FacebookMediationEvent.class, "placementId=123_456").toString());
		// An empty parameter string parses to null, so the interstitial fails at once.
		assertEquals("[onFailedToReceiveAd]", interstitial(FacebookMediationEvent.class, "").toString());
	}

	@Test
	public void startApp() throws Exception {
		assertEquals("[onReceivedAd com.startapp.publish.banner.Banner \"StartApp ad\"]", banner(StartAppMediationEvent.class, "developerId=1;appId=2").toString());
		assertEquals("[onFailedToReceiveAd]", banner(StartAppMediationEvent.class, "appId=2").toString());
		assertEquals("[onReceivedAd, showInterstitial, shown host.InterstitialScreen StartApp 2]", interstitial(StartAppMediationEvent.class, "developerId=1;appId=2").toString());
		assertEquals("[onFailedToReceiveAd]", interstitial(StartAppMediationEvent.class, "developerId=1").toString());
	}

	@Test
	public void inneractive() throws Exception {
		// This adapter reports onPresentScreen twice: once before and once after onDismissScreen.
		assertEquals("[onReceivedAd, showInterstitial, onPresentScreen, onDismissScreen, onPresentScreen, shown host.InterstitialScreen Inneractive]",
				interstitial(InneractiveMediationEvent.class, "appId=Genera_App").toString());
		assertEquals("[onFailedToReceiveAd]", interstitial(InneractiveMediationEvent.class, "other=1").toString());
		// Calling showInterstitial on a fresh adapter that has loaded nothing must not throw.
		new InneractiveMediationEvent().showInterstitial();
	}

	@Test
	public void chartboost() throws Exception {
		// Both id and pub are required; with id alone the request fails.
		assertEquals("[onReceivedAd, showInterstitial, shown host.InterstitialScreen Chartboost Default]", interstitial(ChartBoostMediationEvent.class, "id=4f7b;pub=dd2d").toString());
		assertEquals("[onFailedToReceiveAd]", interstitial(ChartBoostMediationEvent.class, "id=4f7b").toString());
	}

	@Test
	public void leadBolt() throws Exception {
		assertEquals("[onReceivedAd, showInterstitial, onPresentScreen, shown host.InterstitialScreen LeadBolt 123]", interstitial(LeadBoltMediationEvent.class, "section_id=123;apptracker_id=t").toString());
		// section_id must be numeric. The custom variant also fails when only section_id is given,
		// without apptracker_id and location_code.
		assertEquals("[onFailedToReceiveAd]", interstitial(LeadBoltMediationEvent.class, "section_id=abc").toString());
		assertEquals("[onReceivedAd, showInterstitial, shown host.InterstitialScreen LeadBolt inapp]",
				interstitial(LeadBoltMediationEventCustom.class, "section_id=1;apptracker_id=t;location_code=inapp").toString());
		assertEquals("[onFailedToReceiveAd]", interstitial(LeadBoltMediationEventCustom.class, "section_id=1").toString());
	}
}
