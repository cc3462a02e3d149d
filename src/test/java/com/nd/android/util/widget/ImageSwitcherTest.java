package com.nd.android.util.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.manage.SlideShowStorage;
import com.nd.android.pandahomepro.R;

/**
 * The slideshow frame of a home screen, set up by the slideshow settings, shows when the
 * home screen starts, shows its picture inside the frame and switches to its next picture after the interval.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ImageSwitcherTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startedHomeScreenSlideshowFadesToSecondPicture() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// what the slideshow settings saved for screen 0
		RuntimeEnvironment.getApplication().getSharedPreferences("screen0", 0).edit().putBoolean("enable", true).putInt("effect", 4)
				.putInt("interval", 1000).putInt("x", 0).putInt("y", 0).putInt("width", 200).putInt("height", 200).commit();
		SlideShowStorage.savePaths(0, new ArrayList<String>(Arrays.asList(png(Color.RED), png(Color.BLUE))));
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		ViewGroup frame = (ViewGroup) launcher.getWorkspace().getScreenLayout(0).findViewById(R.id.photo_img);
		// the desktop loads in the background; the frame starts once it is bound
		for (int i = 0; i < 5 && frame.getChildCount() == 0; i++)
			Phone.settle(launcher);
		ImageSwitcher switcher = (ImageSwitcher) frame.getChildAt(0);
		assertEquals(0, switcher.currentIndex);
		Bitmap shot = Bitmap.createBitmap(switcher.getWidth(), switcher.getHeight(), Bitmap.Config.ARGB_8888);
		switcher.draw(new android.graphics.Canvas(shot));
		assertEquals(Color.RED, shot.getPixel(100, 100)); // the frame, drawn over it, leaves the middle to the picture
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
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
