/*
 * Adds a listener to the SystemBroadcastContainer singleton for screen-off and sends a screen-off
 * and a screen-on broadcast; only the first may reach it. After the listener is removed, a further
 * screen-off must change nothing. Phone.home() runs before the broadcasts so the hub is registered
 * when they are sent.
 */
package com.nd.android.pandahome2;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import android.app.Application;
import android.content.Intent;

import com.nd.android.launcher.Phone;

/** The home screen registers the screen on/off hub; broadcasts reach the listeners added for them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class SystemBroadcastContainerTest {

	@Test
	public void screenOffReachesItsListenersOnly() {
		Application app = RuntimeEnvironment.getApplication();
		List<String> got = new ArrayList<String>();
		SystemBroadcastContainer hub = SystemBroadcastContainer.getInstance();
		Phone.home();
		// Each delivery appends to got, so the list's size is the number of deliveries.
		BroadcastListener listener = got::add;
		hub.addReceiver(Intent.ACTION_SCREEN_OFF, listener);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// Broadcasts reach receivers through the main looper, so it is idled before counting.
		ShadowLooper.idleMainLooper();
		assertEquals(1, got.size());
		hub.removeReceiver(Intent.ACTION_SCREEN_OFF, listener);
		// The same action again after removal; the count must stay at 1.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		assertEquals(1, got.size());
	}
}
