/*
 * Inserts a Theme row whose ID names a package that nothing installs. It then starts HomeService
 * with type 101 and polls the table until the row is gone. Finally it checks that a broadcast with
 * the theme list action was sent. ThemeApt.newProcess and clean run around each test so that theme
 * state does not carry over.
 */
package com.nd.android.pandahome2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.nd.android.pandahome2.theme.ThemeApt;
import com.nd.android.pandahome2.database.DatabaseManager;

/** The home service's theme scan (type 101) drops the themes whose theme app is gone and tells the theme list. */
@RunWith(RobolectricTestRunner.class)
public class HomeServiceTest {

	@Before
	public void newProcess() throws Exception {
		ThemeApt.newProcess(); // the theme classes' static contexts point at this test's application
	}

	@After
	public void clean() {
		ThemeApt.clean("app-test");
	}

	/**
	 * Counts the rows for the test's one theme ID; the polling loop calls it on every round.
	 */
	static int rows(DatabaseManager db) {
		try (Cursor c = db.query("select ID from Theme where ID = 'com.example.gone'")) {
			return c.getCount();
		}
	}

	@Test
	public void scanDropsUninstalledApkThemes() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		DatabaseManager db = new DatabaseManager(app).open();
		// No package named com.example.gone is installed, so the scan should treat this theme's
		// app as gone.
		db.execSql("INSERT INTO Theme (ID, NAME, EN_NAME, ID_FLAG, type) VALUES ('com.example.gone', 'Gone', 'Gone', 'com.example.gone', 2)");
		assertEquals(1, rows(db));

		Intent scan = new Intent(app, HomeService.class).putExtra("type", 101); // as ThemeCommand.startHomeService
		// The scan completes off the test thread, hence the polling: at most 500 rounds of 20 ms,
		// about 10 s.
		Robolectric.buildService(HomeService.class, scan).create().startCommand(0, 1);
		for (int i = 0; i < 500 && rows(db) > 0; i++)
			Thread.sleep(20);
		assertEquals(0, rows(db));
		db.close();
		// A short wait before reading the sent broadcasts, which the scan may send after its
		// delete.
		Thread.sleep(50);
		boolean told = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			told |= "nd.panda.theme.list".equals(sent.getAction());
		assertTrue(told);
	}
}
