package com.nd.android.launcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.dao.AppInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An installed app is stored and marked new; a removed app's icons leave the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class PackageChangeTest {

	@Test
	public void installMarksTheAppNewAndRemovalTakesItsIconsAway() {
		Launcher launcher = Phone.home();
		Phone.install("com.example.notes", "com.example.notes.Notes", "Notes");
		// the system sends package broadcasts to the app's package receiver
		Phone.packageChanged(launcher, Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
		assertTrue(PandaResources.hasNewInstallApp("com.example.notes.Notes"));
		assertTrue(AppInfoDao.existsComponent(launcher, "com.example.notes", "com.example.notes.Notes"));

		assertNotNull(HomeScreenTest.icon(launcher, "Calculator"));
		Phone.packageChanged(launcher, Intent.ACTION_PACKAGE_REMOVED, "com.android.calculator2");
		assertNull(HomeScreenTest.icon(launcher, "Calculator"));
	}
}
