package com.nd.android.pandahome2.skin.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 	最简单的 Android 数据库操作帮助类
 *	SQLiteOpenHelper 实现
 */
class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * 	持有 DBUtil 实例的引用
	 */
	final DBUtil util;

	/**
	 * 	构造方法
	 * 	@param context	android.content.Context
	 */
	public DatabaseHelper(final DBUtil util, final Context context) {
		// Schema version 1. onUpgrade runs only when this number is raised.
		super(context, "skin.db", null, 1);
		this.util = util;
	}

	/**
	 * 	当数据库创建时执行该方法
	 * 	@param db	A database on which to operate
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {
		Log.v("DBUtil", "DBUtil onCreate...");
		
		// 存储换肤使用
		String sql = "CREATE  TABLE IF NOT EXISTS 'Widget' ('PACKAGENAME' varchar(64) PRIMARY KEY  NOT NULL , " +
				"'NAME' varchar(32) NOT NULL , 'ICON' varchar(128)," +
				"'WIDGET_ID' varchar(32), 'DOWNLOADURL' varchar(128), 'PREVIEWURL' varchar(128), " +
				"'SIZE' varchar(16), 'DOWNNUM' varchar(16), 'RATE' varchar(16), 'PRICE' varchar(16), 'PUBLISHDATE' varchar(32) )";
		db.execSQL(sql);
		
		// 存储本地皮肤信息
		sql = "CREATE  TABLE IF NOT EXISTS 'WidgetLocalSkin' ('_ID' INTEGER PRIMARY KEY, " +
				"'packagename' varchar(32) NOT NULL , 'title' varchar(64)," +
				"'author' varchar(32), 'size' varchar(32), 'skinfile' varchar(128), " +
				"'previewicon' varchar(128), 'thumbnail' varchar(128) )";
		db.execSQL(sql);
	}

	/**
	 * 	当数据库升级时执行该方法
	 * 	@param db	The database.
	 * 	@param oldVersion	The old database version.
	 * 	@param newVersion	The new database version.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Only logs; no table is changed on upgrade.
		Log.w("DBUtil", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
	}
}
