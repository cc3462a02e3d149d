/*
 * Robolectric tests that drive the slide show settings screen and the screens it opens, then check
 * what lands in the per-screen shared preferences named "screenN", in the path list file
 * "slideshow/N" under external storage, and in broadcasts. setUp mounts storage, writes a test
 * folder, and clears screen 0's path list. settingsOf builds the settings activity with one screen
 * row tapped; each test then reaches follow-on activities through Home.next or by building them
 * from captured intents. Where loading runs off the main thread, the tests sleep and idle the main
 * looper in bounded loops until adapters fill.
 */
package com.nd.android.pandahome2.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahomepro.R;

/**
 * The slide show of a screen: its settings and what they open: photos, frame position
 * and frame style.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideShowTest {

	/**
	 * Folder of test pictures; its path is matched against the picker's entries and against the
	 * lines saved for screen 0.
	 */
	private File folder;

	@Before
	public void setUp() throws Exception {
		// Storage is reported mounted because the tests read and write files under the external
		// storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		folder = new File("/sdcard/slideshow-test-a"); // the picker scans /sdcard
		folder.mkdirs();
		// notes.txt gets the same JPEG bytes as the pictures, so the chooser's count of 2 checks
		// that it is left out by its name, not its content.
		for (String name : new String[] { "one.jpg", "two.jpg", "notes.txt" }) {
			try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
				Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		// Clears screen 0's saved path list so the chosen-pictures test reads only the two lines
		// it saves itself.
		new File(Environment.getExternalStorageDirectory(), "slideshow/0").delete();
	}

	/** The settings screen with screen {@code n} tapped. */
	private static SlideShowSettingActivity settingsOf(int n) {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the row is clicked.
		SlideShowSettingActivity settings = Robolectric.buildActivity(SlideShowSettingActivity.class).setup().get();
		((ListView) settings.findViewById(R.id.screen_list)).performItemClick(null, n, n);
		return settings;
	}

	/** Enabling screen 2's slide show disables the others; Back saves and the home screen shows it. */
	@Test
	public void oneScreenShowsTheSlideShow() {
		Launcher launcher = Phone.home();
		// Screen 0 starts enabled, so the later check proves that enabling screen 2 turns it off.
		RuntimeEnvironment.getApplication().getSharedPreferences("screen0", 0).edit().putBoolean("enable", true).commit();
		SlideShowSettingActivity settings = settingsOf(2);
		((CheckBox) settings.findViewById(R.id.slideshow_switch)).performClick();
		// Back is sent through onKeyDown, the step these tests use to make the screen save.
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Idling lets the launcher handle whatever the save posted before its screens are checked.
		ShadowLooper.idleMainLooper();

		assertTrue(settings.getSharedPreferences("screen2", 0).getBoolean("enable", false));
		assertFalse(settings.getSharedPreferences("screen0", 0).getBoolean("enable", true));
		View photo = launcher.getWorkspace().getScreenLayout(2).findViewById(R.id.photo_img);
		assertEquals(View.VISIBLE, photo.getVisibility());
		assertEquals(View.GONE, launcher.getWorkspace().getScreenLayout(0).findViewById(R.id.photo_img).getVisibility());
	}

	/** The interval box holds seconds: Back keeps "8" as 8000 ms; text that is no number keeps the stored one. */
	@Test
	public void intervalIsKeptInMilliseconds() {
		// Both texts go to screen 1 in this order: "8" stores 8000, then "soon" cannot be read as
		// a number, so the 8000 must survive; in the reverse order the first assertion would see
		// no stored value.
		for (String typed : new String[] { "8", "soon" }) {
			SlideShowSettingActivity settings = settingsOf(1);
			((EditText) settings.findViewById(R.id.slideshow_interval)).setText(typed);
			settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(8000, settings.getSharedPreferences("screen1", 0).getInt("interval", -1));
		}
	}

	/** "add" on screen 0's photo list, the folder in the picker, then its pictures checked and saved: screen 0's photos; "delete" drops the one ticked, its box drawn ticked. */
	@Test
	public void chosenPicturesAreSavedForTheScreen() throws Exception {
		SlideShowSettingActivity settings = settingsOf(0);
		settings.findViewById(R.id.picture_list_button).performClick();
		SlideShowListActivity photos = Home.next(settings, SlideShowListActivity.class);
		shadowOf(photos).clickMenuItem(0);
		Intent pick = shadowOf(photos).getNextStartedActivity();
		SlideShowPicker picker = Robolectric.buildActivity(SlideShowPicker.class, pick).setup().get();
		// row stays -1 until the folder is found; polling stops after 500 tries of 10 ms.
		int row = -1;
		for (int i = 0; i < 500 && row < 0; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
			// Adapter item k is clicked as list row k+1, so the row number is one past the item
			// index.
			for (int k = 0; k < picker.adapter.getCount() - 1; k++)
				if (((SlideShowEntry) picker.adapter.getItem(k)).path.equals(folder.getPath()))
					row = k + 1;
		}
		((ListView) picker.findViewById(R.id.photo_list)).performItemClick(null, row, row);
		// The picker's request to open the chooser is captured here and the chooser is built from
		// it by hand.
		Intent choose = shadowOf(picker).getNextStartedActivity();

		SlideShowChooser chooser = Robolectric.buildActivity(SlideShowChooser.class, choose).setup().get();
		// Waits up to about 2 s for both thumbnails to be listed.
		for (int i = 0; i < 200 && chooser.adapter.getCount() < 2; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("only the pictures are listed", 2, chooser.adapter.getCount());
		GridView grid = (GridView) chooser.findViewById(R.id.picture_grid);
		for (int i = 0; i < 2; i++)
			((SlideShowChooser.PictureThumbView) chooser.adapter.getView(i, null, grid)).checkBox.performClick();
		chooser.findViewById(R.id.picture_choose_button).performClick();

		// The file holds one path per line; both lines must start with the folder's path.
		List<String> lines = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "slideshow/0").toPath());
		assertEquals(2, lines.size());
		assertTrue(lines.get(0).startsWith(folder.getPath()) && lines.get(1).startsWith(folder.getPath()));
		assertTrue(chooser.isFinishing());

		// back on the photo list: menu Delete, the first photo ticked and removed
		photos = Robolectric.buildActivity(SlideShowListActivity.class, photos.getIntent()).setup().get();
		// A fresh list activity from the same intent reloads the file; it waits until both saved
		// photos are listed.
		for (int i = 0; i < 200 && photos.items.size() < 2; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// Menu item 1 is Delete, as item 0 was add.
		shadowOf(photos).clickMenuItem(1);
		ListView remove = (ListView) photos.findViewById(R.id.slideshow_remove_list);
		// The row's check box is found by id 0.
		CheckBox tick = (CheckBox) remove.getAdapter().getView(0, null, remove).findViewById(0);
		// The drawable before the tap is kept so the one after it can be compared; a different
		// object means the box is drawn ticked.
		android.graphics.drawable.Drawable unticked = tick.getButtonDrawable().getCurrent();
		tick.performClick();
		assertTrue("a ticked box looks ticked", unticked != tick.getButtonDrawable().getCurrent());
		photos.findViewById(R.id.slideshow_remove_button).performClick();
		// With the first photo removed, only the second saved line is left in the file.
		assertEquals(lines.subList(1, 2), Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "slideshow/0").toPath()));
	}

	/** Saving the frame stores its position and size for the screen and tells the launcher. */
	@Test
	public void framePositionIsSaved() {
		SlideShowSettingActivity settings = settingsOf(2);
		settings.findViewById(R.id.slideshow_layout_button).performClick();
		SlideShowLayoutActivity activity = Home.next(settings, SlideShowLayoutActivity.class);
		SlideShowDragLayout frame = (SlideShowDragLayout) activity.findViewById(R.id.draglayout);
		// The frame's edges are set directly instead of dragged; the layout button then saves
		// them.
		frame.left = 30;
		frame.top = 40;
		activity.findViewById(R.id.slideshow_layout_button).performClick();

		SharedPreferences prefs = activity.getSharedPreferences("screen2", 0);
		assertEquals(30, prefs.getInt("x", -1));
		assertEquals(40, prefs.getInt("y", -1));
		assertTrue(prefs.getInt("width", -1) > 0);
		// The first broadcast is taken, which assumes nothing earlier in this test sent one.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("nd.pandahome.slideshow", sent.getAction());
		assertEquals(2, sent.getIntExtra("screen", -1));
	}

	/** A finger drags the frame's left edge past its right edge; the frame stops at its least width and its right edge stays put. */
	@Test
	public void leftEdgeDraggedPastTheRightKeepsTheRightEdge() {
		SlideShowSettingActivity settings = settingsOf(3);
		settings.findViewById(R.id.slideshow_layout_button).performClick();
		SlideShowLayoutActivity activity = Home.next(settings, SlideShowLayoutActivity.class);
		SlideShowDragLayout frame = (SlideShowDragLayout) activity.findViewById(R.id.draglayout);
		// Right edge in the frame's own coordinates, kept to compare after the drag.
		int right = (int) (frame.left + frame.width);
		int[] at = new int[2];
		frame.getLocationInWindow(at);
		View window = activity.getWindow().getDecorView();
		// The finger goes down 5 px inside the left edge, halfway down, shifted into window
		// coordinates by the frame's position.
		float x = at[0] + frame.left + 5, y = at[1] + frame.top + frame.height / 2;
		// The drag ends 40 px past the right edge, clamped to the frame's last pixel: with at[0]
		// 0, right 200 and width 480, end is 240.
		float end = Math.min(at[0] + right + 40, at[0] + frame.getWidth() - 1);
		long t = android.os.SystemClock.uptimeMillis();
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		// Twenty moves 20 ms apart carry the finger to the end, then it lifts at 500 ms.
		for (int step = 1; step <= 20; step++)
			window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 20, android.view.MotionEvent.ACTION_MOVE,
					x + (end - x) * step / 20, y, 0));
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, end, y, 0));
		Home.tap(activity, R.id.slideshow_layout_button);

		SharedPreferences prefs = activity.getSharedPreferences("screen3", 0);
		// 30 is the least width; x plus width must still equal the right edge from before the
		// drag.
		assertEquals(30, prefs.getInt("width", -1));
		assertEquals(right, prefs.getInt("x", -1) + prefs.getInt("width", -1));
	}

	/** A tapped built-in frame is the screen's frame and turns the theme frame off; the skin screen, opened by its word on the screen, applies the default theme, listed by its name. */
	@Test
	public void tappedFrameIsStored() {
		SlideShowSettingActivity settings = settingsOf(1);
		settings.findViewById(R.id.slideshow_style_button).performClick();
		SlideShowStyleActivity style = Home.next(settings, SlideShowStyleActivity.class);
		ListView frames = (ListView) style.findViewById(R.id.default_frame_list);
		// The row's radio button carries id 0; tapping row 2 stores index 2.
		frames.getAdapter().getView(2, null, frames).findViewById(0).performClick(); // the row's radio
		assertEquals(2, style.getSharedPreferences("screen1", 0).getInt("frame_index", -1));
		assertFalse(style.getSharedPreferences("screen1", 0).getBoolean("frame_theme", true));
		Home.tap(style, R.id.slideshow_choose_skin);
		SlideShow_themeChooser chooser = Home.next(style, SlideShow_themeChooser.class);
		// The chooser's window is titled with the theme category's name.
		assertEquals(chooser.getString(R.string.settings_theme_category), chooser.getTitle().toString());
		ListView themes = (ListView) chooser.findViewById(R.id.skins_theme_list);
		assertEquals(chooser.getString(R.string.default_theme), ((android.widget.TextView) themes.getAdapter().getView(0, null, themes)).getText().toString());
		themes.performItemClick(null, 0, 0);
		chooser.findViewById(R.id.slideshow_skins_one).performClick();
		assertEquals("0", style.getSharedPreferences("screen1", 0).getString("selectedTheme", null));
	}

	/** The slideshow photos' storage: additions go to the end, a removal drops only the first equal path, and the file follows. */
	@Test
	public void storageUpdateRules() throws Exception {
		// "/a/1.jpg" appears twice: removing it once gives [2, 1], and adding "/a/3.jpg" gives [2,
		// 1, 3].
		ArrayList<String> start = new ArrayList<String>(java.util.Arrays.asList("/a/1.jpg", "/a/2.jpg", "/a/1.jpg"));
		// Screen 5's list is written to "slideshow/5", which the assertion reads back.
		SlideShowStorage.savePaths(5, start);
		SlideShowStorage.updatePaths(5, new ArrayList<String>(java.util.Arrays.asList("/a/1.jpg")),
				new ArrayList<String>(java.util.Arrays.asList("/a/3.jpg")));
		assertEquals(java.util.Arrays.asList("/a/2.jpg", "/a/1.jpg", "/a/3.jpg"),
				Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "slideshow/5").toPath()));
	}
}
