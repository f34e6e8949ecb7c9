/*
 * Drives GeneraPackExtension through AirHost, which takes a function name followed by JSON
 * arguments. It returns an ordered list of printed lines, "name -> result" for the return value
 * and "event CODE level" for each status event. The tests cover debug events, Facebook session
 * open, reauthorize and close, Graph requests, dialogs and shares, install and app-event logging,
 * and push subscriptions. The session and facebook fields on GeneraPackExtensionContext are static
 * and DEBUG is a static flag, so setUp and tearDown reset them to keep tests independent.
 */
package com.gi.extension.generapack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.AirHost;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeneraPackExtensionTest {

	private AirHost host;

	@Before
	public void setUp() throws Exception {
		// These statics outlive a context, so a session opened in one test would otherwise leak
		// into the next.
		GeneraPackExtensionContext.session = null;
		GeneraPackExtensionContext.facebook = null;
		host = new AirHost(GeneraPackExtension.class.getName());
	}

	@After
	public void tearDown() {
		// Leaving DEBUG on would add DEBUG events to later tests' output and shift the indexes
		// they assert on.
		GeneraPackExtension.DEBUG = false;
	}

	private void openSession() throws Exception {
		// FBInit with an application id must come before a session can be opened.
		host.run("FBInit [\"42\"]");
		host.run("FBOpenSessionWithPermissions [[\"email\"], \"read\"]");
	}

	@Test
	public void activateDebugSendsDebugEvents() throws Exception {
		// Once debug is on, FBInit's first printed line is its DEBUG event.
		assertEquals(Arrays.asList("event DEBUG LOG ACTIVADO", "activateDebug -> null"), host.run("activateDebug"));
		assertEquals("event DEBUG Facebook init 42", host.run("FBInit [\"42\"]").get(0));
	}

	@Test
	public void sessionOpensReauthorizesAndCloses() throws Exception {
		assertEquals("[FBIsSessionOpen -> false]", host.run("FBIsSessionOpen").toString());
		host.run("FBInit [\"42\"]");
		List<String> open = host.run("FBOpenSessionWithPermissions [[\"email\"], \"read\"]");
		// The success event lists the granted permissions, and the next line shows the login
		// activity was launched.
		assertEquals("event OPEN_SESSION_SUCCESS [\"email\"]", open.get(1));
		assertEquals("shown com.midedor.ane.AirFacebook.LoginActivity", open.get(2));
		assertEquals("[FBIsSessionOpen -> true]", host.run("FBIsSessionOpen").toString());
		// Reauthorizing adds to the granted permissions rather than replacing them, giving email
		// plus publish_actions.
		assertEquals("event REAUTHORIZE_SESSION_SUCCESS [\"email\",\"publish_actions\"]",
				host.run("FBReauthorizeSessionWithPermissions [[\"publish_actions\"], \"publish\"]").get(1));
		assertTrue(host.run("FBGetAccessToken").get(0).startsWith("FBGetAccessToken -> \"42|"));
		double expires = Double.parseDouble(host.run("FBGetExpirationTimestamp").get(0).substring("FBGetExpirationTimestamp -> ".length()));
		// The expiry is in seconds since the epoch, about 60 days ahead, within a 60-second
		// tolerance.
		assertEquals(System.currentTimeMillis() / 1000d + 60 * 24 * 3600, expires, 60);
		host.run("FBCloseSessionAndClearTokenInformation");
		assertEquals("[FBIsSessionOpen -> false]", host.run("FBIsSessionOpen").toString());
		assertEquals("[FBGetAccessToken -> null]", host.run("FBGetAccessToken").toString());
		// Once the session is closed, the SDK's exception comes back as an error event instead of
		// being thrown to the caller.
		assertEquals("event REAUTHORIZE_SESSION_ERROR java.lang.UnsupportedOperationException: Session: an attempt was made to request new permissions for a session that is not currently open.",
				host.run("FBReauthorizeSessionWithPermissions [[\"email\"], \"read\"]").get(1));
	}

	@Test
	public void readSessionsRefusePublishPermissions() throws Exception {
		host.run("FBInit [\"42\"]");
		// A read-type open that asks for a publish permission is refused, and the same permission
		// succeeds when the type is "publish".
		assertTrue(host.run("FBOpenSessionWithPermissions [[\"publish_actions\"], \"read\"]").get(1).startsWith("event OPEN_SESSION_ERROR com.facebook.FacebookException"));
		assertEquals("event OPEN_SESSION_SUCCESS [\"publish_actions\"]", host.run("FBOpenSessionWithPermissions [[\"publish_actions\"], \"publish\"]").get(1));
	}

	@Test
	public void graphRequestsAndTheirErrors() throws Exception {
		// Without a session the callback still fires, carrying an "error" key, so callers must
		// check for it.
		assertEquals("event cb {\"error\":\"An active access token must be used to query information about the current user.\"}",
				host.run("FBRequestWithGraphPath [\"me\", [], [], \"GET\", \"cb\"]").get(1));
		openSession();
		assertTrue(host.run("FBRequestWithGraphPath [\"me\", [], [], \"GET\", \"cb\"]").get(1).endsWith(",\"name\":\"Stand-in User\"}"));
		// The new object's id lies between the prefix and the closing quote and brace, hence
		// length − 2; it is then read back with a GET on "/" + id.
		String posted = host.run("FBRequestWithGraphPath [\"me/feed\", [\"message\"], [\"hi\"], \"POST\", \"onPost\"]").get(1);
		String id = posted.substring("event onPost {\"id\":\"".length(), posted.length() - 2);
		assertEquals("event onGet {\"id\":\"" + id + "\",\"message\":\"hi\"}", host.run("FBRequestWithGraphPath [\"/" + id + "\", [], [], \"GET\", \"onGet\"]").get(1));
		// An unknown path also reaches the callback as an error object.
		assertEquals("event onGet {\"error\":\"(#803) Unknown path components: \\/nothing\"}", host.run("FBRequestWithGraphPath [\"nothing\", [], [], \"GET\", \"onGet\"]").get(1));
	}

	@Test
	public void dialogAndShareCompleteWithTheirCallbacks() throws Exception {
		host.run("FBInit [\"42\"]");
		// Dialog keys and values are paired by position into the callback's JSON.
		assertEquals("event onDialog {\"to\":\"7\",\"link\":\"l\"}", host.run("FBDialog [\"feed\", [\"to\", \"link\"], [\"7\", \"l\"], \"onDialog\"]").get(1));
		List<String> shared = host.run("FBShare [\"http://apps.example\", [\"name\"], [\"N\"], \"onShare\"]");
		assertEquals("FBShare -> true", shared.get(0));
		// The shared URL goes under "link" beside the given parameters, with its slashes escaped
		// by the JSON encoder.
		assertEquals("event onShare {\"link\":\"http:\\/\\/apps.example\",\"name\":\"N\"}", shared.get(1));
	}

	@Test
	public void unequalParameterArraysAndAMissingCallback() throws Exception {
		host.run("FBInit [\"42\"]");
		// FBDialog pairs keys with values only up to the shorter array, so "b" is dropped; FBShare
		// with unequal arrays instead returns null and sends no event.
		assertEquals("event onDialog {\"a\":\"1\"}", host.run("FBDialog [\"feed\", [\"a\", \"b\"], [\"1\"], \"onDialog\"]").get(1));
		assertEquals("[FBShare -> null]", host.run("FBShare [\"http://apps.example\", [\"name\", \"caption\"], [\"N\"], \"onShare\"]").toString());
		// Without a callback name, no event is sent at all.
		List<String> noCallback = host.run("FBDialog [\"feed\", [\"a\"], [\"1\"]]");
		assertEquals("FBDialog -> null", noCallback.get(0));
		assertFalse(noCallback.toString().contains("event"));
	}

	@Test
	public void publishInstallAndAppEventsNeedTheirArguments() throws Exception {
		// The recorded install names the app id and the app's package.
		assertEquals("recorded FacebookSDK: activateApp 42 for air.com.generamobile.colormaniaguess", host.run("FBPublishInstall [\"42\"]").get(1));
		host.run("activateDebug");
		// A missing app id only produces a debug message, which appears here because debug is on.
		assertEquals("event DEBUG cannot start publish install, applicationId is null", host.run("FBPublishInstall []").get(0));
		assertEquals("recorded FacebookSDK: event fb_mobile_purchase 2.5 {fb_content_id=c, fb_content_type=t, fb_currency=EUR, fb_num_items=2} for air.com.generamobile.colormaniaguess",
				host.run("FBLogEventPurchased [2.5, \"EUR\", \"c\", \"t\", 2]").get(1));
		assertEquals("recorded FacebookSDK: event fb_mobile_level_achieved {fb_level=3} for air.com.generamobile.colormaniaguess", host.run("FBLogEventArchievedLevel [3]").get(1));
		// Each call with a missing or wrongly typed argument yields one ERROR event plus the
		// return line and nothing else, which the size check of 2 confirms.
		for (String missing : new String[] { "FBLogEventPurchased [2.5]", "FBLogEventAddedToCart [1.0]", "FBLogEventSpentCredits [5]", "FBLogEventArchievedLevel [\"three\"]",
				"FBLogEventCompleteTutorial []", "FBLogEventCompleteRegistration []", "FBLogEventUnlockedArchievement []" }) {
			List<String> printed = host.run(missing);
			assertTrue(missing, printed.get(0).startsWith("event ERROR Error"));
			assertEquals(missing, 2, printed.size());
		}
	}

	@Test
	public void parseSubscriptionsPersistAcrossContexts() throws Exception {
		assertTrue(host.run("ParseInit [\"app\", \"key\"]").get(1).startsWith("recorded Parse: installation "));
		host.run("ParsePushSubscribe [\"news\"]");
		// With no argument, subscribe adds the "default" channel, as the next assertion shows.
		host.run("ParsePushSubscribe");
		assertEquals("[ParsePushSubscriptions -> [\"default\", \"news\"]]", host.run("ParsePushSubscriptions").toString());
		// With no argument, unsubscribe removes only "default".
		host.run("ParsePushUnsubscribe");
		assertEquals("recorded Parse: event won for app", host.run("ParseTrackEvent [\"won\"]").get(1));
		// The subscriptions survive disposing the context and creating a new host.
		host.dispose();
		host = new AirHost(GeneraPackExtension.class.getName());
		assertEquals("[ParsePushSubscriptions -> [\"news\"]]", host.run("ParsePushSubscriptions").toString());
	}
}
