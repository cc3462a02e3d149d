/*
 * Puts the notification bar widget on desktop screen 2 before the launcher starts, so the launcher
 * loads it with the rest of the desktop. The bar is found through its battery_flag child and
 * driven with battery and ringer broadcasts. After each broadcast the main looper is idled so the
 * bar's receivers run before its text is read.
 */
package com.nd.android.pandahome2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.LauncherWidgetInfo;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahomepro.R;

/** The status-bar widget on the home screen shows battery, ringer and storage state and follows their broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class PandaNotificationBarTest {

	/**
	 * Returns the text of one of the bar's TextViews, looked up by id.
	 */
	private static String text(View bar, int id) {
		return ((TextView) bar.findViewById(id)).getText().toString();
	}

	@Test
	public void showsBatteryRingerAndStorage() {
		Context app = RuntimeEnvironment.getApplication();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Normal mode with the ring volume at half its maximum, so the sound text shows a
		// percentage.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING) / 2, 0);
		LauncherModel.addItem(app, LauncherWidgetInfo.createNotificationBarWidget(), -100, 2, 0, 0, false);
		Launcher launcher = Phone.home();
		// The parent of the battery text is taken to be the bar itself; the next line checks that
		// it is a PandaNotificationBar.
		View bar = (View) launcher.getWorkspace().getChildAt(2).findViewById(R.id.battery_flag).getParent();
		assertTrue(bar instanceof PandaNotificationBar);

		// Level 42 with a discharging status must show as "42%".
		launcher.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42)
				.putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING));
		ShadowLooper.idleMainLooper();
		assertEquals("42%", text(bar, R.id.battery_flag));
		// The ring percentage depends on the maximum volume, so only its form is checked. Storage
		// shows as whole megabytes or as gigabytes with a decimal. Each assertion's message is the
		// shown text, so a failure prints it.
		assertTrue(text(bar, R.id.sound_flag), text(bar, R.id.sound_flag).matches("\\d+%"));
		assertTrue(text(bar, R.id.storage_flag), text(bar, R.id.storage_flag).matches("\\d+M|\\d+\\.\\d+G"));

		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		launcher.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
		ShadowLooper.idleMainLooper();
		// Once the ringer is silent, the sound text is empty.
		assertEquals("", text(bar, R.id.sound_flag));
	}
}
