package com.nd.android.pandahome2.shortcut;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;

/** P12: the settings picker hands back a shortcut that opens the settings screen picked. */
@RunWith(RobolectricTestRunner.class)
public class SettingsShortcutTest {

	@Test
	public void pickingWifiReturnsItsSettingsShortcut() {
		ActivityController<SettingsShortcutActivity> c = Robolectric.buildActivity(SettingsShortcutActivity.class).setup();
		ListView list = (ListView) c.get().findViewById(R.id.shortcut_list);
		assertEquals(13, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 11, 11);

		ShadowActivity shadow = Shadows.shadowOf(c.get());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Intent result = shadow.getResultIntent();
		assertEquals("Wi-Fi", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent open = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, open.getAction());
	}
}
