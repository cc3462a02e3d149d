/*
 * Talks to the dock bar provider only through the application's ContentResolver, with no activity
 * started; each test first hands the application to PandaAppUtils. One test reads the seeded bars
 * and stores apps per bar, and the other deletes rows through the URIs that insert returns.
 */
package com.nd.android.pandahome2.dockbar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.nd.android.pandahome2.PandaAppUtils;

/** Rules: the dock bar store starts with six bars (1 and 2 shown) and keeps apps per bar. */
@RunWith(RobolectricTestRunner.class)
public class DockbarProviderTest {

	@Test
	public void sixBarsFirstTwoShown_appsKeptPerBar() {
		PandaAppUtils.setAppContext(RuntimeEnvironment.getApplication());
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		// Sorting on id makes position 0 bar 1 and position 2 bar 3.
		Cursor bars = cr.query(DockbarContract.dockbarUri, DockBarColumns.columns, null, null, "id");
		assertEquals(6, bars.getCount());
		bars.moveToFirst();
		// enable is read as the text "true" or "false", not as a number.
		assertEquals("true", bars.getString(bars.getColumnIndex("enable")));
		bars.moveToPosition(2);
		assertEquals("false", bars.getString(bars.getColumnIndex("enable")));
		bars.close();

		// Bars 1 and 2 get one app each, so a ref_id filter that leaked the other bar's row would
		// fail the count of 1.
		for (int bar = 1; bar <= 2; bar++) {
			ContentValues values = new ContentValues();
			values.put("ref_id", bar);
			values.put("title", "App " + bar);
			values.put("itemType", 0);
			cr.insert(DockbarContract.appsUri, values);
		}
		Cursor apps = cr.query(DockbarContract.appsDockbarIdUri, ItemColumns.PROJECTION, "ref_id=?", new String[] { "2" }, null);
		assertEquals(1, apps.getCount());
		apps.moveToFirst();
		assertEquals("App 2", apps.getString(apps.getColumnIndex("title")));
		apps.close();
	}

	/** Deleting through one row's URI (as insert returns it) takes that row only, in both tables. */
	@Test
	public void itemUriDeletesOnlyItsRow() {
		PandaAppUtils.setAppContext(RuntimeEnvironment.getApplication());
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		android.net.Uri[] rows = new android.net.Uri[2];
		for (int i = 0; i < 2; i++) {
			ContentValues values = new ContentValues();
			values.put("ref_id", 1);
			values.put("title", "App " + i);
			values.put("itemType", 0);
			rows[i] = cr.insert(DockbarContract.appsUri, values);
		}
		// A count of 1 and the surviving "App 1" show that the id in the URI limited the delete to
		// that one row.
		assertEquals(1, cr.delete(rows[0], null, null));
		Cursor apps = cr.query(DockbarContract.appsUri, ItemColumns.PROJECTION, null, null, null);
		assertEquals(1, apps.getCount());
		apps.moveToFirst();
		assertEquals("App 1", apps.getString(apps.getColumnIndex("title")));
		apps.close();

		// Bar 6 is the last of the six seeded rows, and deleting it by its own URI must leave
		// five.
		assertEquals(1, cr.delete(android.content.ContentUris.withAppendedId(DockbarContract.dockbarUri, 6), null, null));
		Cursor bars = cr.query(DockbarContract.dockbarUri, DockBarColumns.columns, null, null, null);
		assertEquals(5, bars.getCount());
		bars.close();
	}
}
