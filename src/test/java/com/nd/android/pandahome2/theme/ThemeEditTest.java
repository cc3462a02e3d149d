/*
 * Drives a theme installed from a generated .apt through the local-theme screens: the preview
 * activity, the tabbed edit activity and the chain of export activities. Each test installs the
 * same generated theme into the rule's temporary folder and looks up its id by name. It then opens
 * the screen from the intent that ThemeApt.localThemeAction builds for that id and an action
 * number. Background work is let finish with Phone.settle before results are read from shared
 * preferences, ThemeConfig, the wallpaper manager or the files in the export folder.
 */
package com.nd.android.pandahome2.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nd.android.launcher.Phone;
import com.nd.android.pandahomepro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipFile;

/** From the local theme list's dialog: preview (the wallpaper fills the screen) and apply, edit the wallpaper (and leave the edit screen while its icons load), export. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class ThemeEditTest {
	/**
	 * The rule comes from ThemeApt.tries with the theme name, so each test here builds its .apt
	 * inside this folder.
	 */
	@Rule
	public TemporaryFolder dir = ThemeApt.tries("tedit");
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void previewShowsTheThemeAndApplies() throws Exception {
		ThemeApt.install(app, ThemeApt.make(dir.getRoot(), "tedit", Color.RED), "0");
		String id = ThemeApt.id("tedit");
		Intent intent = ThemeApt.localThemeAction(id, 0);
		ThemePreviewActivity preview = Robolectric.buildActivity(ThemePreviewActivity.class, intent).setup().get();
		// The theme was made with Color.RED, so the preview's decoded wallpaper bitmap must be red
		// at pixel (1, 1).
		assertEquals(Color.RED, preview.wallpaper.getPixel(1, 1));
		View root = preview.getWindow().getDecorView();
		ImageView wall = (ImageView) preview.findViewById(R.id.theme_preview_wallpaper);
		// The drawable's bounds are mapped through the view's image matrix to get the rectangle
		// the wallpaper really covers; it must contain the whole decor view, from (0, 0) to its
		// width and height.
		RectF drawn = new RectF(wall.getDrawable().getBounds());
		wall.getImageMatrix().mapRect(drawn);
		assertTrue(drawn.contains(0, 0, root.getWidth(), root.getHeight())); // the wallpaper fills the screen
		assertEquals(preview.findViewById(R.id.icon1).getTop(), preview.findViewById(R.id.icon4).getTop()); // the sample icons stand in a row
		// This button applies the theme: the id must be stored under themeId in the config
		// preferences, and the next started activity must carry restart set to true.
		preview.findViewById(R.id.theme_preview_one).performClick();
		Phone.settle();
		assertEquals(id, app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("themeId", null));
		assertTrue(Shadows.shadowOf(app).getNextStartedActivity().getBooleanExtra("restart", false));
	}

	@Test
	public void pickedPictureBecomesTheThemesWallpaper() throws Exception {
		ThemeApt.install(app, ThemeApt.make(dir.getRoot(), "tedit", Color.RED), "1");
		String id = ThemeApt.id("tedit");
		// The nanoTime suffix gives the picture a new name on each run, so it cannot clash with a
		// file an earlier run left in the pictures folder.
		File picture = new File("/sdcard/PandaHome2/Pictures/tedit_" + System.nanoTime() + ".jpg");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(ThemeApt.png(Color.YELLOW, 32));
		out.close();
		Intent edit = ThemeApt.localThemeAction(id, 2);
		ThemeEditActivity editor = Robolectric.buildActivity(ThemeEditActivity.class, edit).setup().get();
		// tab4 is opened first so its embedded activity can be checked as an OtherSetActivity
		// before switching to the wallpaper tab.
		editor.getTabHost().setCurrentTabByTag("tab4");
		assertTrue(editor.getLocalActivityManager().getActivity("tab4") instanceof OtherSetActivity);
		editor.getTabHost().setCurrentTabByTag("tab1");
		WallpaperSetActivity tab = (WallpaperSetActivity) editor.getLocalActivityManager().getActivity("tab1");
		// The gallery position is the picture's index in wallpaperPaths plus one, so a path at
		// index 2 is selected at position 3; an absent path gives indexOf -1, then 0, which fails
		// the next assertion.
		int position = Arrays.asList(tab.wallpaperPaths).indexOf(picture.getPath()) + 1;
		assertTrue(position > 0);
		Gallery gallery = (Gallery) tab.findViewById(R.id.wallpaperSet_gallery_selectWallpaper);
		// onItemSelected is called directly with the gallery, which selects the position without a
		// fling.
		tab.onItemSelected(gallery, null, position, position);
		tab.findViewById(R.id.wallpaperSet_button_confirm).performClick();
		// Confirm opens an alert whose checkbox is ticked before OK; afterwards both the theme's
		// stored wallpaper and the system wallpaper must be the yellow picture.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.CheckBox01)).setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle();
		assertEquals(picture.getPath(), new ThemeConfig(app, id).getWallpaper());
		// ThemeInstallTest.centre draws the drawable into an 8 by 8 bitmap and reads pixel (4, 4).
		assertEquals(Color.YELLOW, ThemeInstallTest.centre(WallpaperManager.getInstance(app).getDrawable()));
	}

	/** The edit screen left while its icon tab still loads the icons closes without a crash. */
	@Test
	public void editLeftWhileIconsLoadCloses() throws Exception {
		ThemeApt.install(app, ThemeApt.make(dir.getRoot(), "tedit", Color.RED), "1");
		org.robolectric.android.controller.ActivityController<ThemeEditActivity> editor = Robolectric.buildActivity(ThemeEditActivity.class,
				ThemeApt.localThemeAction(ThemeApt.id("tedit"), 2)).setup();
		// The lock is held through the tab switch and the pause, stop and destroy calls, so the
		// loader only goes on after the activity is destroyed.
		synchronized (org.robolectric.util.ReflectionHelpers.getStaticField(com.nd.android.launcher.IconUtilities.class, "canvas")) { // the loader waits at its first icon
			editor.get().getTabHost().setCurrentTabByTag("tab3");
			editor.pause().stop().destroy();
		}
		// Settling after the lock is released lets the held loader run to its end; the test passes
		// as long as nothing throws.
		Phone.settle();
	}

	@Test
	public void exportWritesAnAptWithTheThemeXml() throws Exception {
		ThemeApt.install(app, ThemeApt.make(dir.getRoot(), "tedit", Color.RED), "1");
		// The names present before the export are kept so that only the new .apt is opened and
		// deleted; list returns null when the folder does not exist yet, and the loop then treats
		// every file as new.
		String[] before = new File("/sdcard/PandaHome2/ExportTheme").list();
		Intent guide = ThemeApt.localThemeAction(ThemeApt.id("tedit"), 4);
		ExportThemeGuideActivity activity = Robolectric.buildActivity(ExportThemeGuideActivity.class, guide).setup().get();
		((EditText) activity.findViewById(R.id.export_theme_name_text)).setText("tedit mine");
		activity.findViewById(R.id.theme_guide_btn).performClick();
		Phone.settle();
		// Each step of the export is its own activity: the guide's start is built as
		// ExportWaitGuideActivity, whose start is built as TranslucentActivity, whose start must
		// be MyThemeActivity with isExportSuc; each intent is taken from the application's shadow.
		Robolectric.buildActivity(ExportWaitGuideActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
		Phone.settle();
		Robolectric.buildActivity(TranslucentActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
		Phone.settle();
		Intent done = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(MyThemeActivity.class.getName(), done.getComponent().getClassName());
		assertTrue(done.getBooleanExtra("isExportSuc", false));
		for (File apt : new File("/sdcard/PandaHome2/ExportTheme").listFiles()) {
			if (before == null || !Arrays.asList(before).contains(apt.getName())) {
				// Each new file must open as a zip that holds panda_theme.xml, and it is deleted
				// afterwards so the folder listing stays the same for later runs.
				ZipFile zip = new ZipFile(apt);
				assertTrue(zip.getEntry("panda_theme.xml") != null);
				zip.close();
				apt.delete();
			}
		}
	}
}
