/*
 * Bulk-inserts three rows into each of the provider's two lists through the application's
 * ContentResolver. It then reads back the first row of each query, checking that the install-time
 * list puts the newest app first and the launch-count list the most launched app first.
 */
package com.nd.android.pandahome2.livefolder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

/** Rules: the latest-installed list reads back newest first, the often-used list most launched first. */
@RunWith(RobolectricTestRunner.class)
public class CustomLiveFolderProviderTest {

	@Test
	public void listsComeBackNewestAndMostUsedFirst() {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues[] installed = new ContentValues[3];
		ContentValues[] used = new ContentValues[3];
		for (int i = 0; i < 3; i++) {
			installed[i] = new ContentValues();
			installed[i].put("name", "App " + i);
			// For i = 0, 1, 2 the install times come out as 0, 9000 and 2000, so App 1 is the
			// newest.
			installed[i].put("install_time", 1000L * (i == 1 ? 9 : i));
			used[i] = new ContentValues();
			used[i].put("name", "App " + i);
			// The launch counts come out as 50, 1 and 2, so App 0 must lead the often-used list.
			used[i].put("launch_count", i == 0 ? 50 : i);
		}
		assertEquals(3, cr.bulkInsert(CustomLiveFolderProvider.latestInstallAppUri, installed));
		assertEquals(3, cr.bulkInsert(CustomLiveFolderProvider.oftenUsedAppUri, used));
		assertEquals("App 1", first(cr.query(CustomLiveFolderProvider.latestInstallAppUri, null, null, null, null)));
		assertEquals("App 0", first(cr.query(CustomLiveFolderProvider.oftenUsedAppUri, null, null, null, null)));
	}

	private static String first(Cursor c) {
		c.moveToFirst();
		String name = c.getString(c.getColumnIndex("name"));
		c.close();
		return name;
	}
}
