/*
 * Creates the SQLite file behind the dock bar provider, with one "apps" table holding each docked
 * app's package, activity, label, icon bytes, position and owning dock id, at schema version 1.
 */
package com.nd.android.pandahome2.appdockbar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper{
	
	/**
	 * update_time defaults to -1 when an insert omits it. AUTOINCREMENT means the ids of deleted
	 * rows are never reused.
	 */
	private String createTableSql = "CREATE TABLE 'apps' ("
		+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT not null ,"
		+ "'package_name' varchar(256),'"
		+ "activity_name' varchar(256), 'label' varchar(128), 'icon' BLOB, 'app_index' INTEGER, 'appdockbar_id' INTEGER, 'update_time' INTEGER default -1)";

	public DatabaseHelper(Context context) {
		super(context, "appdocbar.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}
}
