/*
 * Exercises the package info provider through the application's ContentResolver, so URI routing to
 * the provider is checked along with the provider itself. One insert and a bulk insert of two give
 * three rows, keyed by package_name. One row is deleted, and two remain.
 */
package com.nd.android.pandahome2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** The package info provider answers other apps through its content URI. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationInfoProviderTest {

	/**
	 * Builds a provider row holding only the package_name and label columns.
	 */
	private static ContentValues row(String pkg, String label) {
		ContentValues v = new ContentValues();
		v.put("package_name", pkg);
		v.put("label", label);
		return v;
	}

	@Test
	public void insertBulkInsertQueryAndDelete() {
		// Registers the provider under its authority, so that the resolver routes CONTENT_URI to
		// it.
		Robolectric.buildContentProvider(ApplicationInfoProvider.class).create("com.nd.android.pandahome2.ApplicationInfoProvider");
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri uri = ApplicationInfoProvider.CONTENT_URI;
		resolver.insert(uri, row("a.b", "A"));
		// bulkInsert returns how many rows it added, here 2.
		assertEquals(2, resolver.bulkInsert(uri, new ContentValues[] { row("c.d", "C"), row("e.f", "E") }));
		try (Cursor c = resolver.query(uri, new String[] { "label" }, "package_name=?", new String[] { "c.d" }, null)) {
			c.moveToFirst();
			assertEquals("C", c.getString(0));
		}
		assertEquals(1, resolver.delete(uri, "package_name=?", new String[] { "a.b" }));
		// Rows a.b, c.d and e.f went in and a.b was deleted, so an unfiltered query counts 2.
		try (Cursor c = resolver.query(uri, null, null, null, null)) {
			assertEquals(2, c.getCount());
		}
		// A dir MIME type, as for a URI that names a set of rows.
		assertEquals("vnd.android.cursor.dir/pandahome_package_info", resolver.getType(uri));
	}
}
