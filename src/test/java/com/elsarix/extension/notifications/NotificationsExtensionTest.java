/*
 * Robolectric tests that drive NotificationsExtension through AirHost. Its run takes a command
 * string and returns the printed lines: "name -> result" for each call, "event CODE ..." for each
 * status event, and @wait and @tap for simulated time and taps. The tests check what those lines
 * say against the shadow NotificationManager and AlarmManager.
 */
package com.elsarix.extension.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import air.com.generamobile.colormaniaguess.R;

import com.adobe.fre.AirHost;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsExtensionTest {

	private AirHost host;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		host = new AirHost(NotificationsExtension.class.getName());
		// The real manager is fetched so shadowOf can inspect what was posted.
		notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
	}

	/**
	 * Fixed fields are used everywhere except id, icon and delay. count 4 shows up as the
	 * notification number, and data "d" is the trailing d in every event payload.
	 */
	private List<String> notify(int id, String iconType, int delay) throws Exception {
		return host.run("notify [" + id + ", {\"tickerText\": \"t\", \"title\": \"Title\", \"body\": \"Body\", \"iconType\": \"" + iconType
				+ "\", \"count\": 4, \"vibrate\": true, \"playSound\": false, \"soundName\": \"\", \"flags\": 0, \"delay\": " + delay
				+ ", \"data\": \"d\", \"repeatInterval\": 0}]");
	}

	@Test
	public void answersSupportVersionAndImplementation() throws Exception {
		// get(0) is the call's own line. setBadgeNumber returns null on this implementation.
		assertEquals("isSupported -> true", host.run("isSupported").get(0));
		assertEquals("version -> \"1.7\"", host.run("version").get(0));
		assertEquals("implementation -> \"Android\"", host.run("implementation").get(0));
		assertEquals("setBadgeNumber -> null", host.run("setBadgeNumber [3]").get(0));
	}

	@Test
	public void notifyNowPostsAndSendsDisplayedWithHexId() throws Exception {
		// The displayed event prints before "notify -> null", so it is sent during the call. 26 is
		// 1A in hex, zero-padded to eight digits.
		assertEquals(Arrays.asList("event NOTIFICATION_DISPLAYED 0000001Ad", "notify -> null"), notify(26, "star", 0));
		assertEquals(4, shadowOf(notifications).getNotification(26).number);
		assertEquals(R.drawable.notification_star, shadowOf(notifications).getNotification(26).icon);
	}

	@Test
	public void iconTypeMapsByResourceNameOrFallsBackToIcon() throws Exception {
		// iconType is tried as a resource name ("star" gives notification_star,
		// "drawable.notification_flag" resolves directly), and an unknown name falls back to
		// R.drawable.icon.
		notify(1, "drawable.notification_flag", 0);
		notify(2, "nosuch", 0);
		assertEquals(R.drawable.notification_flag, shadowOf(notifications).getNotification(1).icon);
		assertEquals(R.drawable.icon, shadowOf(notifications).getNotification(2).icon);
	}

	@Test
	public void delayedNotifyPostsOnlyWhenTheTimeComes() throws Exception {
		assertEquals(Arrays.asList("notify -> null"), notify(5, "mail", 60));
		assertNull(shadowOf(notifications).getNotification(5));
		// delay counts seconds: after 30 nothing is posted, and 30 plus 31 passes the 60-second
		// mark, so the display happens on the second wait.
		host.run("@wait 30");
		assertNull(shadowOf(notifications).getNotification(5));
		assertEquals("event NOTIFICATION_DISPLAYED 00000005d", host.run("@wait 31").get(0));
		assertEquals("Title", shadowOf(notifications).getNotification(5).extras.getString("android.title"));
	}

	@Test
	public void cancelRemovesPostedAndScheduledAndCancelAllClears() throws Exception {
		notify(1, "star", 0);
		notify(2, "star", 0);
		// Notification 3 is still scheduled when cancelled, so waiting past its 10 seconds prints
		// nothing. Cancelling 1 leaves only 2 posted.
		notify(3, "star", 10);
		host.run("cancel [1]");
		host.run("cancel [3]");
		assertEquals(1, shadowOf(notifications).size());
		assertTrue(host.run("@wait 11").isEmpty());
		host.run("cancelAll");
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void tapOpensTheAppAndSendsSelected() throws Exception {
		notify(7, "star", 0);
		// A tap prints the selected event first, then the launch of the app's AppEntry activity.
		List<String> printed = host.run("@tap 7");
		assertEquals("event NOTIFICATION_SELECTED 00000007d", printed.get(0));
		assertEquals("shown air.com.generamobile.colormaniaguess.AppEntry", printed.get(1));
	}

	@Test
	public void selectedWithoutContextIsRescheduled() {
		Application app = RuntimeEnvironment.getApplication();
		// A null static context stands for an uninitialized extension. Instead of dispatching, the
		// receiver must schedule one alarm to retry about five seconds later.
		NotificationsExtension.context = null;
		Intent selected = new Intent(app.getPackageName() + ".NOTIFICATION").putExtra("id", 7);
		// now is read before onReceive, so the trigger minus now is at least 5000 ms. The 6000
		// bound leaves a second of slack for the call itself.
		long now = System.currentTimeMillis();
		new NotificationsReceiver().onReceive(app, selected);
		assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
		long delay = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().getTriggerAtMs() - now;
		assertTrue(delay >= 5000 && delay < 6000);
	}
}
