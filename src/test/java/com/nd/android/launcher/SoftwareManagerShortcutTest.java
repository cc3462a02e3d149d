package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.activity.SoftMgrMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The software manager from the home screen: the shortcut picker of "add to home" lists the software manager; picked, it lands on the
 * desktop, and a tap on it opens the software manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class SoftwareManagerShortcutTest {

	@Test
	public void pickedSoftwareManagerShortcutOpensIt() {
		Launcher launcher = Phone.home();
		Dialog dialog = AddToHomeTest.pick(launcher, 1);
		dialog.findViewById(R.id.shortcut_pick).performClick();
		ShadowActivity.IntentForResult picker = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
		String name = launcher.getString(R.string.soft_mgr_app_name);
		assertTrue(picker.intent.getStringArrayListExtra(Intent.EXTRA_SHORTCUT_NAME).contains(name));
		// the picker answers a listed name with that name
		launcher.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, name));
		Phone.settle(launcher);
		HomeScreenTest.icon(launcher, name).performClick();
		Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
		assertEquals(SoftMgrMainActivity.class.getName(), started.getComponent().getClassName());
	}
}
