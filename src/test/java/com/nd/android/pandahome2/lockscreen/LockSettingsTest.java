package com.nd.android.pandahome2.lockscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceActivity;
import android.widget.CheckBox;
import android.widget.ListView;

import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.widget.Home;

import com.nd.android.pandahomepro.R;

/**
 * The lock app chosen from the home, a lock app's settings screen and the relay of the lock apps' messages to the home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class LockSettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Menu > Manage > Personalize > Screen lock lists the lock apps; the one picked is told to lock and kept. */
	@Test
	public void lockAppChosenFromHome() {
		ComponentName lock = new ComponentName("com.example.lock", "com.example.lock.LockReceiver");
		shadowOf(app.getPackageManager()).addReceiverIfNotPresent(lock);
		shadowOf(app.getPackageManager()).addIntentFilterForReceiver(lock, new IntentFilter("com.nd.android.pandahome.lock"));
		PreferenceActivity personal = Home.personalSettings(Phone.home());
		Home.click(personal, "screen_lock_setting");
		Activity locks = Home.start(shadowOf(personal).getNextStartedActivity());
		ListView list = (ListView) locks.findViewById(R.id.screen_lock_list);
		assertEquals(3, list.getAdapter().getCount()); // the system's, the app found, Panda Lock to download
		list.performItemClick(null, 1, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		assertEquals("com.example.lock", LockIntentHelper.getLockConfig(app));
		assertEquals("com.example.lock", last(shadowOf(app).getBroadcastIntents()).getStringExtra("_pack"));
	}

	/** The list's first entry, the system's lock, forgets the chosen app; the absent Panda Lock entry opens its download page. */
	@Test
	public void defaultResetsAndPandaLockDownloads() {
		LockIntentHelper.saveLockConfig(app, "com.example.lock");
		Activity locks = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
		ListView list = (ListView) locks.findViewById(R.id.screen_lock_list);
		list.performItemClick(null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		assertNull(LockIntentHelper.getLockConfig(app));
		assertArrayEquals(new int[] { 2 }, last(shadowOf(app).getBroadcastIntents()).getIntArrayExtra("_actions"));

		int pandaLock = list.getAdapter().getCount() - 1;
		list.performItemClick(null, pandaLock, pandaLock);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("com.nd.android.pandalock", open.getData().getQueryParameter("packagename"));
	}

	/** The settings of lock app p: turning its lock off is saved as lock#p and told to the lock app; restore clears its picture. */
	@Test
	public void settingsToggleAndRestore() {
		Intent open = new Intent().setComponent(new ComponentName(app, ScreenLockSettingsActivity.class)).putExtra("packageName", "com.example.lock");
		Activity settings = Robolectric.buildActivity(ScreenLockSettingsActivity.class, open).setup().get();
		CheckBox enabled = (CheckBox) settings.findViewById(R.id.screen_lock_enable_checkbox);
		assertTrue(enabled.isChecked());
		shadowOf(app).clearBroadcastIntents();
		enabled.performClick();
		assertFalse(app.getSharedPreferences("config", 0).getBoolean("lock#com.example.lock", true));
		Intent told = last(shadowOf(app).getBroadcastIntents());
		assertEquals("com.nd.android.pandahome.lock", told.getAction());
		assertEquals("com.example.lock", told.getStringExtra("_pack"));
		assertArrayEquals(new int[] { 5 }, told.getIntArrayExtra("_actions"));

		settings.findViewById(R.id.screen_lock_restore_button).performClick();
		told = last(shadowOf(app).getBroadcastIntents());
		assertArrayEquals(new int[] { 3 }, told.getIntArrayExtra("_actions"));
		assertNull(told.getByteArrayExtra("_image_data"));
	}

	/** A lock app chosen (_type 1) is kept and announced; the home's restore (_type 2) forgets it; a load (_type 0) re-announces. */
	@Test
	public void relayKeepsChosenLock() {
		LockHomeReceiver relay = new LockHomeReceiver();
		relay.onReceive(app, new Intent().putExtra("_type", 1).putExtra("_pack", "com.example.lock"));
		assertEquals("com.example.lock", LockIntentHelper.getLockConfig(app));
		assertArrayEquals(new int[] { 2, 1 }, last(shadowOf(app).getBroadcastIntents()).getIntArrayExtra("_actions"));

		relay.onReceive(app, new Intent().putExtra("_type", 0));
		assertEquals("com.example.lock", last(shadowOf(app).getBroadcastIntents()).getStringExtra("_pack"));

		relay.onReceive(app, new Intent().putExtra("_type", 2));
		assertNull(LockIntentHelper.getLockConfig(app));
		assertArrayEquals(new int[] { 2 }, last(shadowOf(app).getBroadcastIntents()).getIntArrayExtra("_actions"));
	}

	private static Intent last(List<Intent> intents) {
		return intents.get(intents.size() - 1);
	}
}
