/*
 * Serves a JSON config file from a local WebServer and loads it through the ConfigParser
 * singleton. It then reads what each section parser's singleton holds. The splash values read here
 * are reused later as the dialog's message and title, so loading must come first. A
 * CustomDialogFragmentManager dialog is then built from lists of click, text and image resources
 * for the remote_config_dialog layout. The dialog is shown, the cancel button's visibility and the
 * message are printed, OK is clicked, and a PNG of the dialog is saved.
 */
package com.gi.remoteconfig;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import air.com.generamobile.colormaniaguess.R;

import com.adobe.fre.AirHost;
import com.gi.remoteconfig.app.gui.CustomDialogFragmentManager;
import com.gi.remoteconfig.app.gui.data.OnEventListener;
import com.gi.remoteconfig.app.gui.data.ResourceWithClickListener;
import com.gi.remoteconfig.app.gui.data.ResourceWithCustomImage;
import com.gi.remoteconfig.app.gui.data.ResourceWithCustomText;
import com.gi.remoteconfig.data.DialogSplash;
import com.gi.remoteconfig.parser.ConfigParser;
import com.gi.remoteconfig.parser.FlurryParser;
import com.gi.remoteconfig.parser.MoreAppsParser;
import com.gi.remoteconfig.parser.RateAppDialogParser;
import com.gi.remoteconfig.parser.SplashDialogParser;
import com.gi.remoteconfig.parser.TapJoyParser;

import host.WebServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Loads a config (the argument, examples/remote-config.json by default) from a local server, prints
 * what each parser holds, then shows a CustomDialogFragmentManager dialog and saves its PNG.
 */
public class RemoteConfigExample {

	public static void main(String[] args) {
		// The default path is relative, so it resolves against the working directory the example
		// is run from.
		System.setProperty("config", args.length > 0 ? args[0] : "examples/remote-config.json");
		AirHost.runOnAndroid(Run.class);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {
		@Test
		public void run() throws Exception {
			WebServer server = new WebServer();
			// The file's raw bytes are served unchanged at /config.json.
			server.put("/config.json", Files.readAllBytes(Paths.get(System.getProperty("config"))));
			// The section parsers read below are filled by this load, so they must be read after
			// it returns.
			ConfigParser.shareConfigParser().loadConfigParser(server.url("/config.json"));
			DialogSplash splash = SplashDialogParser.shareLockDialogParser().getDialogSplash();
			System.out.println("loadConfigParser, language " + SplashDialogParser.getLanguagePhone() + ": splash enable " + splash.isEnable() + ", blocking " + splash.isBlocking()
					+ ", url " + splash.getUrl() + ", version " + splash.getVersionName() + ", \"" + splash.getMessage() + "\" [" + splash.getButton_ok() + "] [" + splash.getButton_cancel() + "]");
			System.out.println("rateAppDialog " + RateAppDialogParser.shareRateAppDialogParser().getRateAppDialog() + ", moreApps " + MoreAppsParser.shareMoreAppsParser().getMoreApps()
					+ ", TapJoyData " + TapJoyParser.shareTapJoyParser().getTapJoyData() + ", FlurryData " + FlurryParser.shareFlurryParser().getFlurryData());
			// This second request is independent of the first; its length() counts the sections in
			// the returned data.
			System.out.println("loadConfigParserRequest -> " + ConfigParser.shareConfigParser().loadConfigParserRequest(server.url("/config.json")).length() + " sections");
			// The server is stopped before the dialog part, which needs no network.
			server.stop();

			FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			View.OnClickListener ok = view -> System.out.println("clicked OK");
			// The cancel resource has a null listener; the printout then shows whether the manager
			// hides that button.
			CustomDialogFragmentManager dialogFragment = new CustomDialogFragmentManager(activity, android.R.style.Theme_Holo_Light_Dialog, R.id.dialog_image, null,
					Arrays.asList(new ResourceWithClickListener(R.id.dialog_ok, ok), new ResourceWithClickListener(R.id.dialog_cancel, null)),
					Arrays.asList(new ResourceWithCustomText(R.id.dialog_message, 0, splash.getMessage())),
					Arrays.asList(new ResourceWithCustomImage(R.id.dialog_image, R.drawable.notification_star, ResourceWithCustomImage.TypeImage.SRC)),
					new OnEventListener() {
						@Override
						public void setListeners(Dialog dialog) {
							// setListeners receives the built Dialog, so it can set the title from
							// the loaded splash version name.
							dialog.setTitle(splash.getVersionName());
						}
					}, R.layout.remote_config_dialog);
			dialogFragment.show(activity.getSupportFragmentManager(), "config");
			// Without executePendingTransactions, show only queues the fragment, and getDialog
			// could still be null.
			activity.getSupportFragmentManager().executePendingTransactions();
			// Idling the looper lets the dialog's posted work run before its views are read.
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = dialogFragment.getDialog();
			System.out.println("dialog showing " + dialog.isShowing() + ": message \"" + ((TextView) dialog.findViewById(R.id.dialog_message)).getText() + "\", cancel button "
					+ (dialog.findViewById(R.id.dialog_cancel).getVisibility() == View.GONE ? "hidden" : "shown"));
			// performClick runs the OK listener, which prints "clicked OK" if the manager wired it
			// to the button.
			dialog.findViewById(R.id.dialog_ok).performClick();
			AirHost.savePng(dialog.getWindow().getDecorView(), "CustomDialogFragmentManager");
		}
	}
}
