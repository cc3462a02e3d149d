/*
 * Exposes four SQLite tables through content URIs, mapping each path to a code from 1 to 4 with
 * the static UriMatcher and switching on that code in every operation. Codes 1 to 3 support query,
 * insert, bulk insert, update and delete. Code 4 supports only query, update and delete, and its
 * update turns into an insert when no row matches. Query registers its cursor on the requested
 * URI, and insert, update and delete call notifyChange, so open cursors learn of changes. The
 * helper created in onCreate must exist before any other call.
 */
package com.nd.android.pandahome2.livefolder;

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

public class CustomLiveFolderProvider extends ContentProvider {

	public static final Uri latestInstallAppUri = Uri.parse("content://com.nd.android.pandahome2.livefolder.CustomLiveFolderProvider/latest_install_app");
	public static final Uri counterUri = Uri.parse("content://com.nd.android.pandahome2.livefolder.CustomLiveFolderProvider/counter");
	public static final Uri oftenUsedAppUri = Uri.parse("content://com.nd.android.pandahome2.livefolder.CustomLiveFolderProvider/often_used_app");
	public static final Uri appUseCountUri = Uri.parse("content://com.nd.android.pandahome2.livefolder.CustomLiveFolderProvider/app_use_count");
	
	/**
	 * An unmatched URI yields NO_MATCH, which falls into each switch's default and throws
	 * IllegalArgumentException.
	 */
	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.nd.android.pandahome2.livefolder.CustomLiveFolderProvider", "latest_install_app/", 1);
		uriMatcher.addURI("com.nd.android.pandahome2.livefolder.CustomLiveFolderProvider", "counter/", 2);
		uriMatcher.addURI("com.nd.android.pandahome2.livefolder.CustomLiveFolderProvider", "often_used_app/", 3);
		uriMatcher.addURI("com.nd.android.pandahome2.livefolder.CustomLiveFolderProvider", "app_use_count/", 4);
	}
	
	private SQLiteOpenHelper dbHelper;
	
	/**
	 * Inserts all rows for codes 1 to 3 in one transaction. Null entries are skipped but still
	 * counted, so three values with one null return 3. If any insert fails, the method returns 0
	 * and endTransaction runs without setTransactionSuccessful, which rolls back the rows already
	 * inserted. Code 4 is not accepted here.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch(uriMatcher.match(uri))
		{
		case 1:
			db.beginTransaction();
			try
			{
				for(int i=0; i<values.length; i++)
				{
					if(values[i] != null)
					{
						long rowId = db.insert("LATEST_INSTALL_APP", null, values[i]);
						if(rowId < 0)
						{
							return 0;
						}
					}
				}
				// Marking success before the finally block is what lets endTransaction commit
				// instead of rolling back.
				db.setTransactionSuccessful();
				return values.length;
			}
			finally
			{
				db.endTransaction();
			}
			
		case 2:
			db.beginTransaction();
			try
			{
				for(int i=0; i<values.length; i++)
				{
					if(values[i] != null)
					{
						long rowId = db.insert("COUNTER", null, values[i]);
						if(rowId < 0)
						{
							return 0;
						}
					}
				}
				db.setTransactionSuccessful();
				return values.length;
			}
			finally
			{
				db.endTransaction();
			}
		case 3:
			db.beginTransaction();
			try
			{
				for(int i=0; i<values.length; i++)
				{
					if(values[i] != null)
					{
						long rowId = db.insert("OFTEN_USED_APP", null, values[i]);
						if(rowId < 0)
						{
							return 0;
						}
					}
				}
				db.setTransactionSuccessful();
				return values.length;
			}
			finally
			{
				db.endTransaction();
			}
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
	}
	
	/**
	 * Returns the number of rows deleted. It leaves the database open after each delete and
	 * notifies observers of the given uri.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch(uriMatcher.match(uri))
		{
		case 1:
			count = db.delete("LATEST_INSTALL_APP", selection, selectionArgs);
			break;
		case 2:
			count = db.delete("COUNTER", selection, selectionArgs);
			break;
		case 3:
			count = db.delete("OFTEN_USED_APP", selection, selectionArgs);
			break;
		case 4:
			count = db.delete("APP_USE_COUNT", selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// The shared database stays open for other cursors and queries.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Only the counter path reports a single-item type; the other three paths report directory
	 * types.
	 */
	@Override
	public String getType(Uri uri) {
		String typeStr = null;
		switch(uriMatcher.match(uri))
		{
		case 1:
			typeStr = "vnd.android.cursor.dir/latest_install_app";
			break;
		case 2:
			typeStr = "vnd.android.cursor.item/counter";
			break;
		case 3:
			typeStr = "vnd.android.cursor.dir/often_used_app";
			break;
		case 4:
			typeStr = "vnd.android.cursor.dir/app_use_count";
			break;			
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		return typeStr;
	}

	/**
	 * Returns the new row's URI and notifies observers of that row URI; for example, row 7 of the
	 * counter table gives the counter URI with /7 appended. Code 4 is rejected, and an insert that
	 * returns a non-positive row id falls through to the SQLException.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = 0;
		switch(uriMatcher.match(uri))
		{
			case 1:
				rowId = db.insert("LATEST_INSTALL_APP", null, values);
				if(rowId > 0)
				{
					Uri latestInstallAppNodeUri = ContentUris.withAppendedId(latestInstallAppUri, rowId);
					getContext().getContentResolver().notifyChange(latestInstallAppNodeUri, null);
					return latestInstallAppNodeUri; 
				}
				break;
			case 2:
				rowId = db.insert("COUNTER", null, values);
				if(rowId > 0)
				{
					Uri counterUriNodeUri = ContentUris.withAppendedId(counterUri, rowId);
					getContext().getContentResolver().notifyChange(counterUriNodeUri, null);
					return counterUriNodeUri; 
				}
				break;
			case 3:
				rowId = db.insert("OFTEN_USED_APP", null, values);
				if(rowId > 0)
				{
					Uri oftenUsedAppNodeUri = ContentUris.withAppendedId(oftenUsedAppUri, rowId);
					getContext().getContentResolver().notifyChange(oftenUsedAppNodeUri, null);
					return oftenUsedAppNodeUri; 
				}
				break;
			default:
				throw new IllegalArgumentException("Unknown URL " + uri);
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		// Only the helper is created here; each operation opens the database through it when it
		// runs.
		dbHelper = new CustomDbHelper(getContext());
		return true;
	}

	/**
	 * Codes 1, 3 and 4 force a fixed descending order on install_time, launch_count or launch_date
	 * and ignore sortOrder. Only the counter table uses the caller's order.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		Cursor cursor = null;
		switch(uriMatcher.match(uri))
		{
			case 1:
				builder.setTables("LATEST_INSTALL_APP");
				cursor = builder.query(db, projection, selection, selectionArgs,
						null, null, "install_time DESC");
				break;
			case 2:
				builder.setTables("COUNTER");
				cursor = builder.query(db, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
            case 3:
                builder.setTables("OFTEN_USED_APP");
                cursor = builder.query(db, projection, selection, selectionArgs,
                        null, null, "launch_count DESC");
                break;
            case 4:
                builder.setTables("APP_USE_COUNT");
                cursor = builder.query(db, projection, selection, selectionArgs,
                        null, null, "launch_date DESC");
                break;                
            default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if(cursor != null)
		{
			// The cursor observes the requested URI and its descendants, so a notifyChange from
			// insert on a row URI also reaches a cursor opened on the table URI.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	/**
	 * Returns the number of rows changed and notifies observers of the given URI.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int rcnt = 0;
		switch(uriMatcher.match(uri))
		{
			case 1:
				rcnt = db.update("LATEST_INSTALL_APP", values, selection, selectionArgs);
				break;
			case 2:
				rcnt = db.update("COUNTER", values, selection, selectionArgs);
				break;
			case 3:
				rcnt = db.update("OFTEN_USED_APP", values, selection, selectionArgs);
				break;
			case 4:
                rcnt = db.update("APP_USE_COUNT", values, selection, selectionArgs);
                // no row updated: insert it instead
                if(rcnt == 0)
                {
                	// The values used for the update become the whole new row. The new row id is
                	// discarded and rcnt stays 0, so the caller sees 0 both when a row was
                	// inserted and when nothing changed.
                	db.insert("APP_USE_COUNT", null, values);
                }
				break;				
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers are notified even when no row changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return rcnt;
	}

}
