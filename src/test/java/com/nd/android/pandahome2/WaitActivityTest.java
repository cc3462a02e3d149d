package com.nd.android.pandahome2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.view.KeyEvent;

/** A25: the loading screen swallows keys and closes itself once its worker reports. */
@RunWith(RobolectricTestRunner.class)
public class WaitActivityTest {

	@Test
	public void swallowsKeysThenFinishes() throws Exception {
		// create() runs the screen's onCreate, which starts its worker, without running the main looper: the worker's
		// report waits in the queue, however long the start took, until the loop below lets it through
		WaitActivity activity = Robolectric.buildActivity(WaitActivity.class).create().get();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());
		for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(activity.isFinishing());
	}
}
