package com.gi.adslibrary.mediation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import air.com.generamobile.colormaniaguess.AppEntry;

import com.adobe.fre.AirHost;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays AdMob's part for a mediation adapter: arguments ADAPTER_CLASS banner|interstitial
 * "key=value;key=value". It instantiates the adapter by its class name, requests the ad with the
 * server parameter, prints every listener callback (and the banner view handed back) and, for an
 * interstitial that arrived, shows it.
 */
public class MediationExample {

	/**
	 * args[0] and args[1] are required, and a missing one throws. The server parameter defaults to
	 * an empty string. The values travel as system properties because the runner creates Run
	 * itself and passes it nothing.
	 */
	public static void main(String[] args) {
		System.setProperty("adapter", args[0]);
		System.setProperty("format", args[1]);
		System.setProperty("serverParameter", args.length > 2 ? args[2] : "");
		AirHost.runOnAndroid(Run.class);
	}

	/** AdMob's listener for one request: it records each callback. */
	public static class AdMob implements CustomEventBannerListener, CustomEventInterstitialListener {
		public final List<String> callbacks = new ArrayList<String>();

		/** Records the banner and puts it in AdMob's view, as AdMob does. */
		public void onReceivedAd(View view) {
			callbacks.add("onReceivedAd " + view.getClass().getName() + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
			// A view that already has a parent makes addView throw IllegalStateException, the same
			// as it would in AdMob's own view.
			new FrameLayout(view.getContext()).addView(view);
		}

		/**
		 * The interstitial's arrival. request looks for exactly this entry, and the banner's entry
		 * never equals it because it carries a class name.
		 */
		public void onReceivedAd() {
			callbacks.add("onReceivedAd");
		}

		public void onFailedToReceiveAd() {
			callbacks.add("onFailedToReceiveAd");
		}

		public void onPresentScreen() {
			callbacks.add("onPresentScreen");
		}

		public void onDismissScreen() {
			callbacks.add("onDismissScreen");
		}

		public void onLeaveApplication() {
			callbacks.add("onLeaveApplication");
		}

		/** Requests the ad as AdMob does, lets Android answer, and shows an interstitial that arrived. */
		public static AdMob request(Activity activity, String adapter, boolean banner, String serverParameter) throws Exception {
			AdMob admob = new AdMob();
			// The adapter needs a reachable no-argument constructor. If the class does not
			// implement the interface for the chosen format, the cast below throws
			// ClassCastException.
			Object event = Class.forName(adapter).getDeclaredConstructor().newInstance();
			if (banner) {
				((CustomEventBanner) event).requestBannerAd(admob, activity, "label", serverParameter, AdSize.BANNER, new MediationAdRequest(), null);
			} else {
				((CustomEventInterstitial) event).requestInterstitialAd(admob, activity, "label", serverParameter, new MediationAdRequest(), null);
			}
			// Delivers the callbacks the adapter posted to the main looper, so the check below can
			// see them.
			shadowOf(Looper.getMainLooper()).idle();
			if (!banner && admob.callbacks.contains("onReceivedAd")) {
				admob.callbacks.add("showInterstitial");
				((CustomEventInterstitial) event).showInterstitial();
				// Runs what showInterstitial posted before looking for a started activity.
				shadowOf(Looper.getMainLooper()).idle();
				// Null when the interstitial started no activity.
				Intent shown = shadowOf(activity.getApplication()).getNextStartedActivity();
				admob.callbacks.add("shown " + (shown == null ? "nothing" : shown.getComponent().getShortClassName() + " " + shown.getStringExtra("network")));
			}
			return admob;
		}
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void run() throws Exception {
			Activity activity = Robolectric.buildActivity(AppEntry.class).setup().get();
			// Any format other than "banner" requests an interstitial.
			AdMob admob = AdMob.request(activity, System.getProperty("adapter"), System.getProperty("format").equals("banner"), System.getProperty("serverParameter"));
			for (String callback : admob.callbacks) {
				System.out.println(callback);
			}
		}
	}
}
