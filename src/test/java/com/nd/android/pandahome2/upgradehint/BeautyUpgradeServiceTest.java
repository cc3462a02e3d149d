/*
 * Runs BeautyUpgradeService against StubServer, which serves a theme whose version code is higher
 * than the one recorded in the Theme table. The server folder holds the .apt and a properties file
 * naming the identifier and version code 2, while the database row gives version 1 for the same
 * identifier. The started service must schedule one alarm and write a hint row for that identifier
 * into launcher_hint, which the test polls for.
 */
package com.nd.android.pandahome2.upgradehint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;

import com.nd.android.pandahome2.theme.ThemeApt;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.UserStatTest;
import com.nd.android.pandahome2.database.DatabaseManager;

import stubs.server.StubServer;

/** The upgrade service the home screen starts asks the theme server about the installed themes and keeps the hints. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class BeautyUpgradeServiceTest {

	@Before
	public void newProcess() throws Exception {
		ThemeApt.newProcess(); // the theme classes' static contexts point at this test's application
	}

	@After
	public void clean() {
		ThemeApt.clean("app-test");
	}

	@Test
	public void newerThemeVersionBecomesAHint() throws Exception {
		File data = new File("target/stub-data/upgrade-hint");
		new File(data, "themes").mkdirs();
		Files.write(new File(data, "themes/7.apt").toPath(), new byte[100]);
		try (FileWriter w = new FileWriter(new File(data, "themes/7.properties"))) {
			w.write("name=Blue\nidentifier=com.example.blue\nversioncode=2\nprice=0\n");
		}
		StubServer.start(data);
		Launcher launcher = Phone.home();
		DatabaseManager db = new DatabaseManager(launcher).open();
		// Version '1' here against versioncode 2 on the server, for the same identifier
		// com.example.blue, is what makes the theme a hint.
		db.execSql("INSERT INTO Theme (ID, NAME, EN_NAME, Version, ID_FLAG) VALUES ('t7', 'Blue', 'Blue', '1', 'com.example.blue')");

		// UserStatTest.started supplies the start intent for the service class, and start id 1
		// runs one command.
		Robolectric.buildService(BeautyUpgradeService.class, UserStatTest.started(BeautyUpgradeService.class)).create()
				.startCommand(0, 1);
		assertEquals(1, shadowOf((AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
		int hints = 0;
		// Polls up to 500 times at 30 ms, about 15 seconds, for the row with _id 2, because the
		// row is not written on the test thread; any row found must carry the identifier.
		for (int i = 0; i < 500 && hints == 0; i++) {
			Thread.sleep(30);
			try (Cursor c = db.query("select id_flag, version from launcher_hint where _id = 2")) {
				hints = c.getCount();
				if (c.moveToFirst())
					assertEquals("com.example.blue", c.getString(0));
			}
		}
		assertEquals(1, hints);
		db.close();
	}
}
