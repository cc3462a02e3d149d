/*
 * Drives the "my themes" screen the way a finger would, covering both a valid export and one that
 * holds no theme. Each export .apt is written to /sdcard/PandaHome2/ExportTheme under a name
 * starting with "tmy", so the tries rule's clean("tmy") removes it afterwards. openImport finds
 * the file's row, taps it, picks Import and builds ImportThemeGuideActivity from the intent
 * MyThemeActivity started. It also checks the guide's name, Import and Cancel texts. The first
 * test then imports through ImportWaitGuideActivity, waits for the theme-list broadcast, applies
 * the new theme and deletes the export from its row's dialog.
 */
package com.nd.android.pandahome2.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.model.ThemeData;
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

/**
 * An exported theme in ExportTheme is listed under "my themes", imported as a theme by a finger on
 * Import (the themes count one more, and it applies), then deleted; a file that holds no theme says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class MyThemeTest {
	/**
	 * Gives a temporary folder for ThemeApt.make, with newProcess before each test and
	 * clean("tmy") after.
	 */
	@Rule
	public TemporaryFolder dir = ThemeApt.tries("tmy");
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void exportedThemeIsImportedAndDeleted() throws Exception {
		// The nanoTime suffix keeps the name unique; the "tmy" prefix is what clean matches on.
		File apt = new File("/sdcard/PandaHome2/ExportTheme/tmy" + System.nanoTime() + ".apt");
		apt.getParentFile().mkdirs();
		java.nio.file.Files.copy(ThemeApt.make(dir.getRoot(), "tmy", Color.BLUE).toPath(), apt.toPath());
		MyThemeActivity mine = Robolectric.buildActivity(MyThemeActivity.class).setup().get();
		ImportThemeGuideActivity guide = openImport(mine, apt.getName());
		assertFalse(guide.findViewById(R.id.import_error_layout).isShown());
		// Counted before the import so the new theme shows up as exactly one more.
		int themes = ThemeManager.getInstance().loadAllThemes().size();
		Phone.tap(guide.findViewById(R.id.import_theme_guide_btn));
		Phone.settle();
		// Taken after the tap has settled but before ImportWaitGuideActivity runs, so only the
		// import's broadcast ends the wait.
		Intent before = ThemeApt.lastBroadcast(app, "nd.panda.theme.list");
		Robolectric.buildActivity(ImportWaitGuideActivity.class,
				Shadows.shadowOf(guide).getNextStartedActivityForResult().intent).setup();
		ThemeApt.waitForList(app, before);
		assertEquals(themes + 1, ThemeManager.getInstance().loadAllThemes().size());
		// Matches ids starting with "tmy" and ending with "/tmy"; the last match is taken.
		String id = ThemeApt.id("tmy");
		assertNotNull(id);
		ThemeManager.getInstance().applyTheme(id);
		assertEquals(id, ThemeManager.getCurrentThemeId());
		// "Sums" is the Calculator label written into panda_theme.xml by ThemeApt.make, so it
		// reads back only if the imported theme is current.
		assertEquals("Sums", ThemeManager.getCurrentTheme().getText(ThemeApt.CALCULATOR));

		ListView list = (ListView) mine.findViewById(R.id.my_theme_list);
		int p = row(list, apt.getName());
		list.performItemClick(null, p, p);
		// Item 1 of the row's dialog, with Import at 0, followed by the positive button of the
		// next dialog; the assertion below shows the file was deleted.
		Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle();
		assertFalse(apt.exists());
	}

	/** An export that holds no theme opens with its notice in words; Cancel closes it. */
	@Test
	public void exportWithoutThemeShowsItsNotice() throws Exception {
		File apt = new File("/sdcard/PandaHome2/ExportTheme/tmybad" + System.nanoTime() + ".apt");
		apt.getParentFile().mkdirs();
		// Holds panda_config.xml only, with no panda_theme.xml, so the guide finds no theme in it.
		java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(apt));
		zip.putNextEntry(new java.util.zip.ZipEntry("panda_config.xml"));
		zip.write("<panda-config version=\"1\"><exportName>tmy</exportName></panda-config>".getBytes("UTF-8"));
		zip.close();
		ImportThemeGuideActivity guide = openImport(Robolectric.buildActivity(MyThemeActivity.class).setup().get(),
				apt.getName());
		TextView notice = (TextView) guide.findViewById(R.id.import_error_view);
		assertTrue(Phone.whole(notice) && notice.getText().toString().contains("no theme"));
		Phone.tap(guide.findViewById(R.id.import_theme_cancle));
		Phone.settle();
		// Cancel finishes the guide.
		assertTrue(guide.isFinishing());
	}

	/** My themes > the export's row > Import, each tapped with a finger; the guide shows its name, Import and Cancel. */
	private static ImportThemeGuideActivity openImport(MyThemeActivity mine, String file) {
		Phone.settle(mine);
		ListView list = (ListView) mine.findViewById(R.id.my_theme_list);
		// ListView keeps views only for visible rows, so the adapter position is shifted by the
		// first visible one.
		View row = list.getChildAt(row(list, file) - list.getFirstVisiblePosition());
		assertTrue(Phone.whole(row));
		Phone.tap(row);
		Phone.settle();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// Child 0 of the dialog's list must be the Import entry.
		TextView item = (TextView) menu.getListView().getChildAt(0);
		assertTrue(Phone.whole(item) && "Import".equals(item.getText().toString()));
		Phone.tap(item);
		Phone.settle();
		// Robolectric only records the started intent, so the guide is built from it here.
		ImportThemeGuideActivity guide = Robolectric.buildActivity(ImportThemeGuideActivity.class,
				Shadows.shadowOf(mine).getNextStartedActivityForResult().intent).setup().get();
		Phone.settle(guide);
		TextView name = (TextView) guide.findViewById(R.id.current_import_theme_name_edit);
		TextView doImport = (TextView) guide.findViewById(R.id.import_theme_guide_btn);
		TextView cancel = (TextView) guide.findViewById(R.id.import_theme_cancle);
		// "tmy" comes from exportName in panda_config.xml, which both tests write.
		assertTrue(Phone.whole(name) && "tmy".equals(name.getText().toString()));
		assertTrue(Phone.whole(doImport) && "Import".equals(doImport.getText().toString()));
		assertTrue(Phone.whole(cancel) && "Cancel".equals(cancel.getText().toString()));
		return guide;
	}

	/**
	 * Linear search comparing each item's preview URL with the file name; the file must be listed,
	 * since the loop has no bound of its own.
	 */
	private static int row(ListView list, String file) {
		int p = 0;
		while (!file.equals(((ThemeData) list.getAdapter().getItem(p)).getPreviewUrl())) {
			p++;
		}
		return p;
	}
}
