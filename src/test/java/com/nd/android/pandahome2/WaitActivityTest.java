package com.nd.android.pandahome2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

/** The loading screen swallows keys and closes itself once its worker reports. */
@RunWith(RobolectricTestRunner.class)
public class WaitActivityTest {

	@Test
	public void swallowsKeysThenFinishes() throws Exception {
		ActivityController<WaitActivity> controller = Robolectric.buildActivity(WaitActivity.class);
		WaitActivity activity = controller.get();
		// Until the key is pressed, the worker's reports (every 500 ms after 1.3 s; it starts in onCreate) go to a handler
		// that keeps them, so the screen stays open however long its create, start and resume take
		Handler reports = activity.handler;
		activity.handler = new Handler(Looper.getMainLooper());
		controller.create().start().resume().visible();
		// Back pressed as a person does: down and up, through the window
		View window = activity.getWindow().getDecorView();
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertFalse(activity.isFinishing());
		activity.handler = reports;
		for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(activity.isFinishing());
	}
}
