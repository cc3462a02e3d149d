/*
 * SQLite helper for the download database, stored as "data.db3" at schema version 1 by default.
 * onCreate makes two tables with the same columns, one for download items and one for install
 * items, each keyed by the sid string. onUpgrade does nothing, so a version bump leaves the
 * existing tables as they are.
 */
package com.nd.android.softmgr.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper
{
    private static final int VERSION = 1;
    public static final String DATABASE_NAME = "data.db3";

    public DownloadDbHelper(Context context)
    {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Lets the caller choose the file name and version; the same onCreate schema is used for that
     * file.
     */
    public DownloadDbHelper(Context context, String name,
        SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        String sql = "create table down_item(sid varchar(50) primary key,title varchar(50),icon_path varchar(50),icon_url varchar(100),pkg_name varchar(50),avail_version varchar(20),file_bytes long,download_url varchar(100),file_path varchar(50))";
        db.execSQL(sql);
        
        sql = "create table install_item(sid varchar(50) primary key,title varchar(50),icon_path varchar(50),icon_url varchar(100),pkg_name varchar(50),avail_version varchar(20),file_bytes long,download_url varchar(100),file_path varchar(50))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2)
    {

    }

}
