package com.nd.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.nd.android.HostCallLog;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.launcher.stylehandleview.quickshortcut.LauncherActionButton;
import com.nd.android.pandahomepro.R;

/**
 * With missed calls in the call log and unread messages in the inbox, the dock's dialer and messaging slots
 * carry their counts as badges drawn on their icons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BadgeTest {

	@Test
	public void dialerAndMessagingSlotsShowTheCountBadges() {
		HostCallLog.install(org.robolectric.RuntimeEnvironment.getApplication(), 3, 2);
		Launcher launcher = Phone.home();
		assertBadged(launcher, R.id.q_shortcut_20, R.drawable.panda_handle_phone);
		assertBadged(launcher, R.id.q_shortcut_21, R.drawable.panda_handle_messaging);
	}

	private static void assertBadged(Launcher launcher, int slot, int icon) {
		Bitmap badged = ((BitmapDrawable) ((LauncherActionButton) launcher.findViewById(slot)).getDrawable()).getBitmap();
		Bitmap plain = BitmapUtils.drawableToBitmap(launcher.getResources().getDrawable(icon));
		assertEquals(plain.getWidth(), badged.getWidth());
		assertFalse(plain.sameAs(badged));
		assertEquals(plain.getPixel(0, plain.getHeight() - 1), badged.getPixel(0, badged.getHeight() - 1)); // the badge keeps to its corner
	}
}
