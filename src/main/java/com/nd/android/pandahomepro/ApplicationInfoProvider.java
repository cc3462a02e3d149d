/*
 * Exposes the single SQLite table PANDAHOME_PACKAGE_INFO through one content URI. onCreate only
 * builds the PackageInfoDbHelper; each operation then matches the URI and throws
 * IllegalArgumentException for any other. Insert, bulk insert, update and delete are synchronized
 * and call notifyChange, while query ties its cursor to the query URI so that observers registered
 * for it can hear those notifications.
 */
package com.nd.android.pandahomepro;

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

public class ApplicationInfoProvider extends ContentProvider {

	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	
	private static final int URI_INDEX_PANDAHOME_PACKAGE_INFO = 1;

	/**
	 * The authority is the class's fully qualified name; insert appends row ids to this URI.
	 */
	private static Uri CONTENT_URI = Uri.parse("content://" + ApplicationInfoProvider.class.getName()
			+ "/pandahome_package_info");

	static {
		// Only this path maps to index 1; every other URI matches NO_MATCH.
		URI_MATCHER.addURI(ApplicationInfoProvider.class.getName(), "pandahome_package_info/", URI_INDEX_PANDAHOME_PACKAGE_INFO);
	}

	/**
	 * Stays null until onCreate runs; every operation dereferences it.
	 */
	private SQLiteOpenHelper dbHelper = null;

	/**
	 * 批量插入数据库
	 */
	@Override
	public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase dbDatabase = dbHelper.getWritableDatabase();
		try {
			switch (URI_MATCHER.match(uri)) {
			case URI_INDEX_PANDAHOME_PACKAGE_INFO:
				// One transaction covers the whole batch.
				dbDatabase.beginTransaction();
				try {
					for (ContentValues value : values) {
						// insert returns -1 on failure; returning here skips
						// setTransactionSuccessful, so endTransaction in the finally block rolls
						// back every row of the batch and nothing is notified. Example: with three
						// values and the second failing, the result is 0 and the table is
						// unchanged.
						if (dbDatabase.insert("PANDAHOME_PACKAGE_INFO", null, value) < 0)
							return 0;
					}
					dbDatabase.setTransactionSuccessful();
				} finally {
					dbDatabase.endTransaction();
				}
				// Reached only after a commit; an empty array commits nothing, still notifies and
				// returns 0.
				getContext().getContentResolver().notifyChange(uri, null);
				return values.length;
			default:
				throw new IllegalArgumentException("Unknown URL " + uri);
			}
		} finally {
			// The database stays open: query and the cursors it returns share it.
		}
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		SQLiteDatabase dbDatabase = dbHelper.getWritableDatabase();
		try {
			switch (URI_MATCHER.match(uri)) {
			case URI_INDEX_PANDAHOME_PACKAGE_INFO:
				count = dbDatabase.delete("PANDAHOME_PACKAGE_INFO", selection, selectionArgs);
				// Observers are notified even when no rows were deleted.
				getContext().getContentResolver().notifyChange(uri, null);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
		} finally {
			// The database stays open: query and the cursors it returns share it.
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case URI_INDEX_PANDAHOME_PACKAGE_INFO:
			// A directory MIME type, because the URI addresses the whole table.
			return "vnd.android.cursor.dir/pandahome_package_info";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase dbDatabase = dbHelper.getWritableDatabase();
		try {
			switch (URI_MATCHER.match(uri)) {
			case URI_INDEX_PANDAHOME_PACKAGE_INFO:
				long id = dbDatabase.insert("PANDAHOME_PACKAGE_INFO", null, values);
				// On success the returned and notified URI is CONTENT_URI with the row id
				// appended; a failed insert raises SQLException instead.
				if (id > 0) {
					Uri finalUri = ContentUris.withAppendedId(CONTENT_URI, id);
					getContext().getContentResolver().notifyChange(finalUri, null);
					return finalUri;
				} else {
					throw new SQLException("Failed to insert row into " + uri);
				}
			default:
				throw new IllegalArgumentException("Unknown URL " + uri);
			}
		} finally {
			// The database stays open: query and the cursors it returns share it.
		}
	}

	@Override
	public boolean onCreate() {
		// SQLiteOpenHelper opens the database only at the first getReadableDatabase or
		// getWritableDatabase call, so creation stays cheap.
		dbHelper = new PackageInfoDbHelper(this.getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		// Unlike the write methods, query is not synchronized.
		SQLiteDatabase dbDatabase = dbHelper.getReadableDatabase();
		switch (URI_MATCHER.match(uri)) {
		case URI_INDEX_PANDAHOME_PACKAGE_INFO:
			sqlBuilder.setTables("PANDAHOME_PACKAGE_INFO");
			Cursor cursor = sqlBuilder.query(dbDatabase, projection, selection, selectionArgs, null,
					null, sortOrder);
			if (cursor != null) {
				cursor.setNotificationUri(getContext().getContentResolver(), uri);
			}
			return cursor;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase dbDatabase = dbHelper.getWritableDatabase();
		try {
			switch (URI_MATCHER.match(uri)) {
			case URI_INDEX_PANDAHOME_PACKAGE_INFO:
				int count = dbDatabase.update("PANDAHOME_PACKAGE_INFO", values, selection,
						selectionArgs);
				// As with delete, the notification is sent whatever the updated row count is.
				getContext().getContentResolver().notifyChange(uri, null);
				return count;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
		} finally {
			// The database stays open: query and the cursors it returns share it.
		}
	}
}
