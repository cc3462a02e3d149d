/*
 * Runs backup and restore through the activity's buttons, against the launcher's favorites and
 * shared preferences. The run helper taps a button, accepts the confirm dialog and pumps the main
 * looper until the work has shown a toast and closed its dialog. The titles helper reads every
 * favorite title, sorted, so desktops can be compared whatever the row order. The last test calls
 * LauncherDataManager.applyConfig directly with an empty map to see how used screens are
 * renumbered. PandaSettings is a singleton, so what a test changes there is put back.
 */
package com.nd.android.pandahome2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;

import com.nd.android.SdCardAside;
import com.nd.android.launcher.LauncherFavorites;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahomepro.R;

/** The layout backup zips the desktop; restoring it onto an emptied desktop brings the items back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class BackupAndRestoreTest {

	/**
	 * Fixed path of the zip that a backup writes and a restore reads; the first test opens it
	 * directly to check its entries.
	 */
	static final File ZIP = new File("/sdcard/PandaHome2/Backup/pandahome2_config");

	/** A user's own backup, from README's start. */
	@Rule
	public SdCardAside backup = new SdCardAside(ZIP.getPath());

	/**
	 * Nulls sort first because a favorite can lack a title. Sorting makes the lists comparable
	 * whatever order the query returns.
	 */
	static List<String> titles(ContentResolver resolver) {
		List<String> titles = new ArrayList<String>();
		try (Cursor c = resolver.query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, new String[] { "title" }, null, null, null)) {
			while (c.moveToNext())
				titles.add(c.getString(0));
		}
		Collections.sort(titles, java.util.Comparator.nullsFirst(String::compareTo));
		return titles;
	}

	/** Taps the screen's button, confirms, and waits for the work to post its toast and close its progress dialog. */
	static void run(BackupAndRestoreActivity screen, int button) throws Exception {
		// The count before the tap, so the loop below waits for a new toast and not one left over
		// from an earlier step.
		int toasts = ShadowToast.shownToastCount();
		screen.findViewById(button).performClick();
		// The work is confirmed through the positive button of the latest alert dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// At most 500 rounds of 20 ms, about 10 s. The loop continues while no new toast has
		// appeared or the latest dialog still shows, so it stops only once both have happened.
		// Idling the main looper lets the posted toast and dismiss run.
		for (int i = 0; i < 500 && (ShadowToast.shownToastCount() == toasts || ShadowDialog.getLatestDialog().isShowing()); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void backupThenRestoreOnAnEmptyDesktop() throws Exception {
		// External storage is reported as mounted before the activity touches the sdcard path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentResolver resolver = Phone.home().getContentResolver();
		// Snapshot of the default desktop, which the restore must reproduce exactly.
		List<String> desktop = titles(resolver);
		assertTrue(desktop.contains("Calculator"));
		BackupAndRestoreActivity screen = Robolectric.buildActivity(BackupAndRestoreActivity.class,
				new Intent().setClassName("com.nd.android.pandahomepro", BackupAndRestoreActivity.class.getName())).setup().get();

		run(screen, R.id.backup_restore_backup);
		// The backup zip must hold exactly two entries, one of them panda_data.xml.
		try (ZipFile zip = new ZipFile(ZIP)) {
			assertEquals(2, zip.size());
			assertTrue(zip.getEntry("panda_data.xml") != null);
		}
		// Deletes every favorite, so anything present after the restore came from the zip.
		resolver.delete(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, null, null);
		assertEquals(0, titles(resolver).size());
		run(screen, R.id.backup_restore_restore);
		assertEquals(desktop, titles(resolver));
		// Right after the restore's toast the flag is still false; only after the looper runs
		// another 2 s does it turn true.
		assertFalse("the success toast is shown before the restart", PandaSettings.getInstance().isNoRestoreFlag());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue("the launcher restarts", PandaSettings.getInstance().isNoRestoreFlag());
	}

	/** The dock bar's text colour, back colour and transparency come back from a backup as they were saved. */
	@Test
	public void restoreBringsBackTheDockBarStyle() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SharedPreferences dockbar = Phone.home().getSharedPreferences("dockbar", Context.MODE_PRIVATE);
		// Values unlike the defaults, so that each one read back after the restore shows it came
		// from the backup.
		dockbar.edit().putInt("text_color", 0xFF112233).putInt("back_color", 0x80445566).putInt("transparency", 60).commit();
		BackupAndRestoreActivity screen = Robolectric.buildActivity(BackupAndRestoreActivity.class).setup().get();
		run(screen, R.id.backup_restore_backup);
		// All three are overwritten between backup and restore; the restore must undo these.
		dockbar.edit().putInt("text_color", 0xFFFFFFFF).putInt("back_color", 0).putInt("transparency", 100).commit();
		run(screen, R.id.backup_restore_restore);
		assertEquals(0xFF112233, dockbar.getInt("text_color", 0));
		assertEquals(0x80445566, dockbar.getInt("back_color", 0));
		assertEquals(60, dockbar.getInt("transparency", 0));
	}

	/** With no backup zip, a restore reports failure and leaves the desktop as it is. */
	@Test
	public void restoreWithoutBackupKeepsTheDesktop() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentResolver resolver = Phone.home().getContentResolver();
		List<String> desktop = titles(resolver);
		run(Robolectric.buildActivity(BackupAndRestoreActivity.class).setup().get(), R.id.backup_restore_restore);
		// The failure toast is matched by its exact text, and the desktop titles must be
		// unchanged.
		assertEquals("Restore failed", ShadowToast.getTextOfLatestToast());
		assertEquals(desktop, titles(resolver));
	}

	/** A layout with no screen count keeps the screens its desktop items are on, the first of them becoming screen 0. */
	@Test
	public void configWithoutScreenCountKeepsTheUsedScreens() throws Exception {
		ContentResolver resolver = Phone.home().getContentResolver();
		// Empties the desktop and then adds items only on screens 3 and 5; the loop steps by 2 and
		// runs twice.
		resolver.delete(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, null, null);
		for (int screen = 3; screen <= 5; screen += 2) {
			ContentValues values = new ContentValues();
			values.put("title", "On " + screen);
			values.put("container", -100);
			values.put("screen", screen);
			resolver.insert(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, values);
		}
		PandaSettings settings = PandaSettings.getInstance();
		// Saved here so that the finally block can put them back on the shared singleton.
		int screens = settings.getScreenNumber(), home = settings.getDefaultScreen();
		try {
			// An empty map is a config with no screen count. The first used screen, 3, becomes 0
			// and screen 5 becomes 2, which gives a count of 3 (screens 0 to 2).
			new LauncherDataManager(Phone.home()).applyConfig(new HashMap());
			assertEquals(3, settings.getScreenNumber());
			assertEquals(2, settings.getDefaultScreen());
			try (Cursor c = resolver.query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, new String[] { "screen" }, "title='On 5'", null, null)) {
				assertTrue(c.moveToFirst());
				assertEquals(2, c.getInt(0));
			}
		} finally {
			settings.setScreenNumber(screens);
			settings.setDefaultScreen(home);
		}
	}

	/**
	 * Runs after every test, so a restore that set the flag does not make the next test look as if
	 * the launcher restarted.
	 */
	@After
	public void startsWithoutRestart() {
		PandaSettings.getInstance().setNoRestoreFlag(false); // kept by the settings singleton across tests
	}
}
