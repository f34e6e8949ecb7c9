/*
 * Builds MainActivity under Robolectric with native graphics and saves a PNG of its window. It
 * then fills a throwaway menu through the activity's own onCreateOptionsMenu and prints each item.
 * main passes the Run class to AirHost.runOnAndroid.
 */
package com.dravevel.packagemanager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;

import com.adobe.fre.AirHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the sample activity on the Android host, saves a PNG of its window and lists its menu.
 */
public class MainActivityExample {

	public static void main(String[] args) {
		AirHost.runOnAndroid(Run.class);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {
		@Test
		public void run() throws Exception {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
			// Idling the main looper runs work posted during setup, so the saved PNG shows the
			// window after that work.
			shadowOf(Looper.getMainLooper()).idle();
			AirHost.savePng(activity.getWindow().getDecorView(), "MainActivity");
			// The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill; it is
			// never shown.
			Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
			activity.onCreateOptionsMenu(menu);
			for (int i = 0; i < menu.size(); i++) {
				// getResourceEntryName turns each item's integer id back into its R.id name for
				// the printout.
				System.out.println("menu item " + activity.getResources().getResourceEntryName(menu.getItem(i).getItemId()) + ": " + menu.getItem(i).getTitle());
			}
		}
	}
}
