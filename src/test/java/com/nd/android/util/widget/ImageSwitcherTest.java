package com.nd.android.util.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

/**
 * U11: the desktop slideshow frame switches to its next picture after the interval.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSwitcherTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fadesToSecondPictureAfterInterval() throws Exception {
		ImageSwitcher switcher = new ImageSwitcher(RuntimeEnvironment.getApplication());
		switcher.addImagePath(png(Color.RED));
		switcher.addImagePath(png(Color.BLUE));
		switcher.setInterval(1000);
		switcher.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		switcher.layout(0, 0, 200, 200);
		switcher.setTransition(4);
		ShadowLooper.idleMainLooper(3999, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(0, switcher.currentIndex);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(1, switcher.currentIndex);
		assertTrue(switcher.transitioning);
	}

	private String png(int color) throws Exception {
		File file = tmp.newFile();
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}
}
