/*
 * Creates and opens the SQLite database "custom.db" at schema version 3, with four tables: latest
 * installs, a per-package counter, often-used apps and per-day app use counts. onCreate runs all
 * four CREATE TABLE IF NOT EXISTS statements. onUpgrade just reruns onCreate, so an upgrade adds
 * any missing table but leaves existing tables and their columns as they were.
 */
package com.nd.android.pandahome2.livefolder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CustomDbHelper extends SQLiteOpenHelper{

    /**
     * install_time defaults to -1 when a row is inserted without one.
     */
    private String latestInstallTableSql = "CREATE TABLE IF NOT EXISTS 'LATEST_INSTALL_APP' " +
                    "('_id' INTEGER PRIMARY KEY  NOT NULL ," +
                    "'name' varchar(128), 'intent' varchar(128), 'icon_bitmap' BLOB, 'install_time' INTEGER default -1)";

    private String counterTableSql = "CREATE TABLE IF NOT EXISTS 'COUNTER' " +
            "('_id' INTEGER PRIMARY KEY  NOT NULL ," +
            "'package_name' varchar(128), 'num' INTEGER default 1, 'latest_launch_time' INTEGER, 'is_del' INTEGER default 0)";

    private String oftenUsedTableSql = "CREATE TABLE IF NOT EXISTS 'OFTEN_USED_APP' " +
            "('_id' INTEGER PRIMARY KEY  NOT NULL ," +
            "'name' varchar(128), 'intent' varchar(128), 'icon_bitmap' BLOB, 'launch_count' INTEGER default 0)";

    /**
     * launch_date holds a day as an integer; LaunchCountLoader compares it against yyyyMMdd
     * numbers.
     */
    private String appUseCountTableSql = "CREATE TABLE IF NOT EXISTS APP_USE_COUNT ("
    							+ "_id INTEGER PRIMARY KEY  NOT NULL ,"
    							+ "package TEXT," 
    							+ "launch_count INTEGER,"
    							+ "launch_date INTEGER)";
    
    public CustomDbHelper(Context context) {
        // Raising this version number makes existing databases go through onUpgrade on next open.
        super(context, "custom.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(latestInstallTableSql);
        db.execSQL(counterTableSql);
        db.execSQL(oftenUsedTableSql);
        db.execSQL(appUseCountTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rerunning is harmless because every statement uses IF NOT EXISTS, but a column added to
        // an existing table's SQL never reaches old databases.
        onCreate(db);
    }
}
