/*
 * Holds the column names and the CREATE statement for an address table whose autoincrement _ID key
 * comes from BaseColumns and whose name, contact and email columns are required text.
 */
package com.evnemex.bei.drawing;

import android.provider.BaseColumns;

public final class Databases {
	public static final class CreateDB implements BaseColumns {

		public static final String NAME = "name";
		public static final String CONTACT = "contact";
		public static final String EMAIL = "email";
		public static final String _TABLENAME = "address";

		public static final String _CREATE = "create table " + _TABLENAME + "(" + _ID
				+ " integer primary key autoincrement, " + NAME + " text not null , "
				+ CONTACT + " text not null , " + EMAIL + " text not null );";
	}
}
