/*
 * Tests remote configuration loading and the configurable dialog fragment. ConfigParser fetches a
 * JSON document and hands each top-level section to a singleton parser, which the tests read back
 * through each parser's shared accessor; both loadConfigParser and loadConfigParserRequest are
 * checked, including their failure on a missing document. CustomDialogFragmentManager is shown in
 * a FragmentActivity and checked for click listeners, texts, images and visibility, for surviving
 * recreation, and for being gone after a restart from saved state.
 */
package com.gi.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import air.com.generamobile.colormaniaguess.R;

import com.gi.remoteconfig.app.gui.CustomDialogFragmentManager;
import com.gi.remoteconfig.app.gui.data.ResourceWithClickListener;
import com.gi.remoteconfig.app.gui.data.ResourceWithCustomImage;
import com.gi.remoteconfig.app.gui.data.ResourceWithCustomImage.TypeImage;
import com.gi.remoteconfig.app.gui.data.ResourceWithCustomText;
import com.gi.remoteconfig.data.DialogSplash;
import com.gi.remoteconfig.parser.ConfigParser;
import com.gi.remoteconfig.parser.FlurryParser;
import com.gi.remoteconfig.parser.MoreAppsParser;
import com.gi.remoteconfig.parser.RateAppDialogParser;
import com.gi.remoteconfig.parser.SplashDialogParser;
import com.gi.remoteconfig.parser.TapJoyParser;

