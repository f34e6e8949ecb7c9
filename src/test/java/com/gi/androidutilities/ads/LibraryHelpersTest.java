/*
 * Covers smaller helpers. These are the install-referrer receiver's parsing, the log output of the
 * analytics managers for two backends, an alpha animation factory, and a converter that reads a
 * stream into a string. The analytics checks read Robolectric's captured log by tag, in order.
 */
package com.gi.androidutilities.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import air.com.generamobile.colormaniaguess.AppEntry;

import com.gi.androidutilities.ads.analytics.AnalyticsManager;
import com.gi.androidutilities.ads.analytics.Event;
import com.gi.androidutilities.ads.analytics.IAnalyticsManager;
import com.gi.androidutilities.anim.AnimationMine;
import com.gi.androidutilities.util.zip.Conversor;

import java.io.ByteArrayInputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LibraryHelpersTest {

	/**
	 * Subclass whose only job is to expose parametersReferrer after onReceive has run.
	 */
	static class Referrer extends BaseBroadcastReceiverReferrer {
		HashMap<String, String> parameters() {
			return parametersReferrer;
		}
	}

	private static HashMap<String, String> referrer(Intent intent) {
		Referrer receiver = new Referrer();
		// A null context is enough for these intents; only the action and the "referrer" extra are
		// read.
		receiver.onReceive(null, intent);
		return receiver.parameters();
	}

	@Test
	public void referrerParametersAreDecodedAndSplit() {
		Intent install = new Intent("com.android.vending.INSTALL_REFERRER");
		// "a%3D1%26b" is URL-decoded to "a=1&b" and then split, and a key without "=" maps to "".
		// A TreeMap makes the key order stable for comparison.
		assertEquals("{a=1, b=}", String.valueOf(new java.util.TreeMap<String, String>(referrer(install.putExtra("referrer", "a%3D1%26b")))));
		assertEquals("{flag=}", String.valueOf(referrer(install.putExtra("referrer", "flag"))));
		// "100%" is not a valid escape, yet the value comes through as written instead of failing
		// the parse.
		assertEquals("{off=100%, utm_source=x}", String.valueOf(new java.util.TreeMap<String, String>(referrer(install.putExtra("referrer", "utm_source=x&off=100%")))));
		// A missing extra or a different action leaves the parameters null.
		assertNull(referrer(new Intent("com.android.vending.INSTALL_REFERRER")));
		assertNull(referrer(new Intent("other").putExtra("referrer", "a=1")));
	}

	private List<String> hits(String tag) {
		List<String> hits = new ArrayList<String>();
		// Gathers the message of each log item for the tag, in log order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			hits.add(item.msg);
		}
		return hits;
	}

	private void track(AnalyticsManager.AnalyticsType type, Activity activity) {
		IAnalyticsManager analytics = AnalyticsManager.sharedAnaliticsManager(type);
		analytics.onStart(activity);
		analytics.measuringScreen(activity, "Home");
		analytics.trackEvent(activity, new Event("game", "won", null, null));
		analytics.onStop(activity);
	}

	@Test
	public void analyticsReachGoogleAndComScore() {
		Activity activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		track(AnalyticsManager.AnalyticsType.Google, activity);
		List<String> google = hits("GAv3");
		// Four log lines for the four calls: the second is the screen view and the third the
		// event, with its null label and value left out.
		assertEquals(4, google.size());
		assertEquals("hit {&cd=Home, &t=appview}", google.get(1));
		assertEquals("hit {&cd=Home, &ea=won, &ec=game, &t=event}", google.get(2));
		track(AnalyticsManager.AnalyticsType.comScore, activity);
		// This backend logs one line per call, in call order, and includes the null label and
		// value.
		assertEquals("[enter foreground air.com.generamobile.colormaniaguess, view {name=Home}, hidden {action=won, category=game, label=null, value=null}, "
				+ "exit foreground air.com.generamobile.colormaniaguess]", hits("comScore").toString());
	}

	@Test
	public void animationAndConversor() throws Exception {
		View view = new View(Robolectric.buildActivity(AppEntry.class).setup().get());
		// The duration and start offset come straight from the arguments 300 and 50.
		Animation animation = AnimationMine.alphaAnimationIn(view, true, 300, 50);
		assertEquals(300, animation.getDuration());
		assertEquals(50, animation.getStartOffset());
		assertEquals("one\ntwo", Conversor.inputStreamToString(new ByteArrayInputStream("one\ntwo".getBytes()), Conversor.ENCODING_UTF8));
		// The writer thread sends its bytes only after a 200 ms sleep and then closes. The
		// converter must block until the stream closes and return "late", not an empty string from
		// the first read.
		PipedOutputStream writer = new PipedOutputStream();
		PipedInputStream reader = new PipedInputStream(writer);
		new Thread(() -> {
			try {
				Thread.sleep(200);
				writer.write("late".getBytes());
				writer.close();
			} catch (Exception e) {
			}
		}).start();
		assertEquals("late", Conversor.inputStreamToString(reader, Conversor.ENCODING_UTF8));
	}
}
