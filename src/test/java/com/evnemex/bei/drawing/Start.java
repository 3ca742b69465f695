/*
 * Builds the launcher's intent from the package manager, sets up cordovaExample with it, waits for
 * its mThread and the main looper, then prints the screen, the loaded page, the first screen
 * started and any dialog's message. The server is stopped in finally so its loopback port is freed
 * even when a step throws.
 */
package com.evnemex.bei.drawing;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import vendorserver.VendorServer;

/**
 * The start command, not a test: launches the app under Robolectric as the launcher would, with the vendor-server
 * stand-in serving a version page equal to check_version, and prints what it shows.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File page = new File(app.getCacheDir(), "vendor/test/google_ver.html");
		page.getParentFile().mkdirs();
		// A version equal to check_version means no update dialog is expected, so "none" is the
		// normal output.
		Files.writeString(page.toPath(), "version:\n" + app.getString(R.string.check_version) + "\n");
		VendorServer server = new VendorServer(new File(app.getCacheDir(), "vendor"));
		try {
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			cordovaExample main = Robolectric.buildActivity(cordovaExample.class, launch).setup().get();
			main.mThread.join();
			shadowOf(Looper.getMainLooper()).idle();

			System.out.println("screen: " + main.getClass().getSimpleName());
			System.out.println("page loaded: " + StartTest.loadedUrl(main));
			// Assumes the launch started another screen; with none, getNextStartedActivity gives
			// null and this line throws.
			System.out.println("screen opened: " + shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The dialog's message is read from its android.R.id.message view.
			System.out.println("dialog: " + (dialog == null ? "none"
					: ((TextView) dialog.findViewById(android.R.id.message)).getText()));
		} finally {
			server.stop();
		}
	}
}
