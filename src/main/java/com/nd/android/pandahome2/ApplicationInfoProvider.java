package com.nd.android.pandahome2;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class ApplicationInfoProvider extends ContentProvider{
	/**
	 * 内容路径
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.nd.android.pandahome2.ApplicationInfoProvider/pandahome_package_info");

	/**
	 * 多条纪录插入
	 */
	private static final int INCOMING_MULTIT_ROW_COLLECTION = 1;

	/**
	 * Only the collection path is matched. Any other URI makes every operation throw
	 * IllegalArgumentException.
	 */
	private static final UriMatcher uriMatcher;
    static {
    	uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    	uriMatcher.addURI("com.nd.android.pandahome2.ApplicationInfoProvider", "pandahome_package_info/",
    			INCOMING_MULTIT_ROW_COLLECTION);
    }
    
    /**
     * 创建数据库
     */
	private SQLiteOpenHelper dbHelper = null;

	/**
	 * All rows go in one transaction. If any insert returns a negative row id, the method returns
	 * 0 before setTransactionSuccessful, so endTransaction rolls back the rows already inserted.
	 * On success it returns values.length, and an empty array returns 0.
	 */
	public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase sSQLiteDatabase = dbHelper.getWritableDatabase();
		try{
			switch (uriMatcher.match(uri)) {
            case INCOMING_MULTIT_ROW_COLLECTION:
                sSQLiteDatabase.beginTransaction();
                try{
                    int numValues = values.length;
                    for (int i = 0; i < numValues; i++) {
                        // a failed row aborts the whole batch
                        if (sSQLiteDatabase.insert("PANDAHOME_PACKAGE_INFO", null, values[i]) < 0){
                        	return 0;
                        }
                    }
                    sSQLiteDatabase.setTransactionSuccessful();
                }
                finally{
                	sSQLiteDatabase.endTransaction();
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return values.length;
            default: 
            	throw new IllegalArgumentException("Unknown URL " + uri);
			}
		}finally{
			// The database is left open because it is shared with query and the cursors it returns.
		}
	}

	public synchronized int delete(Uri url, String where, String[] whereArgs) {
		int count = 0;
		SQLiteDatabase sSQLiteDatabase = dbHelper.getWritableDatabase();
		try{
			switch (uriMatcher.match(url)) {
			case INCOMING_MULTIT_ROW_COLLECTION:
				// The deleted-row count is returned to the caller.
				count = sSQLiteDatabase.delete("PANDAHOME_PACKAGE_INFO", where, whereArgs);
				getContext().getContentResolver().notifyChange(url, null);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + url);
			}
		}finally{
			// The database stays open; query and its cursors share it.
		}
		return count;
	}

	public String getType(Uri uri) {
		String matchedUri = "";
		switch (uriMatcher.match(uri)) {
		case INCOMING_MULTIT_ROW_COLLECTION:
			matchedUri = "vnd.android.cursor.dir/pandahome_package_info";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return matchedUri;
	}

	public synchronized Uri insert(Uri uri, ContentValues cv) {
		SQLiteDatabase sSQLiteDatabase = dbHelper.getWritableDatabase();

		Uri result = null;
		try{
			switch (uriMatcher.match(uri)) {
			case INCOMING_MULTIT_ROW_COLLECTION:
				long rowId = sSQLiteDatabase.insert("PANDAHOME_PACKAGE_INFO",null, cv);
				// A row id of 0 or less is treated as failure and raises SQLException. A returned
				// URI therefore always carries the new id.
				if (rowId > 0) {
					result = ContentUris.withAppendedId(CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(result, null);
				}else {
					throw new SQLException("Failed to insert row into " + uri);
				}
				break;
			default:
				throw new IllegalArgumentException("Unknown URL " + uri);
			}
		}finally{
			// The database stays open; query and its cursors share it.
		}
		return result;
	}

	public boolean onCreate() {
		dbHelper = new PackageInfoDbHelper(getContext());
		return true;
	}

	public Cursor query(Uri uri, String[] projection, String selection,String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder myQueryBuilder = new SQLiteQueryBuilder();
		// The database is not closed here because the returned cursor still reads from it.
		SQLiteDatabase sSQLiteDatabase = dbHelper.getReadableDatabase();
		
		switch (uriMatcher.match(uri)) {
		case INCOMING_MULTIT_ROW_COLLECTION:
			myQueryBuilder.setTables("PANDAHOME_PACKAGE_INFO");
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		Cursor result = myQueryBuilder.query(sSQLiteDatabase, projection,selection, selectionArgs, null, null, sortOrder);
		if (result != null) {
			// Registering on the requested URI lets the notifyChange calls in insert and delete
			// refresh this cursor.
			result.setNotificationUri(getContext().getContentResolver(), uri);
		}

		return result;
	}

	public synchronized int update(Uri uri, ContentValues cv, String where, String[] whereArgs) {

		int count = 0;
		SQLiteDatabase sSQLiteDatabase = dbHelper.getWritableDatabase();
		try{
			switch (uriMatcher.match(uri)) {
			case INCOMING_MULTIT_ROW_COLLECTION:
				count = sSQLiteDatabase.update("PANDAHOME_PACKAGE_INFO", cv, where,whereArgs);
				getContext().getContentResolver().notifyChange(uri, null);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
		}finally{
			// The database stays open; query and its cursors share it.
		}
		return count;
	}
}
