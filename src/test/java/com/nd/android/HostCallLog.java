package com.nd.android;

import org.robolectric.Robolectric;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

/**
 * The phone's call log (content://call_log/calls) and message inbox (content://sms/inbox), which the host lacks:
 * tables in memory, read and written through the content resolver as a phone's are.
 */
public class HostCallLog extends ContentProvider {
	private SQLiteDatabase db;

	/** Puts the call log and the inbox on the phone, with missed calls not yet seen and unread messages. */
	public static void install(Context context, int missedCalls, int unreadMessages) {
		Robolectric.setupContentProvider(HostCallLog.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(HostCallLog.class, "sms");
		ContentValues missed = new ContentValues();
		missed.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
		missed.put(CallLog.Calls.NEW, 1);
		for (int i = 0; i < missedCalls; i++)
			context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, missed);
		ContentValues unread = new ContentValues();
		unread.put("read", 0);
		for (int i = 0; i < unreadMessages; i++)
			context.getContentResolver().insert(Uri.parse("content://sms/inbox"), unread);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table calls (_id integer primary key, type integer, new integer)");
		db.execSQL("create table inbox (_id integer primary key, read integer)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, sort);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, values));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
