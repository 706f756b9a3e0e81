/*
 * Shares one SQLiteOpenHelper across the process for the database file "keywords.db" at version 1.
 * onCreate and onUpgrade are empty, so this helper creates no tables itself, while DictionaryDAO
 * queries a Keywords table in the same file.
 */
package com.soltador.wordpyramid.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManager extends SQLiteOpenHelper {

	private static DBManager _dbManager = null;
	private static final int DATABASE_VERSION = 1;
	public static final String DB_NAME = "keywords.db";

	private DBManager(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);

	}

	/**
	 * The first call's context builds the helper, and later calls return it and ignore their own
	 * context.
	 */
	public static DBManager getInstance(Context context) {
		if (_dbManager == null) {
			_dbManager = new DBManager(context);
		}
		return _dbManager;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
