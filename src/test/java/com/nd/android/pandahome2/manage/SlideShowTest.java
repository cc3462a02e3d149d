package com.nd.android.pandahome2.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;

import com.nd.android.pandahomepro.R;

/**
 * The slide show of a screen: its photos (M6) and its frame position (M7).
 */
@RunWith(RobolectricTestRunner.class)
public class SlideShowTest {

	private File folder;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		folder = new File(Environment.getExternalStorageDirectory(), "a");
		folder.mkdirs();
		for (String name : new String[] { "one.jpg", "two.jpg", "notes.txt" }) {
			try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
				Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		new File(Environment.getExternalStorageDirectory(), "slideshow/0").delete();
	}

	/** M6: the chooser lists the folder's pictures; checked and saved, they become screen 0's photos. */
	@Test
	public void chosenPicturesAreSavedForTheScreen() throws Exception {
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(folder.getPath());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideShowChooser.class)
				.putStringArrayListExtra("paths", paths).putExtra("screen", 0);
		SlideShowChooser chooser = Robolectric.buildActivity(SlideShowChooser.class, intent).setup().get();
		for (int i = 0; i < 200 && chooser.adapter.getCount() < 2; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("only the pictures are listed", 2, chooser.adapter.getCount());
		GridView grid = (GridView) chooser.findViewById(R.id.picture_grid);
		for (int i = 0; i < 2; i++)
			((SlideShowChooser.PictureThumbView) chooser.adapter.getView(i, null, grid)).checkBox.performClick();
		chooser.findViewById(R.id.picture_choose_button).performClick();

		List<String> lines = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "slideshow/0").toPath());
		assertEquals(2, lines.size());
		assertTrue(lines.get(0).endsWith(".jpg") && lines.get(1).endsWith(".jpg"));
		assertTrue(chooser.isFinishing());
	}

	/** M7: saving the frame stores its position and size for the screen and tells the launcher. */
	@Test
	public void framePositionIsSaved() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideShowLayoutActivity.class).putExtra("screen", 2);
		SlideShowLayoutActivity activity = Robolectric.buildActivity(SlideShowLayoutActivity.class, intent).setup().get();
		SlideShowDragLayout frame = (SlideShowDragLayout) activity.findViewById(R.id.draglayout);
		frame.left = 30;
		frame.top = 40;
		activity.findViewById(R.id.slideshow_layout_button).performClick();

		SharedPreferences prefs = activity.getSharedPreferences("screen2", 0);
		assertEquals(30, prefs.getInt("x", -1));
		assertEquals(40, prefs.getInt("y", -1));
		assertTrue(prefs.getInt("width", -1) > 0);
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("nd.pandahome.slideshow", sent.getAction());
		assertEquals(2, sent.getIntExtra("screen", -1));
	}

	/** M6's storage: additions go to the end, a removal drops only the first equal path, and the file follows. */
	@Test
	public void storageUpdateRules() throws Exception {
		ArrayList<String> start = new ArrayList<String>(java.util.Arrays.asList("/a/1.jpg", "/a/2.jpg", "/a/1.jpg"));
		SlideShowStorage.savePaths(5, start);
		SlideShowStorage.updatePaths(5, new ArrayList<String>(java.util.Arrays.asList("/a/1.jpg")),
				new ArrayList<String>(java.util.Arrays.asList("/a/3.jpg")));
		assertEquals(java.util.Arrays.asList("/a/2.jpg", "/a/1.jpg", "/a/3.jpg"),
				Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "slideshow/5").toPath()));
	}
}
