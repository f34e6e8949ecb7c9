/*
 * Checks that ProgressAsyncTask, while its work runs, hides the content's existing children and
 * adds a progress container, then removes the container and restores visibility when it finishes.
 * One helper runs both the unlocked and the locked case, and a latch holds doInBackground open so
 * the in-progress layout can be inspected.
 */
package com.gi.androidutilities.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import air.com.generamobile.colormaniaguess.AppEntry;
import air.com.generamobile.colormaniaguess.R;

import com.adobe.fre.AirHost;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressAsyncTaskTest {

	private void showsProgressWhileRunningThenRestores(boolean locked) throws Exception {
		Activity activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		FrameLayout content = new FrameLayout(activity);
		TextView text = new TextView(activity);
		content.addView(text);
		activity.setContentView(content);
		// The latch keeps doInBackground blocked until the in-progress assertions have run;
		// without it the task could finish first.
		CountDownLatch release = new CountDownLatch(1);
		ProgressAsyncTask<Void, Void, Void> task = new ProgressAsyncTask<Void, Void, Void>(activity, content, false, false, locked) {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					release.await();
				} catch (InterruptedException e) {
				}
				return null;
			}
		};
		task.execute();
		assertEquals(View.GONE, text.getVisibility());
		// The container is added after the original TextView, hence index 1.
		View progress = content.getChildAt(1);
		assertEquals(R.id.progress_async_task_bar_container, progress.getId());
		// In locked mode the container fills the parent and is clickable, so it takes touches
		// meant for the content beneath.
		assertEquals(locked ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, progress.getLayoutParams().width);
		assertEquals(locked, progress.isClickable());
		release.countDown();
		// Polls until the task has finished, after which the container is gone and only the
		// original child remains.
		AirHost.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(1, content.getChildCount());
		assertEquals(View.VISIBLE, text.getVisibility());
	}

	@Test
	public void showsProgressThenRestoresTheContent() throws Exception {
		showsProgressWhileRunningThenRestores(false);
	}

	@Test
	public void lockedProgressCoversTheContent() throws Exception {
		showsProgressWhileRunningThenRestores(true);
	}
}
