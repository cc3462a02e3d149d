package com.nd.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.launcher.stylehandleview.quickshortcut.LauncherActionButton;
import com.nd.android.pandahomepro.R;

/**
 * U8: a dock slot showing the dialer carries the missed-call count as a badge drawn in a corner of its icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BadgeTest {

	@After
	public void tearDown() {
		Launcher.watermarkCount = 0;
	}

	@Test
	public void dialerSlotShowsTheCountBadge() {
		Launcher.watermarkCount = 3;
		Launcher launcher = Phone.home();
		LauncherActionButton slot = (LauncherActionButton) launcher.findViewById(R.id.q_shortcut_20);
		ActivityInfo dialer = new ActivityInfo();
		dialer.packageName = "com.android.contacts";
		dialer.name = "com.android.contacts.DialtactsActivity";
		slot.applyIcon(launcher.getPackageManager(), dialer);

		Bitmap badged = ((BitmapDrawable) slot.getDrawable()).getBitmap();
		Bitmap plain = BitmapUtils.drawableToBitmap(launcher.getResources().getDrawable(R.drawable.panda_handle_phone));
		assertEquals(plain.getWidth(), badged.getWidth());
		assertFalse(plain.sameAs(badged));
		assertEquals(plain.getPixel(0, plain.getHeight() - 1), badged.getPixel(0, badged.getHeight() - 1)); // the badge keeps to its corner
	}
}
