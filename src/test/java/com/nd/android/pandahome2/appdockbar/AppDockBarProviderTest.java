/*
 * Checks, through the platform ContentResolver, that app rows in the dock store stay grouped by
 * appdockbar_id. Both tests insert one row for dock 7 and one for dock 8. They then read the rows
 * back, either with a selection on the id or with the per-dock URI that has the id appended. The
 * second test also deletes through that URI and counts the rows left.
 */
package com.nd.android.pandahome2.appdockbar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;

/** Rules: the app dock store keeps each dock's apps apart, by appdockbar_id. */
@RunWith(RobolectricTestRunner.class)
public class AppDockBarProviderTest {

	@Test
	public void appsAreKeptPerDock() {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		// Docks 7 and 8 each get one row whose package name ends in the dock's number, so a read
		// for dock 8 must return exactly the row ending in 8.
		for (int dock = 7; dock <= 8; dock++) {
			ContentValues values = new ContentValues();
			values.put("appdockbar_id", dock);
			values.put("package_name", "com.example.app" + dock);
			values.put("activity_name", "com.example.app" + dock + ".Main");
			values.put("label", "App " + dock);
			cr.insert(AppDockBarContract.CONTENT_URI, values);
		}
		Cursor c = cr.query(AppDockBarContract.CONTENT_URI, AppDockBarContract.PROJECTION, "appdockbar_id=?", new String[] { "8" }, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("com.example.app8", c.getString(c.getColumnIndex("package_name")));
		c.close();
	}

	/** The dock's own URI lists that dock's apps only, and deletes only them. */
	@Test
	public void dockUriListsAndDeletesOnlyThatDock() {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		for (int dock = 7; dock <= 8; dock++) {
			ContentValues values = new ContentValues();
			values.put("appdockbar_id", dock);
			values.put("package_name", "com.example.app" + dock);
			cr.insert(AppDockBarContract.CONTENT_URI, values);
		}
		Cursor c = cr.query(ContentUris.withAppendedId(AppDockBarContract.CONTENT_URI_BY_DOCK_ID, 8), AppDockBarContract.PROJECTION, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("com.example.app8", c.getString(c.getColumnIndex("package_name")));
		c.close();
		// A delete through dock 7's URI must report one row removed; the full listing afterwards
		// counts 1, which shows that dock 8's row survived.
		assertEquals(1, cr.delete(ContentUris.withAppendedId(AppDockBarContract.CONTENT_URI_BY_DOCK_ID, 7), null, null));
		c = cr.query(AppDockBarContract.CONTENT_URI, AppDockBarContract.PROJECTION, null, null, null);
		assertEquals(1, c.getCount());
		c.close();
	}
}
