/*
 * Tests the push extension and the push library beneath it. It covers registration through the
 * host, pushes turned into notifications, version checks and unregistration sent to the host's CRM
 * recorder, and the library's response validation, POST data, preferences and error paths. setUp
 * clears the C2DMManager singleton through reflection so no registration carries over from an
 * earlier test. It then gives the host a device id and sets its CRM with 178, the version that
 * REGISTER sends. tearDown disposes the host and resets the static DEBUG flag.
 */
package com.gi.air.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import air.com.generamobile.colormaniaguess.R;

import com.adobe.fre.AirHost;
import com.gi.genericlibrary.preferences.PreferencesGeneric;
import com.gi.genericlibrary.system.exception.RegisterCRMException;
import com.gi.genericlibrary.system.exception.SecureIdNotFoundException;
import com.gi.pushlibrary.C2DMManager;
import com.gi.pushlibrary.data.C2DMData;
import com.gi.pushlibrary.data.C2DMDataTokens;
import com.gi.pushlibrary.data.NotificationData;
import com.gi.pushlibrary.data.Token;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushExtensionTest {

	/**
	 * The full three-argument call; most tests run it first so that a registration exists.
	 */
	private static final String REGISTER = "register [\"me@mail.org\", \"sender@mail.org\", \"178\"]";

	private AirHost host;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Sets the private static singleton to null, so shareC2DMManager builds a new manager in
		// this test.
		java.lang.reflect.Field manager = C2DMManager.class.getDeclaredField("c2DMManager");
		manager.setAccessible(true);
		manager.set(null, null);
		host = new AirHost(PushExtension.class.getName());
		app = RuntimeEnvironment.getApplication();
		host.run("@androidId device-1");
		host.run("@crm 178");
	}

	@After
	public void tearDown() {
		host.dispose();
		PushExtension.DEBUG = false;
	}

	/**
	 * Reads a key from the preference file where C2DMData stores its values.
	 */
	private String stored(String key) {
		return PreferencesGeneric.getPreferenceString(app, C2DMData.NAME_FILE_PREFERENCE, key);
	}

	/**
	 * Every notification the shadow notification manager has seen so far, in posting order.
	 */
	private List<Notification> posted() {
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	@Test
	public void registerGoesThroughC2DMOnceThenStraightToTheCRM() throws Exception {
		host.run("enableDebug");
		// Without the third argument, register only emits a debug event about missing parameters,
		// and the CRM stays empty.
		assertTrue(host.run("register [\"me@mail.org\", \"sender@mail.org\"]").contains("event DEBUG Faltan parametros"));
		assertTrue(host.crm.stored.isEmpty());
		List<String> first = host.run(REGISTER);
		assertTrue(first.contains("event DEBUG registerInGoogleC2DM"));
		String registrationId = stored(C2DMData.REGISTRATION_ID);
		// The first full register goes through C2DM and saves a registration id with the "c2dm-"
		// prefix. The CRM record then carries that id in its POST data.
		assertTrue(registrationId.startsWith("c2dm-"));
		assertEquals("air.com.generamobile.colormaniaguess.AppEntry", new NotificationData(app).getMainClassQualifiedName());
		assertEquals("registered uid device-1 time zone 999 language en version 178 FIRMWARE=15:35&MODEL=robolectric:robolectric&REGISTRATION_ID=" + registrationId
				+ "&GCM=True", host.crm.stored.get(0));
		List<String> second = host.run(REGISTER);
		// The second call finds the saved registration and skips C2DM, but it still sends to the
		// CRM, so two records exist.
		assertTrue(second.contains("event DEBUG isRegisterInC2DM"));
		assertEquals(2, host.crm.stored.size());
	}

	@Test
	public void aPushShowsANotificationThatOpensTheAppOrItsLink() throws Exception {
		host.run(REGISTER);
		host.run("@push {\"payload\": \"Hi\", \"title\": \"T\", \"type_intent\": \"Start_class\", \"default_notification\": \"true\"}");
		Notification first = posted().get(0);
		assertEquals("T", first.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Hi", first.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("shown air.com.generamobile.colormaniaguess.AppEntry", host.run("@tap").get(0));
		host.run("@push {\"payload\": \"Go\", \"type_intent\": \"View_link\", \"url\": \"http://apps.example/x\", \"default_notification\": \"false\"}");
		// Posting order is not assumed; the second notification is whichever entry is not the
		// first one.
		Notification second = posted().get(0) == first ? posted().get(1) : posted().get(0);
		// With default_notification "false", the notification uses the app's custom layout.
		assertEquals(R.layout.notification, second.contentView.getLayoutId());
		assertEquals("started Intent { act=android.intent.action.VIEW dat=http://apps.example/... }", host.run("@tap").get(0));
		// A push without a payload posts nothing, so the count stays at 2.
		host.run("@push {\"title\": \"no payload\"}");
		assertEquals(2, posted().size());
	}

	@Test
	public void onlyThisVersionsCheckReachesTheCRM() throws Exception {
		host.run(REGISTER);
		// A check for 170 does not match the registered 178, so the CRM gets nothing new. The
		// check for 178 adds an "alive" record, and no check posts a notification.
		host.run("@push {\"type_notification\": \"Check\", \"check_id\": \"170\"}");
		assertEquals(1, host.crm.stored.size());
		host.run("@push {\"type_notification\": \"Check\", \"check_id\": \"178\"}");
		assertEquals("alive " + stored(C2DMData.REGISTRATION_ID) + ";check,178", host.crm.stored.get(1));
		assertTrue(posted().isEmpty());
	}

	@Test
	public void unregistrationReachesTheCRM() throws Exception {
		host.run(REGISTER);
		host.run("@unregister");
		assertEquals("unregistered uid device-1 version 178", host.crm.stored.get(1));
	}

	@Test
	public void aCRMErrorIsRaisedAndNothingSaved() throws Exception {
		NotificationData notification = new NotificationData(app);
		notification.setTypeNotification(NotificationData.TypeNotification.Notification);
		notification.setTypeIntentNotification(NotificationData.TypeIntentNotification.Start_class);
		// Initialised with version "999", which the CRM rejects. Registration must throw with the
		// CRM's message and save neither the registration id nor the C2DM data.
		C2DMManager.shareC2DMManager().init(app, notification, "me@mail.org", "sender", "999", false);
		try {
			C2DMManager.shareC2DMManager().registerInGeneraCRM(app, "reg-1");
			fail();
		} catch (RegisterCRMException e) {
			assertEquals("unknown application 999", e.getMessage());
		}
		assertEquals(PreferencesGeneric.DEFAULT_VALUE_STRING, stored(C2DMData.REGISTRATION_ID));
		assertFalse(new C2DMData(app).existsInPreferences());
	}

	@Test
	public void validateResponseRules() {
		// The first error description wins even when successes exist. Successes alone give
		// REGISTER_SUCCESS; an empty success array or an empty string gives REGISTER_FAILURE.
		assertEquals("bad", C2DMManager.validateResponse("{\"success\": [{\"description\": \"ok\"}], \"errors\": [{\"description\": \"bad\"}, {\"description\": \"worse\"}]}"));
		assertEquals(C2DMManager.REGISTER_SUCCESS, C2DMManager.validateResponse("{\"success\": [{\"description\": \"ok\"}]}"));
		assertEquals(C2DMManager.REGISTER_FAILURE, C2DMManager.validateResponse("{\"success\": []}"));
		assertEquals(C2DMManager.REGISTER_FAILURE, C2DMManager.validateResponse(""));
	}

	@Test
	public void teamsInThePostDataAndUnderscoreWhenNone() {
		// One token pairs the prefix "league" with the preference file "teams_file".
		C2DMDataTokens data = new C2DMDataTokens(new NotificationData(app), "u", "1", "en", "f", "m", "r", "178", "mail", "sender",
				Arrays.asList(new Token("league", "teams_file")), true);
		// While that file is empty, the POST data ends with "teams=_".
		assertTrue(data.buildRegisterRequestPOSTData(app).endsWith("&teams=_"));
		app.getSharedPreferences("teams_file", 0).edit().putBoolean("red", true).putBoolean("blue", false).putString("note", "x").commit();
		// Only booleans set to true become teams: "red" is kept as "league-red", while false
		// "blue" and the string "note" are skipped.
		assertEquals("FIRMWARE=f&MODEL=m&REGISTRATION_ID=r&GCM=True&teams=league-red", data.buildRegisterRequestPOSTData(app));
	}

	@Test
	public void preferencesRoundTripAndExistence() {
		// An unset key reads as DEFAULT_VALUE_STRING, not null.
		assertEquals(PreferencesGeneric.DEFAULT_VALUE_STRING, PreferencesGeneric.getPreferenceString(app, "file", "key"));
		PreferencesGeneric.setPreferenceString(app, "file", "key", "value");
		PreferencesGeneric.setPreferenceBoolean(app, "file", "flag", true);
		assertEquals("value", PreferencesGeneric.getPreferenceString(app, "file", "key"));
		assertTrue(PreferencesGeneric.getPreferenceBoolean(app, "file", "flag"));
		new NotificationData(app).saveToPreferences(app);
		// Saving notification data without types and reading it back gives a null type.
		assertNull(new NotificationData(app).getTypeNotification());
		NotificationData notification = new NotificationData(app);
		notification.setTypeNotification(NotificationData.TypeNotification.Notification);
		notification.setTypeIntentNotification(NotificationData.TypeIntentNotification.View_link);
		// C2DM data reports nothing stored until saveToPreferences runs; a later reload keeps the
		// intent type.
		assertFalse(new C2DMData(app).existsInPreferences());
		new C2DMData(notification, "u", "1", "en", "f", "m", "r", "178", "mail", "sender", true).saveToPreferences(app);
		C2DMData loaded = new C2DMData(app);
		assertTrue(loaded.existsInPreferences());
		assertEquals(NotificationData.TypeIntentNotification.View_link, loaded.getNotificationData().getTypeIntentNotification());
	}

	@Test
	public void timeZoneCodeAndItsDefault() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			// The default time zone is shared by the whole JVM, so the finally block restores it
			// even when the assertion fails.
			TimeZone.setDefault(TimeZone.getTimeZone("Europe/Brussels"));
			C2DMManager.shareC2DMManager().init(app, new NotificationData(app), "me@mail.org", "sender", "178", false);
			assertEquals("2", C2DMManager.shareC2DMManager().getC2dmData(app).getTimeZoneId());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void noDeviceIdNoInit() throws Exception {
		// "@androidId" with no value leaves the device without an id, so init must throw
		// SecureIdNotFoundException.
		host.run("@androidId");
		try {
			C2DMManager.shareC2DMManager().init(app, new NotificationData(app), "me@mail.org", "sender", "178", false);
			fail();
		} catch (SecureIdNotFoundException e) {
		}
	}
}
