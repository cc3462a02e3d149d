package com.nd.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;

/**
 * U9: a job runs behind a modal progress dialog, which closes when the job ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickProgressDialogTest {

	@Test
	public void jobRunsThenDialogCloses() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CountDownLatch done = new CountDownLatch(1);
		ClickProgressDialog dialog = new ClickProgressDialog(activity, "Working", v -> done.countDown());
		assertTrue(done.await(5, TimeUnit.SECONDS));
		for (int i = 0; i < 100 && dialog.isShowing(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertFalse(dialog.isShowing());
	}
}
