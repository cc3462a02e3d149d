/*
 * Drives the launcher's layout switcher end to end under Robolectric. The test clears the switcher
 * singleton and opens the home screen, which starts with exactly one favorites row of itemType
 * 1003. It slides back to the home screen to get the tip, taps Show to attach the switcher, then
 * sends two accelerometer readings. Finally it checks the backup file, the favorites rows after
 * the switch, and resets the switcher. The helpers count favorites rows through the launcher
 * provider using a raw where clause.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherProvider;
import com.nd.android.launcher.Phone;
import com.nd.android.launcher.Workspace;
import com.nd.android.pandahomepro.R;

/**
 * The home screen's layout tip turns the switcher on; a shake puts the next preset desktop in
 * place, after a backup of the user's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class LayoutSwitchTest {

	@Test
	public void shakeAppliesTheNextPresetDesktop() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is registered with the shadow manager before the launcher starts, so
		// there is a sensor for the switcher to listen on.
		shadowOf(sensors).addSensor(accelerometer);
		WallpaperManager.getInstance(app).setResource(R.drawable.default_theme_wallpaper);
		// the switcher is one per process: drop the one an earlier test's launcher made
		org.robolectric.util.ReflectionHelpers.setStaticField(DesktopLayoutSwitcher.class, "instance", null);
		Launcher launcher = Phone.home();
		// This is the baseline; the same count must drop to 0 after the shake.
		assertEquals(1, count(launcher, "itemType=1003"));

		// a fling back onto the home screen: the tip; "show" turns the switcher on
		Workspace workspace = launcher.getWorkspace();
		// Starting on screen 1 gives the left slide a screen to come back from.
		workspace.setCurrentScreen(1);
		com.nd.android.launcher.Phone.slideLeft(workspace);
		Intent tip;
		// Other activities the launcher started are skipped; if the tip never comes, the queue
		// returns null and the loop ends with a NullPointerException.
		do {
			tip = shadowOf(launcher).getNextStartedActivity();
		} while (!DesktopLayoutSwitchTipActivity.class.getName().equals(tip.getComponent().getClassName()));
		ActivityController<DesktopLayoutSwitchTipActivity> tipScreen = Robolectric.buildActivity(DesktopLayoutSwitchTipActivity.class, tip).setup();
		tipScreen.get().findViewById(R.id.btn_show).performClick();
		// The tip screen is run down to destroy before settling, so anything it does on leaving
		// happens before the check.
		tipScreen.pause().stop().destroy();
		Phone.settle(launcher);
		assertTrue(DesktopLayoutSwitcher.getInstance(launcher).isLayoutAttached());

		// two readings far apart: the second is a shake
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.8f }).build());
		Thread.sleep(150);
		// Between the readings x changes by 15, y by 12 and z by 19.6, with real time passing
		// after the first.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 15, 12, -9.8f }).build());
		// Several passes let posted work that posts further work finish.
		for (int i = 0; i < 4; i++)
			Phone.settle(launcher);

		assertTrue("the user's desktop is backed up first",
				new File(PandahomeBackupAndRecoveryActivity.backupTempDir, "launcher.db").exists());
		assertEquals("the default desktop's toggle widget is gone", 0, count(launcher, "itemType=1003"));
		assertTrue("every preset places the camera", has(launcher, "Camera"));
		// The reset keeps a switched layout from carrying into later tests.
		DesktopLayoutSwitcher.getInstance(launcher).reset();
	}

	private static boolean has(Launcher launcher, String title) {
		// For example, "Camera" becomes the clause title='Camera', and it matches when at least
		// one row has that exact title.
		return count(launcher, "title='" + title + "'") > 0;
	}

	private static int count(Launcher launcher, String where) {
		// A null projection returns every column; only the row count is read, and then the cursor
		// is closed.
		Cursor c = launcher.getContentResolver().query(LauncherProvider.favoritesUri, null, where, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}
}
