package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.nd.android.pandahome2.dao.AppInfoDao;
import com.nd.android.pandahomepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** The app list is built from the launchable activities, filed under their categories, stored, and opens in the drawer; Back and HOME close it. */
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
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		launcher.menuWindow.getContentView().findViewById(R.id.layout_item_2).performClick(); // the menu's All apps
		assertTrue(launcher.getDrawer().isDrawerOpen());
	}

	/** Back (the key, sent to the window) and HOME (the host's intent) each bring the home back from the open drawer. */
	@Test
	public void backAndHomeCloseTheDrawer() {
		ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
		Launcher launcher = home.get();
		Phone.settle(launcher);
		for (boolean back : new boolean[] { true, false }) {
			launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			Phone.settle(launcher);
			View allApps = launcher.menuWindow.getContentView().findViewById(R.id.layout_item_2);
			assertTrue(Phone.whole(allApps));
			Phone.tap(allApps);
			frame(launcher);
			assertEquals(View.VISIBLE, launcher.getDrawer().getVisibility());
			assertEquals(View.INVISIBLE, launcher.getWorkspace().getVisibility());
			if (back) {
				View window = launcher.getWindow().getDecorView();
				window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else {
				home.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
			}
			frame(launcher);
			assertFalse(launcher.getDrawer().isDrawerOpen());
			assertEquals(View.GONE, launcher.getDrawer().getVisibility());
			assertEquals(View.VISIBLE, launcher.getWorkspace().getVisibility());
		}
	}

	/** Lets the home settle; the host runs the drawer's animation but doesn't tell the view it ended, as a device does. */
	private static void frame(Launcher launcher) {
		Phone.settle(launcher);
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(launcher.getDrawer(), "onAnimationEnd");
	}
}
