package com.nd.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.database.Cursor;
import android.net.Uri;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherFavorites;
import com.nd.android.launcher.Phone;
import com.nd.android.launcher.ShortCutMenuTest;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.dockbar.DockBarController;
import com.nd.android.pandahome2.dockbar.DockbarContract;

/**
 * The first start of the home screen fills the dock bars with their default items once, and
 * (outside China, no locker installed) puts the locker shortcut on the desktop, its icon as large as the apps'; a tap on
 * it opens the locker's store address, or the locker once installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class FirstRunTest {

	@Test
	public void dockDefaultsAndLockerShortcutOnFirstStartOnly() {
		// a new install in a new process: no launcher kept by the dock controller, the theme-app flag
		// off (PandaSettings is one per process; an earlier test's first start set it)
		DockBarController.reset();
		PandaSettings.getInstance().setThemeApp(false);
		ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
		Phone.settle(controller.get());
		int dockItems = count(DockbarContract.appsUri, null);
		assertTrue("" + dockItems, dockItems >= 5);
		assertEquals(1, count(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, "title='Hive locker'"));
		assertEquals("as large as the apps' icons", iconSize(controller.get(), "Calculator"), iconSize(controller.get(), "Hive locker"));

		controller.recreate();
		Phone.settle(controller.get());
		assertEquals(dockItems, count(DockbarContract.appsUri, null));

		// a tap on the locker shortcut opens its store address; once the locker is on the phone, its settings
		Launcher launcher = controller.get();
		ShortCutMenuTest.tap(launcher, AppLaunchTest.icon(launcher, "Hive locker"));
		assertEquals("market://details?id=com.hive.android.locker", Shadows.shadowOf(launcher).getNextStartedActivity().getDataString());
		Phone.install("com.hive.android.locker", "com.honeycomb.android.lock.setting.LockSettingActivity", "Locker");
		ShortCutMenuTest.tap(launcher, AppLaunchTest.icon(launcher, "Hive locker"));
		assertEquals("com.honeycomb.android.lock.setting.LockSettingActivity",
				Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	private static android.graphics.Rect iconSize(Launcher launcher, String title) {
		return ((android.widget.TextView) AppLaunchTest.icon(launcher, title)).getCompoundDrawables()[1].getBounds();
	}

	private static int count(Uri uri, String where) {
		Cursor c = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, where, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}
}
