/*
 * Runs the screen cut from the launcher's menu through DoCutActivity to ShowScreenCutActivity,
 * passing each result or started intent on by hand. It then checks the temporary JPEG and the
 * saved copy in ScreenCutPicture. The second test writes tmp.jpg itself and checks that the
 * preview is scaled while the saved file keeps the full size. Saved copies are found by listing
 * the folder before and after, and are deleted at the end.
 */
package com.nd.android.pandahome2.cutscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.nd.android.SdCardAside;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahomepro.R;

/** The menu's screen cut captures the home screen over its wallpaper slice, previews it and saves a copy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class ScreenCutTest {

	/** The last cut, which a cut or the saved-size case replaces. */
	@Rule
	public SdCardAside lastCut = new SdCardAside("/sdcard/ScreenCutPicture/tmp.jpg");

	@Test
	public void cutFromTheMenuIsPreviewedAndSaved() throws Exception {
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard")); // the preview keeps the folder it first saw
		File dir = new File(Environment.getExternalStorageDirectory(), "ScreenCutPicture");
		List<String> before = Arrays.asList(dir.exists() ? dir.list() : new String[0]); // the user's cuts stay
		// Rounded down to the whole second, so a modification time stored at second precision
		// still compares at or after the start.
		long start = System.currentTimeMillis() / 1000 * 1000;
		Launcher launcher = Phone.home(); // on the standard wallpaper
		// The menu key opens the popup menu, whose first item opens the dialog holding the
		// screen-cut entry; both are reached through the launcher's private fields.
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		((PopupWindow) ReflectionHelpers.getField(launcher, "menuWindow")).getContentView().findViewById(R.id.layout_item_1).performClick();
		((Dialog) ReflectionHelpers.getField(launcher, "menuDialog")).findViewById(R.id.add_screen_cut).performClick();
		// The cut is started for a result, and the DoCutActivity built from that intent has its
		// code and data handed back to the launcher.
		ShadowActivity.IntentForResult cut = shadowOf(launcher).getNextStartedActivityForResult();
		Activity done = Robolectric.buildActivity(DoCutActivity.class, cut.intent).setup().get();
		shadowOf(launcher).receiveResult(cut.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());

		Intent preview = null;
		// Sleeps 30 ms and runs the main looper each round, for up to 500 rounds (about 15
		// seconds), until the launcher has started an activity.
		for (int i = 0; i < 500 && preview == null; i++) {
			Thread.sleep(30);
			ShadowLooper.idleMainLooper();
			preview = shadowOf(launcher).getNextStartedActivity();
		}
		assertEquals(ShowScreenCutActivity.class.getName(), preview.getComponent().getClassName());
		assertTrue(new File(dir, "tmp.jpg").lastModified() >= start); // each cut rewrites it
		try (FileInputStream in = new FileInputStream(new File(dir, "tmp.jpg"))) {
			// 0xFF 0xD8 is the JPEG start-of-image marker.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}
		ShowScreenCutActivity show = Robolectric.buildActivity(ShowScreenCutActivity.class, preview).setup().get();
		// A decoded picture is shown, not an empty image view.
		assertTrue(((android.widget.ImageView) show.findViewById(R.id.im_show)).getDrawable().getIntrinsicWidth() > 0);
		show.findViewById(R.id.btn_SC_save).performClick();
		// Files that were there before, and tmp.jpg, are dropped from the listing, leaving only
		// the copy the save wrote.
		List<String> saved = new ArrayList<String>(Arrays.asList(dir.list()));
		saved.removeAll(before);
		saved.remove("tmp.jpg");
		assertEquals(1, saved.size());
		// The saved copy is removed so that repeated runs don't pile up files.
		new File(dir, saved.get(0)).delete();
	}

	@Test
	public void savedPictureKeepsTheCapturesSize() throws Exception {
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
		// tmp.jpg is written directly at 480 by 800, so the save can be checked without running a
		// capture.
		File dir = new File(Environment.getExternalStorageDirectory(), "ScreenCutPicture"), tmp = new File(dir, "tmp.jpg");
		dir.mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(tmp)) {
			Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		List<String> before = Arrays.asList(dir.list());
		ShowScreenCutActivity show = Robolectric.buildActivity(ShowScreenCutActivity.class).setup().get();
		// 480 × 0.8 gives the preview's 384-pixel width.
		assertEquals(384, ((android.widget.ImageView) show.findViewById(R.id.im_show)).getDrawable().getIntrinsicWidth()); // previewed at 0.8
		android.view.View save = show.findViewById(R.id.btn_SC_save);
		// The save button must be fully on screen and described as Save before the finger taps it.
		assertTrue(Phone.whole(save) && "Save".contentEquals(save.getContentDescription()));
		Phone.tap(save);
		ShadowLooper.idleMainLooper();
		List<String> saved = new ArrayList<String>(Arrays.asList(dir.list()));
		saved.removeAll(before);
		assertEquals(1, saved.size());
		Bitmap picture = BitmapFactory.decodeFile(new File(dir, saved.get(0)).getPath());
		new File(dir, saved.get(0)).delete();
		// The saved copy keeps 480 by 800, not the 384-pixel preview size.
		assertEquals(480, picture.getWidth());
		assertEquals(800, picture.getHeight());
	}
}
