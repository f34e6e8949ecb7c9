/*
 * Tests FilesDownloader against a local WebServer serving a 300-byte body at /a.bin, with external
 * storage forced off so downloads land in the app cache's .tmp folder. The tests cover reuse of a
 * fresh cached file, replacement once a file exceeds a maximum age, offline behaviour, cleanup
 * after failed downloads, age-based erasing and the mapping of storage states.
 */
package com.gi.androidutilities.util.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Environment;

import host.WebServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilesDownloaderTest {

	private final byte[] page = new byte[300];
	private WebServer server;
	private Application app;

	@Before
	public void setUp() throws IOException {
		server = new WebServer();
		server.put("/a.bin", page);
		app = RuntimeEnvironment.getApplication();
		FilesDownloader.setForceNoSD(true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void disconnect() {
		// With no active network info, the downloader sees no connection.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	@Test
	public void downloadsIntoTheCacheAndKeepsAFreshFile() throws IOException {
		File file = FilesDownloader.downloadFile(app, server.url("/a.bin"));
		// The cached file takes the URL's last path segment as its name, under cacheDir/.tmp.
		assertEquals(new File(app.getCacheDir(), ".tmp/a.bin"), file);
		assertArrayEquals(page, Files.readAllBytes(file.toPath()));
		// The body grows to 400 bytes, yet the next call returns 300, so a fresh cached copy is
		// reused without refetching.
		server.put("/a.bin", new byte[400]);
		assertEquals(300, FilesDownloader.downloadFile(app, server.url("/a.bin")).length());
	}

	@Test
	public void replacesATooOldFile() throws IOException {
		// 60000 ms is the maximum age; back-dating the file by 120000 ms makes it too old, so the
		// next call downloads the 400-byte body.
		File file = FilesDownloader.downloadFile(app, server.url("/a.bin"), 60000L);
		file.setLastModified(System.currentTimeMillis() - 120000);
		server.put("/a.bin", new byte[400]);
		assertEquals(400, FilesDownloader.downloadFile(app, server.url("/a.bin"), 60000L).length());
	}

	@Test
	public void withoutConnectionOnlyACachedFileIsGiven() throws IOException {
		File cached = FilesDownloader.downloadFile(app, server.url("/a.bin"));
		disconnect();
		assertEquals(cached, FilesDownloader.downloadFile(app, server.url("/a.bin")));
		// Even two days stale, the cached 300-byte copy is returned while offline; only a URL with
		// no cached copy throws.
		cached.setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
		server.put("/a.bin", new byte[400]);
		assertEquals(300, FilesDownloader.downloadFile(app, server.url("/a.bin")).length());
		try {
			FilesDownloader.downloadFile(app, server.url("/b.bin"));
			fail();
		} catch (IOException e) {
			// Callers can match on this exact exception message.
			assertEquals("EXCEPTION_NO_THERE_ISCONECTION", e.getMessage());
		}
	}

	@Test
	public void anEmptyOrMissingDownloadFailsAndLeavesNoFile() {
		// A zero-length body and a missing path must both throw and leave no partial file in .tmp.
		server.put("/empty.bin", new byte[0]);
		for (String path : new String[] { "/empty.bin", "/missing.bin" }) {
			try {
				FilesDownloader.downloadFile(app, server.url(path));
				fail(path);
			} catch (IOException e) {
				assertFalse(new File(app.getCacheDir(), ".tmp" + path).exists());
			}
		}
	}

	@Test
	public void erasesOnlyOldFiles() throws IOException {
		File old = FilesDownloader.downloadFile(app, server.url("/a.bin"));
		server.put("/b.bin", page);
		File fresh = FilesDownloader.downloadFile(app, server.url("/b.bin"));
		old.setLastModified(System.currentTimeMillis() - 120000);
		// With a 60000 ms limit, the file back-dated by 120 s is deleted and the new one is kept.
		FilesDownloader.eraseAllOldArchives(app, null, 60000);
		assertFalse(old.exists());
		assertTrue(fresh.exists());
	}

	@Test
	public void externalStorageStates() {
		// Mounted maps to SD_OK, read-only to SD_NOT_WRITABLE and removed to SD_PROBLEM.
		FilesDownloader.setForceNoSD(false);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(FilesDownloader.SD_OK, FilesDownloader.thereIsSD());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertEquals(FilesDownloader.SD_NOT_WRITABLE, FilesDownloader.thereIsSD());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(FilesDownloader.SD_PROBLEM, FilesDownloader.thereIsSD());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The force flag overrides even a mounted card.
		FilesDownloader.setForceNoSD(true);
		assertEquals(FilesDownloader.SD_PROBLEM, FilesDownloader.thereIsSD());
	}
}
