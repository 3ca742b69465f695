/*
 * Tests the screens after the start page: the splash timer, menu1, menu2, menu3, drawing and
 * lecture. Messages to Unity are read back from the log written by the UnityPlayer stub, and
 * touches reach the S Pen callbacks through the stub's routing by tool type. Most tests first
 * launch cordovaExample and build the next screen from the intent it started, so the screen reads
 * the extras the main page put there. Leaving a screen is checked through ShadowProcess, which
 * records a kill instead of ending the test.
 */
package com.evnemex.bei.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void splashShowsPictureAndClosesItself() {
		splash screen = Robolectric.buildActivity(splash.class).setup().get();
		// The picture is taken as the first child of the content frame, so layout splash must have
		// the ImageView at its root.
		ImageView picture = (ImageView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.splash, shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertFalse(screen.isFinishing());
		// Advancing the looper clock by exactly SPLASH_TIME runs the delayed finish; the check
		// before it shows it hasn't fired early.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(splash.SPLASH_TIME));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void menu1SendsExtrasToUnityShowsSPenToastsAndAsksOnBack() {
		cordovaExample main = StartTest.start(new Intent(Intent.ACTION_MAIN));
		// The four arguments become the intent's extras, which menu1's initActivity sends to Unity
		// joined by spaces: "7 8 kim 3".
		main.initMenu1Activity("7", "8", "kim", "3");
		menu1 screen = Robolectric.buildActivity(menu1.class, shadowOf(main).getNextStartedActivity()).setup().get();

		screen.initActivity();
		assertEquals("MainMenu.AndroidLog(7 8 kim 3)", lastUnityMessage());
		touch(screen, MotionEvent.TOOL_TYPE_STYLUS);
		assertEquals("onTouchPen", ShadowToast.getTextOfLatestToast());
		touch(screen, MotionEvent.TOOL_TYPE_FINGER);
		assertEquals("onTouchFinger", ShadowToast.getTextOfLatestToast());
		assertBackAsksThenLeaves(screen);
	}

	@Test
	public void menu1GoesToLessonLectureAndMainPages() {
		cordovaExample main = StartTest.start(new Intent(Intent.ACTION_MAIN));
		File lesson = new File(Environment.getExternalStorageDirectory(), "Android/data/com.evnemex.bei.drawing/files/contents/01cha");
		lesson.mkdirs();
		menu1 screen = Robolectric.buildActivity(menu1.class).setup().get();

		// closeactivity changes the page of the main instance started above, so that instance must
		// exist before menu1 is built.
		screen.closeactivity();
		assertTrue(screen.isFinishing());
		assertEquals("file:///" + lesson.getAbsolutePath() + "/01_01.swf.html", StartTest.loadedUrl(main));

		screen.menuactivity();
		assertEquals(lecture.class.getName(), started(screen).getComponent().getClassName());
		screen.menu_call();
		assertEquals("file:///android_asset/www/main.html", started(screen).getStringExtra("goURL"));
		screen.statistics_call();
		assertEquals("file:///android_asset/www/main.html", started(screen).getStringExtra("goURL"));
		screen.quit_call();
		Intent quit = started(screen);
		assertEquals(cordovaExample.class.getName(), quit.getComponent().getClassName());
		assertEquals("file:///android_asset/www/main_eng.html", quit.getStringExtra("goURL"));
		// FLAG_ACTIVITY_CLEAR_TOP closes the activities above cordovaExample when it is brought
		// back with main_eng.html.
		assertTrue((quit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void drawingSendsExtrasFocusesCameraAndStopsTimerOnPause() {
		cordovaExample main = StartTest.start(new Intent(Intent.ACTION_MAIN));
		main.initMenu2Activity("1", "2", "lee", "5");
		ActivityController<drawing> controller = Robolectric.buildActivity(drawing.class, shadowOf(main).getNextStartedActivity()).setup();
		drawing screen = controller.get();

		screen.initActivity();
		assertEquals("MainMenu.AndroidLog(1 2 lee 5)", lastUnityMessage());
		// screen.mCamera is the camera the drawing screen opened; the shadow records the autofocus
		// request.
		screen.autoFocus1();
		assertTrue(shadowOf(screen.mCamera).hasRequestedAutoFocus());
		touch(screen, MotionEvent.TOOL_TYPE_ERASER);
		assertEquals("onTouchPenEraser", ShadowToast.getTextOfLatestToast());

		// The timer field is read by reflection: it is set after setup and cleared by pause.
		assertNotNull(ReflectionHelpers.getField(screen, "mViewFinderTimer"));
		controller.pause();
		assertNull(ReflectionHelpers.getField(screen, "mViewFinderTimer"));
		assertBackAsksThenLeaves(screen);
	}

	@Test
	public void menu2AndMenu3SendTheirNameToUnityAndOpenLecture() {
		// Built without an intent, menu2 and menu3 send only their own name to Unity.
		menu2 second = Robolectric.buildActivity(menu2.class).setup().get();
		second.initActivity();
		assertEquals("MainMenu.AndroidLog(menu2)", lastUnityMessage());
		second.menuactivity();
		assertEquals(lecture.class.getName(), started(second).getComponent().getClassName());

		menu3 third = Robolectric.buildActivity(menu3.class).setup().get();
		third.initActivity();
		assertEquals("MainMenu.AndroidLog(menu3)", lastUnityMessage());
		third.menuactivity();
		assertEquals(lecture.class.getName(), started(third).getComponent().getClassName());
	}

	@Test
	public void lectureLoadsLessonSiteAndOpensMenus() {
		lecture screen = Robolectric.buildActivity(lecture.class).setup().get();
		assertEquals("http://www.lessons.example:8081/classroom/unity_draw/main.asp", StartTest.loadedUrl(screen));

		screen.initMenu1Activity();
		assertEquals(menu1.class.getName(), started(screen).getComponent().getClassName());
		screen.initMenu2Activity();
		assertEquals(menu2.class.getName(), started(screen).getComponent().getClassName());
		screen.initMenu3Activity();
		assertEquals(menu3.class.getName(), started(screen).getComponent().getClassName());
		screen.quit_call();
		// Quitting from lecture kills the process instead of returning to the main page.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void menu3FromMainPageOpensSplashWithSixExtras() {
		cordovaExample main = StartTest.start(new Intent(Intent.ACTION_MAIN));
		// The third argument becomes SNAME and the sixth MI2: ("1", "2", "park", "4", "5", "6")
		// gives SNAME park and MI2 6.
		main.initMenu3Activity("1", "2", "park", "4", "5", "6");
		Intent intent = started(main);
		assertEquals(splash.class.getName(), intent.getComponent().getClassName());
		assertEquals("park", intent.getStringExtra("SNAME"));
		assertEquals("6", intent.getStringExtra("MI2"));
	}

	static Intent started(Activity activity) {
		// Each call takes the next started intent from the shadow's queue, so consecutive calls
		// return consecutive screens.
		return shadowOf(activity).getNextStartedActivity();
	}

	static String lastUnityMessage() {
		// Throws when nothing was logged under TAG, which a test takes as no message having been
		// sent.
		java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(UnityPlayer.TAG);
		return logs.get(logs.size() - 1).msg;
	}

	static void touch(Activity screen, int toolType) {
		MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
		pointer.toolType = toolType;
		MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
		at.x = 100;
		at.y = 300;
		// A one-pointer ACTION_DOWN at (100, 300); the source is SOURCE_STYLUS for every tool
		// type, so only toolType decides which S Pen callback runs.
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, new MotionEvent.PointerProperties[] { pointer },
				new MotionEvent.PointerCoords[] { at }, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_STYLUS, 0));
	}

	static void assertBackAsksThenLeaves(Activity screen) {
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Would you like to go back to the menu?", shadowOf(ask).getMessage());
		// Showing the dialog alone must not kill the process; only its positive button does, after
		// the looper runs.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
