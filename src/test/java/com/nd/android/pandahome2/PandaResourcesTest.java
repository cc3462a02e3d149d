/*
 * Marks two apps as new, clicks only the Calculator icon on the home screen now shown, and checks
 * that only its mark is cleared. The marks are kept through static PandaResources methods, keyed
 * by activity class name.
 */
package com.nd.android.pandahome2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;

/** Apps marked new at install lose the mark when launched from the home screen; the others keep theirs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class PandaResourcesTest {

	@Test
	public void launchFromTheHomeScreenClearsTheNewMark() {
		Launcher launcher = Phone.home();
		PandaResources.addNewInstallApp("com.android.calculator2.Calculator"); // as the package loader does on install
		PandaResources.addNewInstallApp("com.android.browser.BrowserActivity");
		// Only the screen now shown is searched, so Calculator must be on it for any click to
		// happen.
		ViewGroup screen = (ViewGroup) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentScreen());
		for (int i = 0; i < screen.getChildCount(); i++)
			if (screen.getChildAt(i) instanceof TextView && "Calculator".contentEquals(((TextView) screen.getChildAt(i)).getText()))
				screen.getChildAt(i).performClick();
		assertFalse(PandaResources.hasNewInstallApp("com.android.calculator2.Calculator"));
		// The browser icon was never clicked, so its mark must remain.
		assertTrue(PandaResources.hasNewInstallApp("com.android.browser.BrowserActivity"));
	}
}
