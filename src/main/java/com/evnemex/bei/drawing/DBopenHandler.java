/*
 * Opens the app's SQLite file addressbook.db through a SQLiteOpenHelper, which creates the table
 * from Databases.CreateDB._CREATE on first use. The handler's only state is the helper that open
 * makes and close uses, so open must run before close.
 */
package com.evnemex.bei.drawing;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's own database, holding the table of Databases.CreateDB. */
public class DBopenHandler {

	private static final String DATABASE_NAME = "addressbook.db";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper mDBHelper;
	private Context mCtx;

	private class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(Databases.CreateDB._CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + Databases.CreateDB._TABLENAME);
			// An upgrade drops the table with all its rows and builds it again empty, so raising
			// DATABASE_VERSION loses the stored data.
			onCreate(db);
		}
	}

	public DBopenHandler(Context context) {
		this.mCtx = context;
	}

	public void open() {
		mDBHelper = new DatabaseHelper(mCtx);
		// Opening a writable database here makes the helper create or upgrade the file at once;
		// the returned database itself is not kept.
		mDBHelper.getWritableDatabase();
	}

	public void close() {
		mDBHelper.close();
	}
}
