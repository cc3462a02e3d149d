/*
 * Builds a version-1 data.db by hand with a Theme table and one row, then opens it through
 * DatabaseManager so its upgrade runs. It checks the upgraded Theme columns and the new, empty
 * launcher_hint table.
 */
package com.nd.android.pandahome2.database;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** data.db of an older version is brought to version 15: themes get their flag and version, the hint tables appear. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void version1DatabaseIsUpgraded() {
		File dir = tmp.getRoot(); // away from the data.db the app's own start threads use
		// DatabaseManager gets its file from getDatabasePath, so this override points it at the
		// temporary folder.
		Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public File getDatabasePath(String name) {
				return new File(dir, name);
			}
		};
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(new File(dir, "data.db"), null);
		old.execSQL("CREATE TABLE 'Theme' ('ID' varchar(32) PRIMARY KEY NOT NULL, 'NAME' varchar(16) NOT NULL, 'EN_NAME' varchar(16) NOT NULL, 'Version' varchar(16))");
		old.execSQL("INSERT INTO Theme (ID, NAME, EN_NAME, Version) VALUES ('7', 'Blue', 'blue', '3.2')");
		// Version 1 makes the open below run the upgrade from version 1.
		old.setVersion(1);
		old.close();

		DatabaseManager manager = new DatabaseManager(context).open();
		try (Cursor c = manager.query("select ID_FLAG, Version from Theme")) {
			c.moveToFirst();
			// ID_FLAG of the old row holds its EN_NAME value, blue.
			assertEquals("blue", c.getString(0));
			// Version now reads "1" instead of the row's old 3.2.
			assertEquals("1", c.getString(1));
		}
		try (Cursor c = manager.query("select count(*) from launcher_hint")) {
			c.moveToFirst();
			// launcher_hint exists after the upgrade and starts empty.
			assertEquals(0, c.getInt(0));
		}
		manager.close();
	}
}
