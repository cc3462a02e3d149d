/*
 * Creates and versions the dockbar SQLite database: a dockbar table with one row per bar position
 * 1 to 6, and an apps table holding the items placed in the bars.
 */
package com.nd.android.pandahome2.dockbar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.android.pandahome2.DisplayInfo;

class DockBarDatabaseHelper extends SQLiteOpenHelper {
	
	private String createDockTableSql = "CREATE TABLE IF NOT EXISTS dockbar (id INTEGER PRIMARY KEY,width INTEGER,height INTEGER,enable BOOLEAN,desc TEXT);";
	
	/**
	 * appWidgetId defaults to -1 so rows inserted without a widget still satisfy NOT NULL.
	 */
	private String createAppsTableSql = "CREATE TABLE IF NOT EXISTS apps (_id INTEGER PRIMARY KEY,ref_id INTEGER,app_index INTEGER,title TEXT,intent TEXT,container INTEGER,screen INTEGER,cellX INTEGER,cellY INTEGER,spanX INTEGER,spanY INTEGER,itemType INTEGER,appWidgetId INTEGER NOT NULL DEFAULT -1,isShortcut INTEGER,iconType INTEGER,iconPackage TEXT,iconResource TEXT,icon BLOB,uri TEXT,displayMode INTEGER);";

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL(createDockTableSql);
		DisplayInfo screenInfo = DisplayInfo.getInstance();
		int width = screenInfo.getMinSize()[0];
		int height = screenInfo.getMinSize()[1];
		int statusBarHeight = screenInfo.getNotificationHeight();
		// Bars 1 and 2 are sized from the display: width is 3/8 of the first min-size value and
		// height is the second value minus the status bar, e.g. 480 and 800 with a 38 bar give 180
		// and 762. The enable values are quoted strings, so SQLite keeps them as the text 'true'
		// or 'false'.
		db.execSQL("INSERT INTO 'dockbar' VALUES('1','" + width * 3 / 8 + "','" + ( height-statusBarHeight ) + "','true','horizontalToLeft')");
		db.execSQL("INSERT INTO 'dockbar' VALUES('2','" + width * 3 / 8 + "','" + ( height-statusBarHeight ) + "','true','horizontalToRight')");
		db.execSQL("INSERT INTO 'dockbar' VALUES('3','200','200','false','horizontalToLeft')");
		db.execSQL("INSERT INTO 'dockbar' VALUES('4','200','200','false','horizontalToRight')");
		db.execSQL("INSERT INTO 'dockbar' VALUES('5','200','200','false','horizontalToLeft')");
		db.execSQL("INSERT INTO 'dockbar' VALUES('6','200','200','false','horizontalToRight')");
		db.execSQL(createAppsTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);

	}

	public DockBarDatabaseHelper(Context context) {
		// Version 1 with no cursor factory; SQLiteOpenHelper creates the file and runs onCreate on
		// the first database access.
		super(context, "docbar.db", null, 1);
	}

}