import host.WebServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

	/**
	 * Under the test locale, assertLoaded expects the "EN" entry's message and button rather than
	 * the "fr" entry; button_cancel stays null because that entry lacks it.
	 */
	private static final String CONFIG = "{\"SplashDialog\": {\"dialogEnable\": true, \"dialogBloquing\": true, \"urlLink\": \"u\", \"versionName\": \"2.0\", "
			+ "\"detailsDialog\": [{\"language\": \"fr\", \"message\": \"Bonjour\"}, {\"language\": \"EN\", \"message\": \"Hello\", \"button_ok\": \"Go\"}]}, "
			+ "\"rateAppDialog\": {\"r\": 1}, \"moreApps\": {\"m\": 2}, \"TapJoyData\": {\"t\": 3}, \"FlurryData\": {\"f\": 4}}";

	private WebServer server;

	@Before
	public void setUp() throws IOException {
		server = new WebServer();
		server.put("/config.json", CONFIG.getBytes("UTF-8"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void assertLoaded() {
		DialogSplash splash = SplashDialogParser.shareLockDialogParser().getDialogSplash();
		assertTrue(splash.isEnable() && splash.isBlocking());
		assertEquals("u 2.0 Hello Go null", splash.getUrl() + " " + splash.getVersionName() + " " + splash.getMessage() + " " + splash.getButton_ok() + " " + splash.getButton_cancel());
		assertEquals(1, RateAppDialogParser.shareRateAppDialogParser().getRateAppDialog().optInt("r"));
		assertEquals(2, MoreAppsParser.shareMoreAppsParser().getMoreApps().optInt("m"));
		assertEquals(3, TapJoyParser.shareTapJoyParser().getTapJoyData().optInt("t"));
		assertEquals(4, FlurryParser.shareFlurryParser().getFlurryData().optInt("f"));
	}

	@Test
	public void loadConfigParserFillsEachParser() throws Exception {
		// The returned object's length of 5 matches the five top-level sections.
		assertEquals(5, ConfigParser.shareConfigParser().loadConfigParser(server.url("/config.json")).length());
		assertLoaded();
	}

	@Test
	public void loadConfigParserRequestFillsEachParser() throws Exception {
		ConfigParser.shareConfigParser().loadConfigParserRequest(server.url("/config.json"));
		assertLoaded();
	}

	@Test
	public void aMissingSectionOrLanguageLeavesItsValuesOut() throws Exception {
		ConfigParser.shareConfigParser().loadConfigParser(server.url("/config.json"));
		// Kept so the later checks can tell whether a reload replaced this instance.
		DialogSplash before = SplashDialogParser.shareLockDialogParser().getDialogSplash();
		server.put("/other.json", "{\"SplashDialog\": {\"detailsDialog\": [{\"language\": \"de\", \"message\": \"Hallo\"}]}}".getBytes("UTF-8"));
		// This SplashDialog has no enable flag and no entry for the test language, so a new
		// DialogSplash replaces the old one, disabled and with no message.
		ConfigParser.shareConfigParser().loadConfigParser(server.url("/other.json"));
		DialogSplash after = SplashDialogParser.shareLockDialogParser().getDialogSplash();
		assertNull(after.getMessage());
		assertTrue(before != after && !after.isEnable());
		server.put("/empty.json", "{}".getBytes("UTF-8"));
		// With no SplashDialog section at all, the previous DialogSplash stays in place as the
		// same instance.
		ConfigParser.shareConfigParser().loadConfigParserRequest(server.url("/empty.json"));
		assertSame(after, SplashDialogParser.shareLockDialogParser().getDialogSplash());
	}

	@Test
	public void aMissingConfigFailsBothWays() throws Exception {
		// A missing document must raise IOException on both loading paths.
		for (int way = 0; way < 2; way++) {
			try {
				if (way == 0) {
					ConfigParser.shareConfigParser().loadConfigParser(server.url("/none.json"));
				} else {
					ConfigParser.shareConfigParser().loadConfigParserRequest(server.url("/none.json"));
				}
				fail();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Runs the pending transaction and idles the main looper so the dialog is built and showing
	 * before it is returned.
	 */
	private Dialog show(CustomDialogFragmentManager fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		fragment.show(activity.getSupportFragmentManager(), "dialog");
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return fragment.getDialog();
	}

	@Test
	public void dialogAppliesListenersTextsAndImages() {
		FragmentActivity context = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		boolean[] clicked = new boolean[1];
		// Listeners, texts and images are applied to views of the given layout by id, and the last
		// argument before the layout runs on the dialog.
		Dialog dialog = show(new CustomDialogFragmentManager(context, 0, 0, null,
				Arrays.asList(new ResourceWithClickListener(R.id.dialog_ok, view -> clicked[0] = true), new ResourceWithClickListener(R.id.dialog_cancel, null)),
				Arrays.asList(new ResourceWithCustomText(R.id.dialog_message, R.string.app_name, "plain"), new ResourceWithCustomText(R.id.dialog_ok, 0, "plain")),
				Arrays.asList(new ResourceWithCustomImage(R.id.dialog_image, R.drawable.notification_mail, TypeImage.SRC),
						new ResourceWithCustomImage(R.id.dialog_message, R.drawable.notification_flag, TypeImage.BACKGROUND)),
				d -> d.setTitle("set by listener"), R.layout.remote_config_dialog));
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_ok).performClick();
		assertTrue(clicked[0]);
		// A null click listener hides its view.
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancel).getVisibility());
		// A nonzero string resource wins over the literal text, which is why the app name appears
		// here.
		assertEquals("Color Mania Guess", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		// With resource id 0, the literal text is used.
		assertEquals("plain", ((TextView) dialog.findViewById(R.id.dialog_ok)).getText().toString());
		// SRC sets the ImageView's drawable, and BACKGROUND sets the view's background.
		assertEquals(R.drawable.notification_mail, shadowOf(((ImageView) dialog.findViewById(R.id.dialog_image)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.notification_flag, shadowOf(dialog.findViewById(R.id.dialog_message).getBackground()).getCreatedFromResId());
	}

	@Test
	public void theDialogOutlivesARotationAndClosesWhenTheProcessIsRestarted() {
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		// The fragment is recreated with the activity, and its dialog keeps showing with the
		// custom text.
		new CustomDialogFragmentManager(controller.get(), 0, 0, null, new ArrayList<ResourceWithClickListener>(),
				Arrays.asList(new ResourceWithCustomText(R.id.dialog_message, 0, "kept")), null, R.layout.remote_config_dialog)
				.show(controller.get().getSupportFragmentManager(), "dialog");
		controller.get().getSupportFragmentManager().executePendingTransactions();
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ((CustomDialogFragmentManager) controller.get().getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
		assertTrue(dialog.isShowing());
		assertEquals("kept", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		TextView view = new TextView(controller.get());
		// A fragment built from a ready-made view, not a layout, also survives recreation, with
		// the view attached.
		CustomDialogFragmentManager byView = new CustomDialogFragmentManager(controller.get(), 0, 0, null, null, null, view);
		byView.show(controller.get().getSupportFragmentManager(), "view");
		controller.get().getSupportFragmentManager().executePendingTransactions();
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(byView.getDialog().isShowing() && view.getParent() != null);
		Bundle state = new Bundle();
		// Building a new activity from the saved state gives no "dialog" fragment back.
		controller.saveInstanceState(state);
		FragmentActivity restarted = Robolectric.buildActivity(FragmentActivity.class).setup(state).get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(restarted.getSupportFragmentManager().findFragmentByTag("dialog"));
	}

	@Test
	public void imagesCanHideTheirViews() {
		FragmentActivity context = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Dialog dialog = show(new CustomDialogFragmentManager(context, 0, 0, null, new ArrayList<ResourceWithClickListener>(), new ArrayList<ResourceWithCustomText>(),
				Arrays.asList(new ResourceWithCustomImage(R.id.dialog_image, 0, TypeImage.INVISIBLE), new ResourceWithCustomImage(R.id.dialog_ok, 0, TypeImage.GONE),
						new ResourceWithCustomImage(R.id.dialog_message, R.drawable.icon, TypeImage.SRC)),
				null, R.layout.remote_config_dialog));
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.dialog_image).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_ok).getVisibility());
		// SRC aimed at a view that is not an ImageView leaves it unchanged, so its background
		// stays null.
		assertNull(dialog.findViewById(R.id.dialog_message).getBackground());
	}
}
