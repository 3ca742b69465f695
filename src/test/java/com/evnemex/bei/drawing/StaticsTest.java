/*
 * Writes rows straight into the report table of the drawing.db the app copies at launch, then
 * opens statics through the intent db_test_go starts and checks its list, its detail dialog and
 * its spinner filter. Each row is given as nMISSION1 (an Integer), sSTIME, nMISSION2 and nVALUE;
 * the other columns get fixed values, which reappear in the dialog.
 */
package com.evnemex.bei.drawing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StaticsTest {

	statics screen;

	@Test
	public void statisticsListsRowsOfChosenInstructionAndShowsOne() {
		open(new Object[] { 4, "2013-05-01 10:00", "1", "80" }, new Object[] { 4, "2013-05-02 11:00", "2", "90" },
				new Object[] { 5, "2013-05-03 12:00", "3", "70" });
		// With spinner position 0 preselected, only the two rows whose nMISSION1 is 4 are listed.
		assertEquals(14, ((Spinner) screen.findViewById(R.id.spinner1)).getCount());
		assertEquals("2013-05-01 10:00 1 80, 2013-05-02 11:00 2 90", rows());

		((ListView) screen.findViewById(R.id.lv_list)).performItemClick(null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("STATISTICS", shadowOf(dialog).getTitle());
		assertEquals("Start Study Date : 2013-05-02 11:00\nEnd Study Date : end\nRunning Time : 30\nOver Time : 5\n"
				+ "Training Line : 10\nCorrect answer : 9\nLine connect : p\nLine width : w\nLine type : m\nValue : 90\n",
				shadowOf(dialog).getMessage());

		search(1);
		assertEquals("2013-05-03 12:00 3 70", rows());
		// Searching again gives the same single row, so results replace the list and are not
		// appended.
		search(1);
		assertEquals("2013-05-03 12:00 3 70", rows());
		// Position 2 is mission 6, which has no rows, so the list is empty.
		search(2);
		assertEquals("", rows());
	}

	@Test
	public void spinnerPositionMapsToMission() {
		Object[][] rows = new Object[21][];
		for (int mission = 0; mission <= 20; mission++)
			rows[mission] = new Object[] { mission, "t" + mission, String.valueOf(mission), "0" };
		open(rows);
		// Positions 0 to 10 give missions 4 to 14 and positions 11 to 13 give 18 to 20; rows for
		// missions 0 to 3 and 15 to 17 never appear. For example, position 11 must show "t18 18
		// 0".
		int[] missions = { 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 18, 19, 20 };
		for (int position = 0; position < missions.length; position++) {
			search(position);
			assertEquals("t" + missions[position] + " " + missions[position] + " 0", rows());
		}
	}

	void open(Object[]... rows) {
		cordovaExample main = StartTest.start(new Intent(Intent.ACTION_MAIN));
		File file = new File(Environment.getExternalStorageDirectory(), "Android/data/com.evnemex.bei.drawing/files/drawing.db");
		// The rows are written and the file closed before statics opens the same database.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		for (Object[] row : rows) {
			ContentValues values = new ContentValues();
			values.put("nMISSION1", (Integer) row[0]);
			values.put("sSTIME", (String) row[1]);
			values.put("nMISSION2", (String) row[2]);
			values.put("nVALUE", (String) row[3]);
			values.put("sETIME", "end");
			values.put("sTTIME", "30");
			values.put("nTIME", "5");
			values.put("nTLINE", "10");
			values.put("nVLINE", "9");
			values.put("nP", "p");
			values.put("nW", "w");
			values.put("nM", "m");
			db.insert("report", null, values);
		}
		db.close();
		main.db_test_go();
		screen = Robolectric.buildActivity(statics.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	void search(int position) {
		((Spinner) screen.findViewById(R.id.spinner1)).setSelection(position);
		// The looper is idled so any selection work the spinner posts has run before btn_add reads
		// the choice.
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.btn_add).performClick();
	}

	/**
	 * Gives each listed row as "stime mission value", joined by ", ", or an empty string when the
	 * list is empty.
	 */
	String rows() {
		ListView list = (ListView) screen.findViewById(R.id.lv_list);
		ListAdapter adapter = list.getAdapter();
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			shown.append(i == 0 ? "" : ", ").append(text(row, R.id.tv_stime)).append(' ')
					.append(text(row, R.id.tv_mission)).append(' ').append(text(row, R.id.tv_value));
		}
		return shown.toString();
	}

	static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}
}
