package com.nd.android.pandahome2.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceActivity;
import android.widget.Gallery;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.widget.Home;
import com.nd.android.pandahomepro.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The local wallpaper gallery, reached from the home: Menu > Manage > Personalize > Wallpaper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class LocalWallpaperTest {

	@Before
	public void emptyFolders() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (String dir : new String[] { "/sdcard/wallpaper", "/sdcard/PandaHome2/Pictures" }) {
			File[] files = new File(dir).listFiles();
			for (int i = 0; files != null && i < files.length; i++)
				files[i].delete();
		}
	}

	/** The wallpaper picker the settings' chooser offers: this app's gallery. */
	static ActivityController<StaticWallpaperActivity> openGallery(Launcher launcher) {
		PreferenceActivity personal = Home.personalSettings(launcher);
		Home.click(personal, "wallpaper_setting");
		Intent pick = shadowOf(personal).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SET_WALLPAPER, pick.getAction());
		Intent gallery = new Intent(pick).setClass(launcher, StaticWallpaperActivity.class);
		assertNotNull(launcher.getPackageManager().resolveActivity(gallery, 0));
		ActivityController<StaticWallpaperActivity> activity = Robolectric.buildActivity(StaticWallpaperActivity.class, gallery).setup();
		Phone.settle(activity.get());
		return activity;
	}

	static Activity start(Intent intent) {
		return Home.start(intent);
	}

	/** The gallery lists that file. */
	static boolean listed(String path) {
		for (Object o : WallPaperUtils.wallpapers)
			if (((WallpaperLocationVO) o).getLocationUri().toString().startsWith(path))
				return true;
		return false;
	}

	static File image(String path, int color) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** W1: the gallery lists the bundled wallpapers and the user's own; Set makes the shown one the wallpaper and goes home. */
	@Test
	public void galleryListsAndSets() throws Exception {
		image("/sdcard/wallpaper/a.png", 0xff00ff00);
		Launcher launcher = Phone.home();
		WallpaperManager.getInstance(launcher).setBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		Activity gallery = openGallery(launcher).get();
		assertEquals("1/8", ((TextView) gallery.findViewById(R.id.indicator)).getText().toString());

		gallery.findViewById(R.id.set).performClick();
		Phone.settle();
		assertEquals(Launcher.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
		assertTrue(((BitmapDrawable) WallpaperManager.getInstance(launcher).getDrawable()).getBitmap().getWidth() > 1);
	}

	/** W2: Other > Image opens the image picker; the picked image is previewed and applied at the wallpaper's size. */
	@Test
	public void pickedImageApplied() throws Exception {
		File picked = image("/sdcard/wallpaper/b.png", 0xff0000ff);
		Activity gallery = openGallery(Phone.home()).get();
		gallery.findViewById(R.id.other_wallpaper).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri media = Uri.parse("content://media/external/images/media/7");
		shadowOf(gallery.getContentResolver()).registerInputStreamSupplier(media, () -> {
			try {
				return new java.io.FileInputStream(picked);
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		});
		shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(media));

		Activity detail = start(shadowOf(gallery).getNextStartedActivity());
		detail.findViewById(R.id.btn_apply).performClick();
		Phone.settle();
		WallpaperManager wallpapers = WallpaperManager.getInstance(detail);
		Bitmap set = ((BitmapDrawable) wallpapers.getDrawable()).getBitmap();
		assertEquals(wallpapers.getDesiredMinimumWidth(), set.getWidth());
		assertEquals(0xff0000ff, set.getPixel(set.getWidth() / 2, set.getHeight() / 2));
	}

	/** Delete, confirmed, removes the shown wallpaper's file and its entry. */
	@Test
	public void deleteRemovesFile() throws Exception {
		File mine = image("/sdcard/wallpaper/a.png", 0xff00ff00);
		Activity gallery = openGallery(Phone.home()).get();
		int last = WallPaperUtils.wallpapers.size() - 1; // the user's own come after the bundled ones
		((Gallery) gallery.findViewById(R.id.gallery)).setSelection(last);
		gallery.findViewById(R.id.delete_static_wallpaper).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.settle(gallery);
		assertFalse(mine.exists());
		assertFalse(listed("/sdcard/wallpaper/a.png"));
	}
}
