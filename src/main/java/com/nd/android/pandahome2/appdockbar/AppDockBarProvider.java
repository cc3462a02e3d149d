package com.nd.android.pandahome2.appdockbar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Content provider over the single "apps" table. URI code 1 is the whole table, code 2 is
 * "apps/<number>", and code 3 is "apps/appdockbar_id/<number>", the apps of that dock.
 */
public class AppDockBarProvider extends ContentProvider {

	private SQLiteOpenHelper dbHelper;

	private static final UriMatcher sUriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		sUriMatcher.addURI("com.nd.android.pandahome2.appdockbar", "apps", 1);
		// "#" only matches an all-digit segment, so "apps/appdockbar_id/<number>" never reaches code 2
		// and falls to the pattern below.
		sUriMatcher.addURI("com.nd.android.pandahome2.appdockbar", "apps/#", 2);
		sUriMatcher.addURI("com.nd.android.pandahome2.appdockbar", "apps/appdockbar_id/#", 3);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int affectedRows = 0;

		// Code 2 deletes the row of the id in the path and code 3 the rows of the dock id in the
		// path, ANDed with the caller's selection. Code 1 deletes by the caller's selection alone;
		// a null selection removes every row.
		switch (sUriMatcher.match(uri)) {
		case 1:
			affectedRows = db.delete("apps",
					selection, selectionArgs);
			break;
		case 2:
			String where = "_id=" + ContentUris.parseId(uri);
			affectedRows = db.delete("apps", (selection == null || selection.length() == 0)
					? where : where + " AND (" + selection + ")", selectionArgs);
			break;
		case 3:
			affectedRows = db.delete("apps", DatabaseUtils.concatenateWhere(selection, "appdockbar_id=?"),
					DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getPathSegments().get(2) }));
			break;
		default:
			throw new IllegalArgumentException("Cannot delete from URL: " + uri);
		}

		Context context = getContext();
		// Observers are notified even when no row was deleted.
		context.getContentResolver().notifyChange(uri, null);

		return affectedRows;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		// Any URI the matcher does not know throws here.
		switch (sUriMatcher.match(uri)) {
		case 1:
		case 3:
			type = "vnd.android.cursor.dir/apps";
			break;
		case 2:
			type = "vnd.android.cursor.item/apps";
			break;
		default:
			throw new IllegalArgumentException("Unknown URL");
		}

		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		final int match = sUriMatcher.match(uri);
		long rowId = 0L;

		switch (match) {
		case 1:
			rowId = db.insert("apps", null, values);
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}

		// SQLiteDatabase.insert returns -1 on failure, which becomes an exception instead of a
		// bogus URI.
		if (rowId < 0) {
			throw new SQLException("Failed to insert row into " + uri);
		}
		Uri insertUri = null;
		switch (match) {
		case 1:
			insertUri = ContentUris.withAppendedId(AppDockBarContract.CONTENT_URI, rowId);
			break;
		}

		Context context = getContext();
		context.getContentResolver().notifyChange(insertUri, null);

		return insertUri;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		switch (sUriMatcher.match(uri)) {
		case 1:
			queryBuilder.setTables("apps");
			break;
		case 2:
			queryBuilder.setTables("apps");
			// The path segment is appended as raw SQL and ANDed with the caller's selection. For
			// "apps/7" the clause is _id=7.
			queryBuilder.appendWhere("_id=");
			queryBuilder.appendWhere(uri.getPathSegments().get(1));
			break;
		case 3:
			queryBuilder.setTables("apps");
			// The dock id in the path is ANDed with the caller's selection, bound after its arguments.
			selection = DatabaseUtils.concatenateWhere(selection, "appdockbar_id=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getPathSegments().get(2) });
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor cursor = queryBuilder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder);
		if (cursor != null) {
			// The cursor re-queries when notifyChange is called for this URI.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		String table;
		switch (sUriMatcher.match(uri)) {
		case 1:
			table = "apps";
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int rowsAffected = db.update(table, values,
				selection, selectionArgs);

		// Observers are told only when a row actually changed.
		if (rowsAffected > 0) {
			notifyUriIfNeeded(uri);
		}

		return rowsAffected;
	}

	/**
	 * A missing "notify" parameter or "true" notifies. Any other value, such as "false",
	 * suppresses the notification.
	 */
	private void notifyUriIfNeeded(Uri uri) {
		String shouldNotify = uri.getQueryParameter("notify");
		if ((shouldNotify == null) || ("true".equals(shouldNotify))) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}
}
