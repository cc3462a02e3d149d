package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.android.pandahome2.PandaSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** L15: tapping a main dock item runs its action. */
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
	public void allAppsItemOpensTheDrawer() {
		Launcher launcher = Phone.home();
		HomeScreenTest.icon(launcher, "All apps").performClick();
		assertTrue(launcher.getDrawer().isDrawerOpen());
	}
}
