/*
 * Exercises the utilities library against a local WebServer and prints each result. A red 40x20
 * PNG is served at two paths, so the blocking and the threaded fetch request different URLs. The
 * downloaded file is then reused for scaling, and the bitmap is reused for sharing and export.
 * Background work (the threaded fetch and the two AsyncTasks) is awaited with AirHost.waitFor
 * before its result is read. ShadowLog is read at the end to pick out the analytics log lines.
 */
package com.gi.androidutilities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import air.com.generamobile.colormaniaguess.AppEntry;

import com.adobe.fre.AirHost;
import com.gi.androidutilities.ads.BaseBroadcastReceiverReferrer;
import com.gi.androidutilities.ads.analytics.AnalyticsManager;
import com.gi.androidutilities.ads.analytics.Event;
import com.gi.androidutilities.ads.analytics.IAnalyticsManager;
import com.gi.androidutilities.anim.AnimationMine;
import com.gi.androidutilities.manager.DrawableManager;
import com.gi.androidutilities.manager.ProgressAsyncTask;
import com.gi.androidutilities.util.storage.ExportBitmapToFile;
import com.gi.androidutilities.util.storage.FilesDownloader;
import com.gi.androidutilities.util.zip.Conversor;

import host.WebServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs each helper of the utilities library on the Android host and prints what it did. Its argument
 * is the install referrer to deliver.
 */
public class UtilitiesExample {

	public static void main(String[] args) {
		// With no argument, a referrer holding two key=value pairs and a bare "flag" is delivered,
		// so the output shows how the parser handles each kind.
		System.setProperty("referrer", args.length > 0 ? args[0] : "utm_source=example&utm_medium=run&flag");
		AirHost.runOnAndroid(Run.class);
	}

