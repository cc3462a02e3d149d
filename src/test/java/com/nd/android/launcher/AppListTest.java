package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.android.pandahome2.dao.AppInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** L4: the app list is built from the launchable activities, filed under their categories, stored, and opens in the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class AppListTest {

	@Test
	public void appListHoldsEveryLaunchableAppAndTheDrawerOpens() {
		Launcher launcher = Phone.home();
		launcher.loadApps();
		Phone.settle(launcher);
		int launchable = launcher.getPackageManager().queryIntentActivities(
				new android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(
						android.content.Intent.CATEGORY_LAUNCHER), 0).size();
		List apps = launcher.getModel().getAllApps(launcher);
		assertEquals(launchable, apps.size());
		assertEquals(launchable, AppInfoDao.countAll(launcher));
		assertEquals(1, AppInfoDao.queryByPackage(launcher, "com.android.settings").get(0).getUseCount()); // Tools, by the app catalog
		launcher.onKeyDown(android.view.KeyEvent.KEYCODE_MENU, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU));
		launcher.menuWindow.getContentView().findViewById(com.nd.android.pandahomepro.R.id.layout_item_2).performClick(); // the menu's All apps
		assertTrue(launcher.getDrawer().isDrawerOpen());
	}
}
