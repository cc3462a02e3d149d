/*
 * Reads the favorites store through the content resolver, with no activity started. It checks the
 * default workspace of a fresh install, an item's add, update and delete through LauncherModel,
 * and the "screenSetting" update that crops the store to chosen screens. rows() gives each test a
 * map of title to itemType to assert on.
 */
package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The favorites store of a fresh install holds the default workspace. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class LauncherProviderTest {

	@Test
	public void freshInstallHoldsTheDefaultWorkspace() {
		Map<String, Integer> types = rows();
		// The numbers are itemType values as stored; 1000 and 1001 are only checked to be some
		// row's type.
		assertEquals(Integer.valueOf(0), types.get("Calculator"));
		assertEquals(Integer.valueOf(3), types.get("Latest installed"));
		assertEquals(Integer.valueOf(1009), types.get("All apps"));
		assertTrue(types.containsValue(1001));
		assertTrue(types.containsValue(1000));
	}

	@Test
	public void addedUpdatedAndDeletedRowsAreKept() {
		AppInfo item = new AppInfo();
		item.title = "Notes";
		item.intent = new android.content.Intent("notes");
		// addItem must give the item a row id above zero, since updateItem and deleteItem find its
		// row by that id.
		LauncherModel.addItem(RuntimeEnvironment.getApplication(), item, -100L, 0, 1, 2, false);
		assertTrue(item.id > 0);
		item.title = "Notes 2";
		LauncherModel.updateItem(RuntimeEnvironment.getApplication(), item);
		// rows() keys by title, so the renamed row shows up under "Notes 2".
		assertEquals(Integer.valueOf(1), rows().get("Notes 2"));
		LauncherModel.deleteItem(RuntimeEnvironment.getApplication(), item);
		assertTrue(!rows().containsKey("Notes 2"));
	}

	@Test
	public void screenSettingKeepsTheChosenScreensRenumbered() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Called for its query alone; the map it returns is dropped.
		rows();
		ContentValues crop = new ContentValues();
		crop.put("left", 2);
		crop.put("right", 2);
		// With left and right both 2 the update reports one change; afterwards every row is on
		// screen 0, Calculator's row stays and the Latest installed row is gone.
		assertEquals(1, resolver.update(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, crop, "screenSetting", null));
		Cursor c = resolver.query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, new String[] { "screen" }, null, null, null);
		assertTrue(c.getCount() > 0);
		while (c.moveToNext()) {
			assertEquals(0, c.getInt(0));
		}
		c.close();
		assertTrue(rows().containsKey("Calculator"));
		assertTrue(!rows().containsKey("Latest installed"));
	}

	/** title -> itemType of every favorites row (untitled rows by their type). */
	static Map<String, Integer> rows() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Cursor c = resolver.query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, null, null, null, null);
		Map<String, Integer> rows = new HashMap<String, Integer>();
		while (c.moveToNext()) {
			String title = c.getString(c.getColumnIndexOrThrow("title"));
			int type = c.getInt(c.getColumnIndexOrThrow("itemType"));
			// Untitled rows are keyed as "type N". A repeated key keeps the type of the last row
			// read.
			rows.put(title != null ? title : "type " + type, type);
		}
		c.close();
		return rows;
	}
}
