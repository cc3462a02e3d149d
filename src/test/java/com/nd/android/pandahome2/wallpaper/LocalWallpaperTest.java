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
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.widget.Home;
import com.nd.android.pandahomepro.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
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

	/** The pictures the wallpaper tests write (the online ones save their "Sea" as Sea@sea.png); what else the SD card holds stays. */
	static final String[] OWN = { "/sdcard/wallpaper/localwallpapertest-a.png", "/sdcard/wallpaper/localwallpapertest-b.png",
			"/sdcard/PandaHome2/Pictures/Sea@sea.png", "/sdcard/wallpaper/localwallpapertest-content.png" };

	@Before
	@After
	public void removeOwnPictures() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (String path : OWN)
			new File(path).delete();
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

	/** The gallery's position of that file, -1 when it isn't listed. */
	static int position(String path) {
		for (int i = 0; i < WallPaperUtils.wallpapers.size(); i++)
			if (((WallpaperLocationVO) WallPaperUtils.wallpapers.get(i)).getLocationUri().toString().startsWith(path))
				return i;
		return -1;
	}

	/** The gallery lists that file. */
	static boolean listed(String path) {
		return position(path) >= 0;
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

	/**
	 * The gallery lists the bundled wallpapers and the user's own, and shows the one picked large; Set makes the
	 * shown one the wallpaper and goes home.
	 */
	@Test
	public void galleryListsAndSets() throws Exception {
		Launcher launcher = Phone.home();
		int before = WallPaperUtils.loadLocalWallpapers(launcher).size(); // the bundled ones and what the SD card holds
		image(OWN[0], 0xff00ff00);
		WallpaperManager.getInstance(launcher).setBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		Activity gallery = openGallery(launcher).get();
		assertEquals("1/" + (before + 1), ((TextView) gallery.findViewById(R.id.indicator)).getText().toString());
		((Gallery) gallery.findViewById(R.id.gallery)).setSelection(position(OWN[0])); // a second pick, which the switcher shows in its other child
		Phone.settle(gallery);
		Bitmap shown = ((BitmapDrawable) ((ImageView) ((ImageSwitcher) gallery.findViewById(R.id.wallpaper)).getCurrentView()).getDrawable()).getBitmap();
		assertEquals(0xff00ff00, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

		gallery.findViewById(R.id.set).performClick();
		Phone.settle();
		assertEquals(Launcher.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
		assertTrue(((BitmapDrawable) WallpaperManager.getInstance(launcher).getDrawable()).getBitmap().getWidth() > 1);
	}

	/** Other > Image opens the image picker; the picked image is previewed and applied at the wallpaper's size. */
	@Test
	public void pickedImageApplied() throws Exception {
		File picked = image(OWN[1], 0xff0000ff);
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

	/** A picture whose name holds the word "content" is a plain file too: its thumbnail and large view show it, and Set applies it. */
	@Test
	public void pictureNamedContentShownAndSet() throws Exception {
		image(OWN[3], 0xffff0000);
		Launcher launcher = Phone.home();
		WallpaperManager.getInstance(launcher).setBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		Activity gallery = openGallery(launcher).get();
		Gallery list = (Gallery) gallery.findViewById(R.id.gallery);
		list.setSelection(position(OWN[3]));
		Phone.settle(gallery);
		Bitmap thumb = ((BitmapDrawable) ((ImageView) list.getSelectedView()).getDrawable()).getBitmap();
		assertEquals(0xffff0000, thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2));
		Bitmap shown = ((BitmapDrawable) ((ImageView) ((ImageSwitcher) gallery.findViewById(R.id.wallpaper)).getCurrentView()).getDrawable()).getBitmap();
		assertEquals(0xffff0000, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		Phone.tap(gallery.findViewById(R.id.set));
		Phone.settle();
		Bitmap set = ((BitmapDrawable) WallpaperManager.getInstance(launcher).getDrawable()).getBitmap();
		assertEquals(0xffff0000, set.getPixel(set.getWidth() / 2, set.getHeight() / 2));
	}

	/** Delete, confirmed, removes the shown wallpaper's file and its entry. */
	@Test
	public void deleteRemovesFile() throws Exception {
		File mine = image(OWN[0], 0xff00ff00);
		Activity gallery = openGallery(Phone.home()).get();
		((Gallery) gallery.findViewById(R.id.gallery)).setSelection(position(OWN[0]));
		gallery.findViewById(R.id.delete_static_wallpaper).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.settle(gallery);
		assertFalse(mine.exists());
		assertFalse(listed(OWN[0]));
	}
}
