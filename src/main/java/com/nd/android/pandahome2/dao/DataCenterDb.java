/*
 * Keeps one cached SQLiteDatabase from DataCenterOpenHelper. Queries open it readable. The exec
 * methods open it writable, closing and reopening a cached read-only handle first. Write errors
 * are logged and reported as false, not thrown.
 */
package com.nd.android.pandahome2.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Connection to data_center.db (APPLICATION and APPLICATION_CATALOG). Readers open it readable;
 * writers reopen it writable when the cached one is read-only.
 */
public class DataCenterDb {
	private DataCenterOpenHelper helper;
	/**
	 * Shared by reads and writes and reopened on demand; null until the first call.
	 */
	private SQLiteDatabase database;
	Context context;

	final static String TAG = "DataCenterDb";

	public DataCenterDb(Context context) {
		this.context = context;
		helper = new DataCenterOpenHelper(this, context);
	}

	public static void closeCursor(Cursor cursor) {
		if (cursor != null)
			cursor.close();
	}

	private void openReadable() {
		// An open handle of either kind is reused for reads.
		if (database == null || !database.isOpen())
			database = helper.getReadableDatabase();
	}

	private void openWritable() {
		if (database == null || !database.isOpen())
			database = helper.getWritableDatabase();
		else if (database.isReadOnly()) {
			database.close();
			database = helper.getWritableDatabase();
		}
	}

	public Cursor query(String sql) {
		return query(sql, null);
	}

	public Cursor query(String sql, String[] args) {
		openReadable();
		// The caller owns the cursor and should close it, for example with closeCursor.
		return database.rawQuery(sql, args);
	}

	public boolean execute(String sql, Object[] args) {
		return execSql(sql, args);
	}

	public boolean execSql(String sql, Object[] args) {
		openWritable();
		try {
			// Only SQLException is caught; it is logged and turned into false.
			database.execSQL(sql, args);
		} catch (SQLException e) {
			Log.e(TAG, "execSQL:" + sql + " ex:" + e.toString());
			return false;
		}
		return true;
	}

	public boolean execRawSql(String sql) {
		openWritable();
		try {
			database.execSQL(sql);
		} catch (SQLException e) {
			Log.e(TAG, "execSQL:" + sql + " ex:" + e.toString());
			return false;
		}
		return true;
	}

	/**
	 * Null entries are skipped. In a transaction, the first failure rolls back the earlier
	 * statements.
	 */
	public boolean execBatch(String[] sqls, boolean inTransaction) {
		openWritable();
		if (inTransaction)
			database.beginTransaction();
		try {
			for (String sql : sqls) {
				// A null entry is skipped without counting as a failure.
				if (sql == null)
					continue;
				try {
					database.execSQL(sql);
				} catch (Exception e) {
					Log.e(TAG, "execSQL:[" + sql + "] ex:" + e);
					// Returning here goes through finally without setTransactionSuccessful, so in
					// a transaction endTransaction rolls back. Without a transaction, statements
					// that already ran stay applied.
					return false;
				}
			}
			if (inTransaction)
				database.setTransactionSuccessful();
		} finally {
			if (inTransaction)
				database.endTransaction();
		}
		return true;
	}

	public boolean close() {
		try {
			// The helper is closed first; the cached handle is then closed as well when one
			// exists.
			helper.close();
			if (database != null)
				database.close();
		} catch (SQLException e) {
			Log.e(TAG, "close db error" + e.toString());
			return false;
		}
		return true;
	}
}
