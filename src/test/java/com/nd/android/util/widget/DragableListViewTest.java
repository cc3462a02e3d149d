/*
 * Saves three PNG paths for screen 3, opens that screen's slideshow list and waits for its rows,
 * then switches to the arrange list and lays it out by hand. It drags the first row onto the
 * second with raw touch events, presses the arrange button and checks that the stored order is
 * second, first, third.
 */
package com.nd.android.util.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.pandahome2.manage.SlideShowListActivity;
import com.nd.android.pandahome2.manage.SlideShowStorage;
import com.nd.android.pandahomepro.R;

/**
 * In the slideshow's arrange list, the first picture dragged below the second and saved comes
 * second in the screen's slideshow.
 */
@RunWith(RobolectricTestRunner.class)
public class DragableListViewTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void pictureDraggedDownIsSavedInItsNewPlace() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		List<String> paths = Arrays.asList(png("a"), png("b"), png("c"));
		// A separate ArrayList is passed, so paths keeps the original order for the final
		// comparison.
		SlideShowStorage.savePaths(3, new ArrayList<String>(paths));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideShowListActivity.class).putExtra("screen", 3);
		SlideShowListActivity photos = Robolectric.buildActivity(SlideShowListActivity.class, intent).setup().get();
		// Waits at most 100 rounds of 20 ms for the photo list to reach three rows, idling the
		// main looper each round.
		for (int i = 0; i < 100 && ((android.widget.ListView) photos.findViewById(R.id.slideshow_photolist)).getCount() < 3; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		shadowOf(photos).clickMenuItem(2);
		DragableListView list = (DragableListView) photos.findViewById(R.id.edit_slideshow_list);
		// No window lays the list out, so it is measured and laid out to 320 by 400 to give its
		// rows a height.
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 400);
		int row = list.getChildAt(0).getHeight();

		// With rows of 50 px, down lands at 25 in the first row and move and up land at 79, 4 px
		// past the middle of the second row, so the first row is dropped under the second.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, row / 2, 0);
		// The down event goes to intercept first, as a parent view would deliver it, then to the
		// touch handler.
		list.onInterceptTouchEvent(down);
		list.onTouchEvent(down);
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, row * 3 / 2 + 4, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, row * 3 / 2 + 4, 0));
		photos.findViewById(R.id.slideshow_arrange_button).performClick();

		assertEquals(Arrays.asList(paths.get(1), paths.get(0), paths.get(2)), SlideShowStorage.loadPaths(3));
	}

	/**
	 * Writes a 20 by 20 PNG to a new temp file name.png and returns its path; newFile fails on an
	 * existing name, so each name is used once per test.
	 */
	private String png(String name) throws Exception {
		File file = tmp.newFile(name + ".png");
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}
}
