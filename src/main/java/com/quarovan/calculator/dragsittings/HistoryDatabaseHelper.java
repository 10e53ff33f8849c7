/*
 * Opens the SQLite database named data at version 1. When the database is first created, it builds
 * the user table for history rows: an autoincrement _id plus inputText, time and memText, each
 * text column defaulting to an empty string.
 */
package com.quarovan.calculator.dragsittings;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class HistoryDatabaseHelper extends SQLiteOpenHelper {
	public HistoryDatabaseHelper(Context context) {
		super(context, "data", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE user(_id INTEGER PRIMARY KEY AUTOINCREMENT,inputText TEXT DEFAULT \"\",time TEXT DEFAULT \"\",memText TEXT DEFAULT \"\")");
	}

	/**
	 * Empty, so an upgrade leaves the existing schema and rows untouched.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
