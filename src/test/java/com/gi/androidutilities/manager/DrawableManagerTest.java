/*
 * Exercises DrawableManager under Robolectric with native graphics, so bitmaps are really
 * compressed and decoded. It covers fetching by URL with an in-memory cache, lookup by resource
 * name, the aspect-ratio and centring arithmetic, scaled decoding from a file path, and saving a
 * bitmap and sharing it through a chooser. Each test gets a fresh AppEntry activity and a 40×20
 * ARGB bitmap from setUp.
 */
package com.gi.androidutilities.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import air.com.generamobile.colormaniaguess.AppEntry;

import com.adobe.fre.AirHost;
import com.gi.androidutilities.util.storage.FilesDownloader;

import host.WebServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawableManagerTest {

	private Activity activity;
	private Bitmap bitmap;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		// Width 40 and height 20 differ, so the assertions can tell which dimension a result came
		// from.
		bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		// Per FilesDownloaderTest, this flag makes thereIsSD report SD_PROBLEM, so the manager
		// falls back to the app's internal storage.
		FilesDownloader.setForceNoSD(true);
	}

	@Test
	public void fetchesByUrlOnceAndOnAThreadIntoAnImageView() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		WebServer server = new WebServer();
		server.put("/p.png", png.toByteArray());
		DrawableManager manager = new DrawableManager(activity);
		Drawable drawable = manager.fetchDrawable(server.url("/p.png"));
		assertEquals(40, drawable.getIntrinsicWidth());
		// The server is stopped before the second fetch, so only a cached answer can succeed;
		// assertSame also requires the very same Drawable instance.
		server.stop();
		assertSame(drawable, manager.fetchDrawable(server.url("/p.png")));
		ImageView view = new ImageView(activity);
		// The URL is already cached, so the view gets its drawable at once and can be checked
		// without waiting.
		manager.fetchDrawableOnThread(server.url("/p.png"), view);
		assertSame(drawable, view.getDrawable());
		server = new WebServer();
		server.put("/q.png", png.toByteArray());
		ImageView other = new ImageView(activity);
		// This URL is not cached, so the drawable arrives from a background fetch and the test
		// polls until it is set; height 20 shows the same PNG was decoded.
		manager.fetchDrawableOnThread(server.url("/q.png"), other);
		AirHost.waitFor(() -> other.getDrawable() != null);
		assertEquals(20, other.getDrawable().getIntrinsicHeight());
		server.stop();
	}

	@Test
	public void drawableByResourceName() {
		assertNotNull(DrawableManager.getDrawableFromResourcesByName(activity, "icon"));
		// An unknown resource name gives null rather than an exception.
		assertNull(DrawableManager.getDrawableFromResourcesByName(activity, "nosuch"));
	}

	@Test
	public void aspectRatioCoversTheViewportAndCentres() {
		// Scales by the larger of the two ratios so the image covers the viewport: 200×400 gives
		// max(0.5, 0.25) = 0.5, so 100×200.
		assertArrayEquals(new int[] { 100, 200 }, DrawableManager.mantenerAspectRatio(100, 100, 200, 400));
		assertArrayEquals(new int[] { 200, 100 }, DrawableManager.mantenerAspectRatio(100, 100, 400, 200));
		// Small images are scaled up too: 50×20 gives max(2, 5) = 5, so 250×100.
		assertArrayEquals(new int[] { 250, 100 }, DrawableManager.mantenerAspectRatio(100, 100, 50, 20));
		assertArrayEquals(new int[] { 100, 400 }, DrawableManager.mantenerAspectRatio(100, 100, 20, 80));
		// Offsets are (viewport − size) / 2 with integer division truncating toward zero:
		// (100−50)/2 = 25 and (100−203)/2 = −51.
		assertArrayEquals(new int[] { 25, -51 }, DrawableManager.centerXY(100, 100, 50, 203));
	}

	@Test
	public void scaledBitmapFromPath() throws Exception {
		File file = new File(activity.getCacheDir(), "b.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// With the last flag true, the 2:1 ratio is kept, so a 10×10 request yields 20×10.
		Bitmap kept = DrawableManager.loadScaledBitmapFromPath(activity.getResources(), file.getPath(), 10, 10, true, true);
		assertEquals(20, kept.getWidth());
		assertEquals(10, kept.getHeight());
		// With the last flag false, the width is forced to the requested 10.
		Bitmap stretched = DrawableManager.loadScaledBitmapFromPath(activity.getResources(), file.getPath(), 10, 10, true, false);
		assertEquals(10, stretched.getWidth());
		// A path that does not exist yields null instead of throwing.
		assertNull(DrawableManager.loadScaledBitmapFromPath(activity.getResources(), file.getPath() + "x", 10, 10, true, true));
	}

	@Test
	public void savesABitmapAndSharesItThroughAChooser() throws Exception {
		String path = activity.getCacheDir() + "/shared/s.jpg";
		DrawableManager.saveAndShareBitmap("Title", "Subject", "Text", "file://" + path, bitmap, activity, true);
		assertTrue(new File(path).length() > 0);
		assertTrue(bitmap.isRecycled());
		// Robolectric records the started intent instead of launching it, which lets the chooser
		// and its wrapped send intent be inspected.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Title", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The MIME type is exactly "image/jpg".
		assertEquals("image/jpg", send.getType());
		assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Text", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("file://" + path), send.getParcelableExtra(Intent.EXTRA_STREAM));
		View view = new View(activity);
		view.layout(0, 0, 40, 20);
		// The view is laid out at 40×20 so it has a drawing cache; sharing it leaves that cache
		// bitmap unrecycled.
		DrawableManager.saveAndShareDrawable("Title", "Subject", "Text", "file://" + path, view);
		assertFalse(view.getDrawingCache().isRecycled());
	}
}
