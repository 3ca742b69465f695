/*
 * Tests cordovaExample's version check, downloads and unzipping against VendorServer, which serves
 * whatever files serve() has written under the cache folder "vendor". The server reads a file on
 * every request, so a test changes what the app gets simply by calling serve again with the same
 * path. start() waits for the activity's mThread and idles the main looper; onBridge runs page
 * calls on their own thread; waitFor polls while background work finishes. @After stops the server
 * and deletes the folders the app wrote, so one test's files can't satisfy another test's checks.
 */
package com.evnemex.bei.drawing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import vendorserver.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

	/**
	 * Folders the app's downloads land in; the tests only look for files under them and delete
	 * them afterwards.
	 */
	static final File AR = new File("/mnt/sdcard/DCIM/s-Drawing");
	static final File AUDIO = new File("/mnt/sdcard/s-Drawing/audio");

	File served;
	VendorServer server;

	@Before
	public void serveVersionPage() throws IOException {
		served = new File(RuntimeEnvironment.getApplication().getCacheDir(), "vendor");
		// The page body is "version:", a newline and the app's own check_version, so by default
		// the app finds itself current and shows no dialog.
		serve("test/google_ver.html", ("version:\n" + RuntimeEnvironment.getApplication().getString(R.string.check_version) + "\n").getBytes());
		server = new VendorServer(served);
	}

	@After
	public void stopAndRemoveFolders() {
		server.stop();
		delete(AR);
		// AUDIO's parent is deleted, which removes the whole s-Drawing folder and not just audio.
		delete(AUDIO.getParentFile());
		// File.delete removes only empty folders, so DCIM and sdcard go only when nothing else is
		// left in them.
		new File("/mnt/sdcard/DCIM").delete();
		new File("/mnt/sdcard").delete();
	}

	@Test
	public void differentVersionOpensUpdateDialogWhoseYesOpensMarket() throws Exception {
		// The test relies on 9.9 differing from check_version; the html tags around the version
		// are part of the page.
		serve("test/google_ver.html", "<html>\nversion:\n9.9\n</html>\n".getBytes());
		cordovaExample main = start();

		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("업데이트 확인", shadowOf(update).getTitle());
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click's work is posted to the main looper, so it has to run before the started
		// activity can be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.evnemex.bei.drawing", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void equalVersionOpensNoDialog() throws Exception {
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void arDrawingAsksAgainAfterFailedDownloadThenUnzipsAndOpensDrawingScreen() throws Exception {
		cordovaExample main = start();

		// No zip is served yet, so the download started by the dialog's positive button gets a 404
		// from VendorServer and leaves no AR folder.
		onBridge(main::initActivity11);
		AlertDialog failing = ShadowAlertDialog.getLatestAlertDialog();
		failing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !AR.exists());

		serve("download/drawing_image_sample.zip", zip("target.dat", "marker"));
		onBridge(main::initActivity11);
		// A new dialog proves the app asks again after the failure instead of reusing the first
		// dialog.
		assertNotSame(failing, ShadowAlertDialog.getLatestAlertDialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Unzipping runs in the background, so the test polls until target.dat holds the zipped
		// text.
		waitFor(() -> "marker".equals(read(new File(AR, "target.dat"))));

		// With AR now present the call skips the dialog and opens the drawing screen directly.
		onBridge(main::initActivity11);
		Intent drawing = shadowOf(main).getNextStartedActivity();
		// drawing.class names the activity class, not the local Intent variable of the same name.
		assertEquals(drawing.class.getName(), drawing.getComponent().getClassName());
		for (String extra : new String[] { "NID", "SID", "SNAME", "MI0" })
			assertEquals("0", drawing.getStringExtra(extra));
	}

	@Test
	public void lessonAsksAgainAfterFailedDownloadThenUnzipsAndOpensFromItsFolder() throws Exception {
		// For argument "01" the app uses folder contents/01cha and fetches
		// download/contents/01cha.zip.
		File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.evnemex.bei.drawing/files/contents/01cha");
		cordovaExample main = start();

		onBridge(() -> main.html_download("01"));
		AlertDialog failing = ShadowAlertDialog.getLatestAlertDialog();
		failing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !folder.exists());

		serve("download/contents/01cha.zip", zip("01_01.swf.html", "<html>lesson 1</html>"));
		onBridge(() -> main.html_download("01"));
		assertNotSame(failing, ShadowAlertDialog.getLatestAlertDialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "<html>lesson 1</html>".equals(read(new File(folder, "01_01.swf.html"))));

		// Called on the test thread this time; with the folder filled it loads the first lesson
		// page into the web view.
		main.html_download("01");
		assertEquals("file:///" + folder.getAbsolutePath() + "/01_01.swf.html", StartTest.loadedUrl(main));
	}

	@Test
	public void audioDownloadUnzipsThenCallsGostudy() throws Exception {
		// The zip is served before start, so the first download succeeds; its entry ends up in
		// AUDIO/01cha, a folder named from "01".
		serve("download/audio/01chasi.zip", zip("01_01.mp3", "sound"));
		cordovaExample main = start();

		onBridge(() -> main.doThreadFileDownload("01"));
		waitFor(() -> "javascript:gostudy(01)".equals(StartTest.loadedUrl(main)));
		assertEquals("sound", read(new File(AUDIO, "01cha/01_01.mp3")));
	}

	@Test
	public void onlinePagesLoadInWebView() throws Exception {
		cordovaExample main = start();
		main.html_link("05");
		// The argument becomes the page name: "05" gives .../1cha/05.html.
		assertEquals("http://www.alpha-vendor.example/lecture/contents/1cha/05.html", StartTest.loadedUrl(main));
		main.initUrlActivity();
		assertEquals("http://www.beta-vendor.example:8082", StartTest.loadedUrl(main));
		main.aaa();
		assertEquals("http://www.beta-vendor.example:8081/classroom/unity_draw/main.asp", StartTest.loadedUrl(main));
	}

	@Test
	public void fileHelpersUnzipAndCopyOnce() throws Exception {
		cordovaExample main = start();
		File zip = new File(main.getCacheDir(), "pack.zip");
		Files.write(zip.toPath(), zip("a/b.txt", "inside"));
		main.UnZipManager(zip.getPath(), main.getCacheDir() + "/unpacked");
		// Entry paths keep their subfolders: a/b.txt unpacks to unpacked/a/b.txt.
		assertEquals("inside", read(new File(main.getCacheDir(), "unpacked/a/b.txt")));

		File copy = new File(main.getFilesDir(), "icon.png");
		main.CopyIfNotExist(R.drawable.icon, copy.getPath());
		assertArrayEquals(main.getResources().openRawResource(R.drawable.icon).readAllBytes(), Files.readAllBytes(copy.toPath()));
		// The copy is overwritten with other bytes so the second call can show it leaves an
		// existing file alone.
		Files.write(copy.toPath(), "mine".getBytes());
		main.CopyIfNotExist(R.drawable.icon, copy.getPath());
		assertEquals("mine", read(copy));
	}

	@Test
	public void unzipSkipsEntriesLeadingOutsideItsFolder() throws Exception {
		cordovaExample main = start();
		File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.evnemex.bei.drawing/files/contents/02cha");
		folder.mkdirs();
		// The "../escaped.txt" entry would land in contents/, beside 02cha; HTMLUnzipStart("02")
		// unzips contents/02cha/02cha.zip in place.
		Files.write(new File(folder, "02cha.zip").toPath(), zip("../escaped.txt", "out", "kept.txt", "in"));

		assertTrue(main.HTMLUnzipStart("02"));
		assertEquals("in", read(new File(folder, "kept.txt")));
		assertFalse(new File(folder.getParentFile(), "escaped.txt").exists());
	}

	/**
	 * Waiting for mThread means the work the activity starts at launch is done, and idling the
	 * looper shows whatever it posted back, such as the update dialog.
	 */
	cordovaExample start() throws InterruptedException {
		cordovaExample main = StartTest.start(new Intent(Intent.ACTION_MAIN));
		main.mThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Calls as the page does: on the web view's bridge thread, which has no looper. */
	static void onBridge(Runnable call) throws InterruptedException {
		Thread bridge = new Thread(call);
		bridge.start();
		bridge.join();
		// Dialogs the call posts to the main thread exist only after the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls every 20 ms for up to 10 s, idling the main looper each round because background
	 * downloads post their results there; it fails with "timed out" when the time is up.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	void serve(String path, byte[] body) throws IOException {
		File file = new File(served, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body);
	}

	/**
	 * Arguments come as name, content pairs: zip("a", "x", "b", "y") makes two entries. An odd
	 * count throws on the missing content.
	 */
	static byte[] zip(String... namesAndContents) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (int i = 0; i < namesAndContents.length; i += 2) {
				zip.putNextEntry(new ZipEntry(namesAndContents[i]));
				zip.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return bytes.toByteArray();
	}

	static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// Null for a missing file lets waitFor compare with a constant's equals before the
			// file exists.
			return null;
		}
	}

	static void delete(File file) {
		// listFiles gives null for a plain file or a missing path, so the recursion stops there
		// and only delete is tried.
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}
}
