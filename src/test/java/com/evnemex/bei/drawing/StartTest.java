/*
 * Checks what cordovaExample does at launch and holds the start and loadedUrl helpers the other
 * tests share. loadedUrl finds the page's web view by id 100 and reads the last URL loaded into
 * it. A launch starts the splash, loads main_eng.html (main.html under a Korean locale) and puts
 * drawing.db in the app's external files folder; a goURL extra picks the page instead.
 */
package com.evnemex.bei.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static cordovaExample start(Intent intent) {
		return Robolectric.buildActivity(cordovaExample.class, intent).setup().get();
	}

	static String loadedUrl(android.app.Activity main) {
		return shadowOf((WebView) main.findViewById(100)).getLastLoadedUrl();
	}

	@Test
	public void startOpensSplashLoadsMenuAndCopiesDatabase() {
		File db = new File(Environment.getExternalStorageDirectory(), "Android/data/com.evnemex.bei.drawing/files/drawing.db");
		ActivityController<cordovaExample> controller = Robolectric.buildActivity(cordovaExample.class, new Intent(Intent.ACTION_MAIN)).setup();
		cordovaExample main = controller.get();

		assertEquals(splash.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("file:///android_asset/www/main_eng.html", loadedUrl(main));
		assertTrue(db.isFile());
		// A non-empty file shows the database was copied, not just created empty.
		assertTrue(db.length() > 0);
		main.html_link("01");
		// A new intent without goURL loads main_eng.html again, replacing the page html_link had
		// loaded.
		controller.newIntent(new Intent(Intent.ACTION_MAIN));
		assertEquals("file:///android_asset/www/main_eng.html", loadedUrl(main));

		Intent go = new Intent(Intent.ACTION_MAIN).putExtra("goURL", "file:///android_asset/www/main.html#stats");
		assertEquals("file:///android_asset/www/main.html#stats", loadedUrl(start(go)));
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void koreanLocaleLoadsKoreanMenu() {
		assertEquals("file:///android_asset/www/main.html", loadedUrl(start(new Intent(Intent.ACTION_MAIN))));
	}
}
