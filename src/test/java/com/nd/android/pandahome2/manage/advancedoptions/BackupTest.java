package com.nd.android.pandahome2.manage.advancedoptions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherProvider;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.appencrypt.PasswordDatabase;
import com.nd.android.pandahome2.appencrypt.PasswordInfo;
import com.nd.android.pandahome2.dockbar.DockbarManager;
import com.nd.android.pandahome2.manage.Home;
import com.nd.android.pandahomepro.R;

/**
 * The backup from the settings, and the import from another home app at start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class BackupTest {

	/**
	 * Menu, manage, backup: Back up the desktop, OK copies the launcher's database and the settings into
	 * PandaHome2/backup ("Backup saved.", though the databases have no -shm beside them); Restore the backup, OK puts
	 * them back ("Restored.") and restarts the app, which then has the dock style, the dock bar's look and the locked
	 * app of the backup.
	 */
	@Test
	public void restoreBringsBackTheBackedUpSettings() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PausedExecutorService tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		PandahomeBackupAndRecoveryActivity screen = Home.open(Home.settings(), "backup_and_recovery",
				PandahomeBackupAndRecoveryActivity.class);
		Context app = RuntimeEnvironment.getApplication();
		for (String prefs : new String[] { "config", "quick_shortcut" }) // written at the first start; here maybe by an earlier test's
			app.getSharedPreferences(prefs, 0).edit().commit();
		newProcess(); // the lock database of an earlier test's app is kept open
		settings(2, 40, "com.android.music");
		press(screen, R.string.settings_backup, tasks);
		assertEquals(app.getString(R.string.setting_backup_success), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.findPreference("recovery_to_backup").getSummary().toString().startsWith("Last backup: 2"));
		assertArrayEquals(Files.readAllBytes(app.getDatabasePath("launcher.db").toPath()),
				Files.readAllBytes(new File(PandahomeBackupAndRecoveryActivity.backupDir, "launcher.db").toPath()));

		settings(3, 100, "");
		SecurityManager host = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() { // the restart ends the process: here it is only seen
			public void checkPermission(java.security.Permission permission) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			press(screen, R.string.settings_recovery, tasks);
			fail("the app restarts");
		} catch (SecurityException restart) {
			assertEquals("exit", restart.getMessage());
		} finally {
			System.setSecurityManager(host);
		}
		assertEquals(app.getString(R.string.setting_backup_restore_success), ShadowToast.getTextOfLatestToast());
		newProcess();
		assertEquals(2, app.getSharedPreferences("config", 0).getInt("main_dock_style", 5));
		assertEquals(40, app.getSharedPreferences("dockbar", 0).getInt("transparency", 100));
		assertTrue(PasswordDatabase.getInstance(app).getLockedPackages().contains("com.android.music"));
	}

	/** The settings and the lock database read anew, as a new process reads them. */
	private static void newProcess() throws Exception {
		ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
		for (String field : new String[] { "instance", "database", "lockedPackages" })
			ReflectionHelpers.setStaticField(PasswordDatabase.class, field, null);
	}

	/**
	 * The dock style (put in config as PandaSettings puts it; that singleton's prefs may be an earlier test's app's),
	 * the dock bar's transparency and the apps locked (with a password).
	 */
	private static void settings(int dockStyle, int transparency, String locked) {
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putInt("main_dock_style", dockStyle)
				.commit();
		DockbarManager.getInstance(RuntimeEnvironment.getApplication()).setTransparency(transparency);
		PasswordInfo lock = new PasswordInfo();
		lock.password = "1234";
		lock.appKeys = locked;
		PasswordDatabase.getInstance(RuntimeEnvironment.getApplication()).savePassword(lock);
	}

	/** A finger taps the screen's entry with that title, then the OK of the question it asks; the task runs. */
	private static void press(PandahomeBackupAndRecoveryActivity screen, int title, PausedExecutorService tasks) {
		ListView list = screen.getListView();
		View entry = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView word = (TextView) list.getChildAt(i).findViewById(android.R.id.title);
			if (screen.getString(title).contentEquals(word.getText()))
				entry = list.getChildAt(i);
		}
		shown(entry);
		Phone.tap(entry);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Button ok = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE);
		shown(ok);
		assertEquals(screen.getString(R.string.common_button_confirm), ok.getText().toString());
		Phone.tap(ok);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue("the task started", tasks.runAll() > 0);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** The view is shown whole inside its window. */
	private static void shown(View view) {
		assertTrue("shown whole inside the window", view != null && Phone.whole(view));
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

	/** At start the launcher offers the move; another home's desktop items come into launcher.db. */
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
