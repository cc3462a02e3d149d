/*
 * Checks that the home service, started with a type 101 extra, finds a theme APK registered in
 * Robolectric's package manager and records it as a type-1 theme that ThemeConfig reads by package
 * name. pickUpApkBlue copies the bundled apkblue.apk into a temporary folder and registers it as
 * an installed package whose activity answers the apk_theme action. It then mounts external
 * storage, starts the service and waits until a new theme-list broadcast has been sent.
 * ThemeApt.newProcess runs before each test to point the current theme at this test's Application.
 * Afterwards the Packages .tmp copy is deleted and the theme state is put back.
 */
package com.nd.android.pandahome2.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.HomeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * An installed theme APK (answering com.nd.android.pandadesktop.apk_theme, with its .apt as
 * assets/theme.db, made by aapt for the try) is picked up when the home service is started with
 * type 101, as a type-1 theme named by its package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class ApkThemeTest {
	/**
	 * Serves as package name, activity prefix, ThemeConfig id and the prefix ThemeApt.clean
	 * deletes by.
	 */
	static final String PKG = "com.example.apkblue";
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Before
	public void start() throws Exception {
		ThemeApt.newProcess();
	}

	@After
	public void clean() {
		// Deleted here because ThemeApt.clean only sweeps the Themes, Pictures, Skins and
		// ExportTheme folders, not Packages.
		new File("/sdcard/PandaHome2/Packages/" + PKG + ".tmp").delete();
		ThemeApt.clean(PKG);
	}

	@Test
	public void installedThemeApkIsPickedUp() throws Exception {
		Application app = pickUpApkBlue();
		ThemeConfig installed = new ThemeConfig(app, PKG);
		assertEquals(1, installed.getType());
		assertEquals("Apk blue", installed.getEnName());
	}

	/** Picked up, the theme leaves no file of this process open on the copy of its package it made. */
	@Test
	public void pickedUpThemeLeavesNoFileOpen() throws Exception {
		pickUpApkBlue();
		// Canonical, so it compares equal to the resolved symlink targets read below.
		String copy = new File("/sdcard/PandaHome2/Packages/" + PKG + ".tmp").getCanonicalPath();
		// On Linux each entry of /proc/self/fd is a symlink to a file this process has open.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				// A descriptor closed between the listing and this read throws IOException, which
				// is ignored as not open.
				assertNotEquals(copy, Files.readSymbolicLink(fd.toPath()).toString());
			} catch (java.io.IOException closedMeanwhile) {
			}
		}
	}

	/** The theme APK installed, the home service started with type 101, until the theme list changed. */
	private Application pickUpApkBlue() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File apk = new File(dir.getRoot(), "apkblue.apk");
		try (InputStream in = getClass().getResourceAsStream("apkblue.apk")) {
			Files.copy(in, apk.toPath());
		}
		ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = PKG;
		info.versionCode = 3;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = PKG;
		// Both source dirs point at the temporary copy, so the APK is read from the test's folder.
		info.applicationInfo.sourceDir = apk.getPath();
		info.applicationInfo.publicSourceDir = apk.getPath();
		pm.installPackage(info);
		ComponentName theme = new ComponentName(PKG, PKG + ".Theme");
		pm.addActivityIfNotPresent(theme);
		// Without this filter the activity would not answer the apk_theme action that marks the
		// package as a theme.
		pm.addIntentFilterForActivity(theme, new IntentFilter("com.nd.android.pandadesktop.apk_theme"));

		// the phone has its SD card in
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// Taken before the start: waitForList compares by identity, so only a broadcast sent after
		// this one ends the wait.
		Intent before = ThemeApt.lastBroadcast(app, "nd.panda.theme.list");
		// startCommand(0, 1) passes flags 0 and start id 1, with type 101 in the intent.
		Robolectric.buildService(HomeService.class, new Intent().putExtra("type", 101)).create().startCommand(0, 1);
		ThemeApt.waitForList(app, before);
		return app;
	}

	@Test
	public void themeApkIsPickedUpBesideOneAlreadyRecorded() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File apk = new File(dir.getRoot(), "apkblue.apk");
		try (InputStream in = getClass().getResourceAsStream("apkblue.apk")) {
			Files.copy(in, apk.toPath());
		}
		ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
		// Both packages share one APK file; only the recorded state differs between them.
		for (String pkg : new String[] { "com.example.apkold", PKG }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			info.versionCode = 3;
			info.applicationInfo = new android.content.pm.ApplicationInfo();
			info.applicationInfo.packageName = pkg;
			info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
			pm.installPackage(info);
			ComponentName theme = new ComponentName(pkg, pkg + ".Theme");
			pm.addActivityIfNotPresent(theme);
			pm.addIntentFilterForActivity(theme, new IntentFilter("com.nd.android.pandadesktop.apk_theme"));
		}
		// the older theme APK was picked up before: it is in the download log and the themes
		com.nd.android.pandahome2.database.DatabaseManager db = new com.nd.android.pandahome2.database.DatabaseManager(app);
		// Pre-recording apkold in DOWN_LOG and Theme makes it an already known theme, so the run
		// must add PKG beside it rather than start from an empty list.
		db.execSql("INSERT INTO DOWN_LOG (ID, ThemeID) VALUES ('com.example.apkold', 'com.example.apkold')");
		db.execSql("INSERT INTO Theme (ID, NAME, EN_NAME, type, ID_FLAG) VALUES ('com.example.apkold', 'Old', 'Old', 1, 'old')");
		db.close();

		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Intent before = ThemeApt.lastBroadcast(app, "nd.panda.theme.list");
		Robolectric.buildService(HomeService.class, new Intent().putExtra("type", 101)).create().startCommand(0, 1);
		ThemeApt.waitForList(app, before);
		// Reading "Apk blue" shows that PKG was recorded even though another APK theme already had
		// rows.
		assertEquals("Apk blue", new ThemeConfig(app, PKG).getEnName());
	}
}
