package com.nd.android.pandahome2.manage.advancedoptions;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.android.launcher.LauncherDatabaseHelper;

/**
 * The launcher's own database (launcher.db) for DeskItemMover. An import runs in one
 * transaction: beginTransaction before it, then either setTransactionSuccessful, which commits,
 * or endTransaction, which rolls back.
 */
class FavoritesDbHelper extends LauncherDatabaseHelper {

	FavoritesDbHelper(Context context) {
		super(context);
	}

	void beginTransaction() {
		getWritableDatabase().beginTransaction();
	}

	void setTransactionSuccessful() {
		SQLiteDatabase db = getWritableDatabase();
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	void endTransaction() {
		getWritableDatabase().endTransaction();
	}
}
