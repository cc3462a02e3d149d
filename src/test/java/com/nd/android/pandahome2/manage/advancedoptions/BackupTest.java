package com.nd.android.pandahome2.manage.advancedoptions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.Preference;
import android.widget.ListView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherProvider;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.manage.Home;

/**
 * The backup (M13) from the settings, and the import from another home app at start (M14).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class BackupTest {

	/** M13: menu, manage, backup, confirm: the launcher's database is copied into PandaHome2/backup. */
	@Test
	public void backupCopiesTheLauncherDatabase() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File copy = new File(PandahomeBackupAndRecoveryActivity.backupDir, "launcher.db");
		copy.delete();
		PandahomeBackupAndRecoveryActivity screen = Home.open(Home.settings(), "backup_and_recovery",
				PandahomeBackupAndRecoveryActivity.class);
		// on a device the open databases (WAL mode) have -wal and -shm files beside them; this SQLite keeps none
		for (String name : new String[] { "launcher", "data", "docbar" })
			for (String end : new String[] { "-wal", "-shm" })
				new File(RuntimeEnvironment.getApplication().getDatabasePath(name + ".db") + end).createNewFile();
		for (String prefs : new String[] { "config", "quick_shortcut" }) // written at the first start; here maybe by an earlier test's
			screen.getSharedPreferences(prefs, 0).edit().commit();
		Preference backup = screen.findPreference("backup_setting");
		backup.getOnPreferenceClickListener().onPreferenceClick(backup);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Preference restore = screen.findPreference("recovery_to_backup");
		for (int i = 0; i < 300 && !restore.isEnabled(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		File db = RuntimeEnvironment.getApplication().getDatabasePath("launcher.db");
		assertArrayEquals(Files.readAllBytes(db.toPath()), Files.readAllBytes(copy.toPath()));
		assertTrue(restore.isEnabled());
	}

	/** Restore: without a complete backup nothing is touched; a complete one replaces the launcher's database. */
	@Test
	public void restoreNeedsACompleteBackup() throws Exception {
		Phone.home(); // the restore runs where the home screen has started (it keeps the resources' context)
		File dir = Files.createTempDirectory("backup").toFile();
		File db = RuntimeEnvironment.getApplication().getDatabasePath("launcher.db");
		db.getParentFile().mkdirs();
		Files.write(db.toPath(), "mine".getBytes("UTF-8"));
		String[] names = { "launcher.db", "data.db", "docbar.db", "config.xml" };
		for (String name : names)
			Files.write(new File(dir, name).toPath(), "backup".getBytes("UTF-8"));
		assertEquals(RuntimeEnvironment.getApplication().getString(com.nd.android.pandahomepro.R.string.setting_backup_not_found),
				PandahomeBackupAndRecoveryActivity.restoreFrom(dir.getPath()));
		assertEquals("mine", new String(Files.readAllBytes(db.toPath()), "UTF-8"));

		for (String name : new String[] { "quick_shortcut.xml", "launcher.db-wal", "launcher.db-shm", "data.db-wal",
				"data.db-shm", "docbar.db-wal", "docbar.db-shm" })
			Files.write(new File(dir, name).toPath(), "backup".getBytes("UTF-8"));
		PandahomeBackupAndRecoveryActivity.restoreFrom(dir.getPath());
		assertEquals("backup", new String(Files.readAllBytes(db.toPath()), "UTF-8"));
	}

	/** M14: at start the launcher offers the move; another home's desktop items come into launcher.db. */
	@Test
	public void otherHomesItemsAreImported() throws Exception {
		otherHome();
		PandaSettings.getInstance().setMoveDeskItemTip(true);
		Launcher launcher = Phone.home();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.settle(launcher);
		ListView homes = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(
				com.nd.android.pandahomepro.R.id.lv_home_list);
		assertEquals(1, homes.getAdapter().getCount());
		homes.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.settle(launcher);

		Cursor rows = launcher.getContentResolver().query(LauncherProvider.favoritesUri, null, "title=?",
				new String[] { "Old Music" }, null);
		assertEquals(1, rows.getCount());
		rows.close();
		assertEquals(Launcher.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getComponent().getClassName());
	}

	/** With no other home app on the phone, the scan ends in a message and no list. */
	@Test
	public void noOtherHomeNoList() {
		PandaSettings.getInstance().setMoveDeskItemTip(true);
		Launcher launcher = Phone.home();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.settle(launcher);
		assertEquals(launcher.getString(com.nd.android.pandahomepro.R.string.home_item_move_no_available_home),
				ShadowToast.getTextOfLatestToast());
		assertFalse("the scan's progress is gone and no list shows", ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Installs a home app whose provider lists one desktop app. */
	private static void otherHome() {
		ProviderInfo provider = new ProviderInfo();
		provider.packageName = "com.example.home";
		provider.name = OtherHomeProvider.class.getName();
		provider.authority = "com.example.home.settings";
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = "com.example.home";
		pkg.applicationInfo = new ApplicationInfo();
		pkg.applicationInfo.packageName = "com.example.home";
		provider.applicationInfo = pkg.applicationInfo;
		pkg.providers = new ProviderInfo[] { provider };
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
		ComponentName home = new ComponentName("com.example.home", "com.example.home.Home");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(home).nonLocalizedLabel = "Other Home";
		IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
		filter.addCategory("android.intent.category.HOME");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addIntentFilterForActivity(home, filter);
		Robolectric.buildContentProvider(OtherHomeProvider.class).create(provider);
	}

	/** The other home's favorites: one app on its first screen. */
	public static class OtherHomeProvider extends android.content.ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "intent", "title", "iconType", "icon", "iconPackage",
					"iconResource", "container", "itemType", "screen", "cellX", "cellY", "spanX", "spanY", "uri",
					"displayMode" });
			if (selection == null || selection.contains("-100"))
				c.addRow(new Object[] { 5, "#Intent;action=android.intent.action.MAIN;component=com.android.music/.MusicBrowserActivity;end",
						"Old Music", 0, null, null, null, -100, 0, 3, 1, 2, 1, 1, null, 0 });
			return c;
		}
	}
}
