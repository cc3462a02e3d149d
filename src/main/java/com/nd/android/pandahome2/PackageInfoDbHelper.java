/*
 * Creates and upgrades a SQLite database at schema version 2, holding one table of package names,
 * labels, icon blobs and update times.
 */
package com.nd.android.pandahome2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class PackageInfoDbHelper extends SQLiteOpenHelper
{

	public PackageInfoDbHelper( Context context )
	{
		super( context, "package_simpleinfo.db", null, 2 );
		createTableSql = "CREATE TABLE IF NOT EXISTS 'PANDAHOME_PACKAGE_INFO' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT not null ,'package_name' varchar(256),'name' varchar(256), 'label' varchar(128), 'icon' BLOB, 'update_time' INTEGER default -1)";
		dropTableSql = "DROP TABLE IF EXISTS 'PANDAHOME_PACKAGE_INFO'";
	}

	@Override
	public void onCreate( SQLiteDatabase sqlitedatabase )
	{
		sqlitedatabase.execSQL( createTableSql );
	}

	@Override
	public void onUpgrade( SQLiteDatabase sqlitedatabase, int i, int j )
	{
		// Upgrading from any version below 2 drops the table with all its rows and recreates it
		// empty. Later upgrades leave the data untouched.
		if ( i < 2 )
		{
			sqlitedatabase.execSQL( dropTableSql );
			onCreate( sqlitedatabase );
		}
	}

	private String createTableSql;
	private String dropTableSql;
}
