/*
 * Builds a minimal theme package on disk and applies it with ThemeCommand.applyTheme. The package
 * is a zip holding only panda_theme.xml, with an id, names and an empty keyconfig. The test then
 * reads the theme database row for the id that applyTheme returns. ThemeApt.newProcess and clean
 * run around the test, as in the other theme tests.
 */
package com.nd.android.pandahome2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import android.database.Cursor;
import android.os.Environment;

import com.nd.android.pandahome2.theme.ThemeApt;
import com.nd.android.pandahome2.database.DatabaseManager;

/** Applying a local theme package installs it as a new theme. */
@RunWith(RobolectricTestRunner.class)
public class ThemeCommandTest {

	@Before
	public void newProcess() throws Exception {
		ThemeApt.newProcess(); // the theme classes' static contexts point at this test's application
	}

	@After
	public void clean() {
		ThemeApt.clean("app-test");
	}

	@Test
	public void localPackageIsInstalled() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Placed under the build's target folder as an absolute path, since applyTheme receives
		// the location as a string.
		File apt = new File("target/stub-data/theme-command/blue.apt").getAbsoluteFile();
		apt.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apt))) {
			zip.putNextEntry(new ZipEntry("panda_theme.xml"));
			// The package has this single entry and nothing else.
			zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<theme-config themeId=\"blue1\" name=\"Blue\" en_name=\"Blue\" ver=\"V1.0\">\n"
					+ "  <keyconfig>\n  </keyconfig>\n</theme-config>\n").getBytes("UTF-8"));
		}
		// The first element of the result is the installed theme's id; no other element is used.
		Object[] result = ThemeCommand.applyTheme(apt.getPath());
		String id = (String) result[0];
		// Only a non-empty id is required; it is not compared with the themeId attribute.
		assertTrue(id.length() > 0);
		DatabaseManager db = new DatabaseManager(PandaAppUtils.getAppContext()).open();
		// The installed row's EN_NAME must equal the en_name attribute, "Blue".
		try (Cursor c = db.query("select EN_NAME from Theme where ID = '" + id + "'")) {
			c.moveToFirst();
			assertEquals("Blue", c.getString(0));
		}
		db.close();
	}
}
