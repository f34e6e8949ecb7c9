/*
 * Runs ExportBitmapToFile, an AsyncTask that shows a dialog while writing a 4×4 PNG into a target
 * directory, dismisses it, then calls its success or failure hook. The export helper records which
 * hook ran, together with fullFilePath, so each test can compare the outcome and path as one
 * string.
 */
package com.gi.androidutilities.util.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import air.com.generamobile.colormaniaguess.AppEntry;

import com.adobe.fre.AirHost;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExportBitmapToFileTest {

	private List<String> export(Activity activity, String dir) throws Exception {
		List<String> hooks = new ArrayList<String>();
		ExportBitmapToFile task = new ExportBitmapToFile(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), dir, "out", "PNG", Bitmap.CompressFormat.PNG) {
			@Override
			protected void onExportSucced() {
				// fullFilePath is read from the task when the hook runs; after a successful write
				// it holds the written file's path.
				hooks.add("succeed " + fullFilePath);
			}

			@Override
			protected void onExportFailed() {
				hooks.add("failed " + fullFilePath);
			}
		};
		task.execute();
		// The dialog is already showing when execute returns, before the background work has been
		// awaited.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		AirHost.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		assertFalse(dialog.isShowing());
		return hooks;
	}

	@Test
	public void writesTheFileBehindItsDialog() throws Exception {
		Activity activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		// Neither "new" nor "dir" exists beforehand, so success shows that missing directories are
		// created; the "PNG" extension turns into out.png.
		String dir = activity.getCacheDir() + "/new/dir";
		assertEquals("[succeed " + dir + "/out.png]", export(activity, dir).toString());
		assertTrue(new File(dir, "out.png").length() > 0);
	}

	@Test
	public void failsWhereTheFolderCannotBeMade() throws Exception {
		Activity activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		// A plain file already sits at the target path, so no folder can be made there; the
		// failure hook then sees fullFilePath still null.
		File plainFile = new File(activity.getCacheDir(), "plain");
		plainFile.createNewFile();
		assertEquals("[failed null]", export(activity, plainFile.getPath()).toString());
	}
}