	/**
	 * toString prints the inherited parametersReferrer field, so the printed line shows that field
	 * after onReceive has run.
	 */
	public static class Referrer extends BaseBroadcastReceiverReferrer {
		public String toString() {
			return String.valueOf(parametersReferrer);
		}
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {
		@Test
		public void run() throws Exception {
			Activity activity = Robolectric.buildActivity(AppEntry.class).setup().get();
			// A solid red bitmap makes the sizes easy to check: 40x20 in, 40x20 expected from
			// fetchDrawable.
			Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.RED);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			WebServer server = new WebServer();
			server.put("/red.png", png.toByteArray());
			server.put("/other.png", png.toByteArray());

			FilesDownloader.setForceNoSD(true);
			// The same file is later passed to loadScaledBitmapFromPath, so the download must
			// succeed before that step.
			File file = FilesDownloader.downloadFile(activity, server.url("/red.png"));
			System.out.println("downloadFile " + server.url("/red.png") + " -> " + file + " (" + file.length() + " bytes)");

			DrawableManager drawables = new DrawableManager(activity);
			Drawable drawable = drawables.fetchDrawable(server.url("/red.png"));
			System.out.println("fetchDrawable -> " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight());
			ImageView image = new ImageView(activity);
			drawables.fetchDrawableOnThread(server.url("/other.png"), image);
			// The fetch runs on another thread; without the wait the print could run before the
			// ImageView gets its drawable.
			AirHost.waitFor(() -> image.getDrawable() != null);
			System.out.println("fetchDrawableOnThread -> ImageView shows " + image.getDrawable());
			System.out.println("getDrawableFromResourcesByName icon -> " + DrawableManager.getDrawableFromResourcesByName(activity, "icon"));
			System.out.println("mantenerAspectRatio 100x100 for 200x400 -> " + Arrays.toString(DrawableManager.mantenerAspectRatio(100, 100, 200, 400)));
			System.out.println("centerXY 100x100 for 50x100 -> " + Arrays.toString(DrawableManager.centerXY(100, 100, 50, 100)));
			Bitmap scaled = DrawableManager.loadScaledBitmapFromPath(activity.getResources(), file.getPath(), 10, 10, true, true);
			System.out.println("loadScaledBitmapFromPath 10x10 keeping aspect -> " + scaled.getWidth() + "x" + scaled.getHeight());
			DrawableManager.saveAndShareBitmap("Share it", "A subject", "A text", activity.getCacheDir() + "/shared/red.jpg", bitmap, activity, false);
			// The chooser is read from the shadow's queue of started activities; the SEND intent
			// it wraps sits in its EXTRA_INTENT extra.
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			System.out.println("saveAndShareBitmap -> " + chooser.getAction() + " \"" + chooser.getStringExtra(Intent.EXTRA_TITLE) + "\" of " + send.getAction() + " "
					+ send.getType() + " " + send.getParcelableExtra(Intent.EXTRA_STREAM) + " subject " + send.getStringExtra(Intent.EXTRA_SUBJECT));

			// The anonymous subclass overrides onExportSucced to print the base class's
			// fullFilePath and the size of the written file.
			ExportBitmapToFile export = new ExportBitmapToFile(activity, bitmap, activity.getCacheDir() + "/export", "red", "PNG", Bitmap.CompressFormat.PNG) {
				@Override
				protected void onExportSucced() {
					System.out.println("ExportBitmapToFile -> onExportSucced " + fullFilePath + " (" + new File(fullFilePath).length() + " bytes)");
				}
			};
			export.execute();
			// execute returns at once, so the export is awaited before the following steps change
			// the content view.
			AirHost.waitFor(() -> export.getStatus() == AsyncTask.Status.FINISHED);

			LinearLayout content = new LinearLayout(activity);
			content.addView(new TextView(activity));
			// The LinearLayout with one TextView becomes the activity's content, giving
			// ProgressAsyncTask the view it is given to work on.
			activity.setContentView(content);
			ProgressAsyncTask<Void, Void, Void> task = new ProgressAsyncTask<Void, Void, Void>(activity, content, false) {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						// The 200 ms sleep keeps the task running long enough for the print right
						// after execute to see its running state.
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}
					return null;
				}
			};
			task.execute();
			// Child 1 is read as the progress view, so this print expects the task to have added a
			// second child by the time execute returns.
			System.out.println("ProgressAsyncTask running -> " + content.getChildCount() + " children, content visibility " + content.getChildAt(0).getVisibility()
					+ ", progress " + content.getChildAt(1).getClass().getSimpleName());
			AirHost.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
			System.out.println("ProgressAsyncTask done -> " + content.getChildCount() + " children, content visibility " + content.getChildAt(0).getVisibility());

			System.out.println("AnimationMine.alphaAnimationIn -> " + AnimationMine.alphaAnimationIn(image, true, 300, 0).getDuration() + " ms");
			System.out.println("Conversor -> " + Conversor.inputStreamToString(new ByteArrayInputStream("one\ntwo".getBytes()), Conversor.ENCODING_UTF8));

			Referrer referrer = new Referrer();
			// The action and the "referrer" extra are those of Google Play's install referrer
			// broadcast.
			referrer.onReceive(activity, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", System.getProperty("referrer")));
			System.out.println("referrer " + System.getProperty("referrer") + " -> " + referrer);

			// Both analytics types run the same start, screen, event and stop sequence, so their
			// log output can be compared.
			for (AnalyticsManager.AnalyticsType type : new AnalyticsManager.AnalyticsType[] { AnalyticsManager.AnalyticsType.Google, AnalyticsManager.AnalyticsType.comScore }) {
				IAnalyticsManager analytics = AnalyticsManager.sharedAnaliticsManager(type);
				analytics.onStart(activity);
				analytics.measuringScreen(activity, "Home");
				analytics.trackEvent(activity, new Event("game", "won", "level 3", 30L));
				analytics.onStop(activity);
			}
			for (ShadowLog.LogItem hit : ShadowLog.getLogs()) {
				// Only the GAv3 and comScore tags are printed, which filters the library's hits
				// out of all captured log lines.
				if (hit.tag.equals("GAv3") || hit.tag.equals("comScore")) {
					System.out.println("analytics " + hit.tag + ": " + hit.msg);
				}
			}
			server.stop();
			Log.i("UtilitiesExample", "done");
		}
	}
}
