package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahomepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** L7, L15: a main dock item picked from "add to home" lands on the desktop; tapping one runs its action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class MainDockTest {

	@Test
	public void dockStyleItemSwitchesToTheNextStyle() {
		Launcher launcher = Phone.home();
		int style = PandaSettings.getInstance().getMainDockStyle();
		HomeScreenTest.icon(launcher, "Dock style").performClick();
		assertEquals((style + 1) % 6, PandaSettings.getInstance().getMainDockStyle());
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
	}

	@Test
	public void pickedMainDockItemLandsAndWorks() {
		Launcher launcher = Phone.home();
		AddToHomeTest.pick(launcher, 1).findViewById(R.id.shortcut_pick).performClick();
		ShadowActivity.IntentForResult picker = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
		String name = launcher.getString(R.string.main_dock_shortcut_name);
		assertFalse(java.util.Arrays.asList(launcher.getResources().getStringArray(R.array.main_dock_shortcuts)).contains(name)); // not the name of one of its items
		launcher.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, name));
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		String title = launcher.getString(R.string.main_dock_wallpaper_move_name);
		assertEquals(Integer.valueOf(1009), LauncherProviderTest.rows().get(title));
		boolean moved = PandaSettings.getInstance().isMainDockWallpaper();
		HomeScreenTest.icon(launcher, title).performClick();
		assertEquals(!moved, PandaSettings.getInstance().isMainDockWallpaper());
	}

	@Test
	public void allAppsItemOpensTheDrawer() {
		Launcher launcher = Phone.home();
		HomeScreenTest.icon(launcher, "All apps").performClick();
		assertTrue(launcher.getDrawer().isDrawerOpen());
	}
}
