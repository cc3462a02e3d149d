/*
 * A content provider over two SQLite tables, dockbar and apps, under the authority
 * com.nd.android.pandahome2.dockbar. Each call matches the URI to one of five codes and picks the
 * table from it. For single-row URIs it adds a condition on the id taken from the second path
 * segment. Insert and delete notify observers every time they complete without throwing. Update
 * notifies only when rows changed and the notify parameter allows it. Query cursors are registered
 * on their URI so observers hear of later changes.
 */
package com.nd.android.pandahome2.dockbar;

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

public class DockbarProvider extends ContentProvider {
	private SQLiteOpenHelper dbHelper;

	private static final int DOCKBAR_DIR = 1;
	private static final int DOCKBAR_ITEM = 2;
	private static final int DOCKBAR_APPS_DIR = 3;
	private static final int DOCKBAR_APPS_CHILD_DIR = 4;
	private static final int DOCKBAR_CHILD_APPS_DIR = 5;

	/**
	 * "apps/#" matches only numeric segments, so the literal "apps/dockbar_id" gets its own code 5
	 * instead of code 4.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI("com.nd.android.pandahome2.dockbar", "dockbar", DOCKBAR_DIR);
		uriMatcher.addURI("com.nd.android.pandahome2.dockbar", "dockbar/#", DOCKBAR_ITEM);
		
		uriMatcher.addURI("com.nd.android.pandahome2.dockbar", "apps", DOCKBAR_APPS_DIR);
		uriMatcher.addURI("com.nd.android.pandahome2.dockbar", "apps/#", DOCKBAR_APPS_CHILD_DIR);
		uriMatcher.addURI("com.nd.android.pandahome2.dockbar", "apps/dockbar_id", DOCKBAR_CHILD_APPS_DIR);
	}

	private void notifyChangeIfRequested(Uri uri) {
		String notify = uri.getQueryParameter("notify");

		// A missing parameter or "true" notifies. "false", or any other value, suppresses the
		// notice.
		if (notify == null || "true".equals(notify)) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}

	private static String whereWithId(Uri uri, String selection) {
		// apps rows are matched on _id and dockbar rows on id. For example, apps/7 with selection
		// "x=1" gives "_id=7 AND (x=1)". The parentheses keep an OR in the caller's selection from
		// widening past the id.
		String where = ("apps".equals(uri.getPathSegments().get(0)) ? "_id=" : "id=") + uri.getPathSegments().get(1);
		if (selection != null && selection.length() > 0) {
			where += " AND (" + selection + ")";
		}
		return where;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Every case below either sets count from the delete or throws, so -1 is never returned.
		int count = -1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		switch (uriMatcher.match(uri)) { //uriMatcher.match(uri)是用来匹配路径模式字符串的
		case DOCKBAR_DIR:
			count = db.delete("dockbar", selection, selectionArgs);
			break;
		case DOCKBAR_ITEM:
			count = db.delete("dockbar", whereWithId(uri, selection), selectionArgs);
			break;
		case DOCKBAR_APPS_DIR:
			count = db.delete("apps", selection, selectionArgs);
			break;
		case DOCKBAR_APPS_CHILD_DIR:
			count = db.delete("apps", whereWithId(uri, selection), selectionArgs);
			break;
		case DOCKBAR_CHILD_APPS_DIR:
			// Code 5 applies only the caller's selection, like the whole-table apps case.
			count = db.delete("apps", selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Cannot delete from URL: " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		// Only the dockbar directory, single dockbar row and apps directory have types; other
		// matched codes also throw.
		switch (uriMatcher.match(uri)) {
		case DOCKBAR_DIR:
			type = "vnd.android.cursor.dir/slider";
			break;
		case DOCKBAR_ITEM:
			type = "vnd.android.cursor.item/slider";
			break;
		case DOCKBAR_APPS_DIR:
			type = "vnd.android.cursor.dir/apps";
			break;
		default:
			throw new IllegalArgumentException("Unknown URL");
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = 0L;
		Uri insertedUri = null;

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int type = uriMatcher.match(uri);
		// Rows can be inserted only through the two directory URIs.
		switch (type) {
		case DOCKBAR_DIR:
			rowId = db.insert("dockbar", null, values);
			break;
		case DOCKBAR_APPS_DIR:
			rowId = db.insert("apps", null, values);
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}

		// SQLiteDatabase.insert returns -1 on failure, which is turned into an SQLException here.
		if (rowId < 0) {
			throw new SQLException("Failed to insert row into " + uri);
		} else {
			switch(type){
			case DOCKBAR_DIR:
				// The new row's URI is the contract base URI for its table with the row id
				// appended.
				insertedUri = ContentUris.withAppendedId(DockbarContract.dockbarUri, rowId);
				break;
			case DOCKBAR_APPS_DIR:
				insertedUri = ContentUris.withAppendedId(DockbarContract.appsUri, rowId);
				break;
			}
		}

		getContext().getContentResolver().notifyChange(insertedUri, null);

		return insertedUri;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DockBarDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch (uriMatcher.match(uri)) {
		case DOCKBAR_DIR:
			qb.setTables("dockbar");
			break;
		case DOCKBAR_ITEM:
			qb.setTables("dockbar");
			// Both single-row codes filter on the id column here. SQLiteQueryBuilder ANDs the
			// caller's selection with this condition.
			qb.appendWhere("id=");
			qb.appendWhere(uri.getPathSegments().get(1));
			break;
		case DOCKBAR_APPS_DIR:
			qb.setTables("apps");
			break;
		case DOCKBAR_APPS_CHILD_DIR:
			qb.setTables("apps");
			qb.appendWhere("id=");
			qb.appendWhere(uri.getPathSegments().get(1));
			break;
		case DOCKBAR_CHILD_APPS_DIR:
			qb.setTables("apps");
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}

		Cursor cursor = qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);

		if (cursor != null) {
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		String table;
		int match = uriMatcher.match(uri);
		switch (match) {
		case DOCKBAR_DIR:
		case DOCKBAR_ITEM:
			table = "dockbar";
			break;
		case DOCKBAR_APPS_DIR:
		case DOCKBAR_APPS_CHILD_DIR:
		case DOCKBAR_CHILD_APPS_DIR:
			table = "apps";
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}

		// Only the two single-row codes add the id condition; directory updates use the caller's
		// selection as given.
		if (match == DOCKBAR_ITEM || match == DOCKBAR_APPS_CHILD_DIR) {
			selection = whereWithId(uri, selection);
		}
		int count = db.update(table, values, selection,
				selectionArgs);

		// An update that changed no rows sends no notice.
		if (count > 0) {
			notifyChangeIfRequested(uri);
		}
		return count;
	}
}
