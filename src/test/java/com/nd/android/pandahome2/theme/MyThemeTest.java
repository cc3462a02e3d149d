package com.nd.android.pandahome2.theme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;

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

/** T12: an exported theme in ExportTheme is listed under "my themes", imported as a theme, then deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class MyThemeTest {
	@Rule
	public TemporaryFolder dir = ThemeApt.tries("tmy");
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void exportedThemeIsImportedAndDeleted() throws Exception {
		File apt = new File("/sdcard/PandaHome2/ExportTheme/tmy" + System.nanoTime() + ".apt");
		apt.getParentFile().mkdirs();
		java.nio.file.Files.copy(ThemeApt.make(dir.getRoot(), "tmy", Color.BLUE).toPath(), apt.toPath());
		MyThemeActivity mine = Robolectric.buildActivity(MyThemeActivity.class).setup().get();
		Phone.settle();
		ListView list = (ListView) mine.findViewById(R.id.my_theme_list);
		int p = 0;
		while (!apt.getName().equals(((ThemeData) list.getAdapter().getItem(p)).getPreviewUrl())) {
			p++;
		}
		list.performItemClick(null, p, p);
		Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		ImportThemeGuideActivity guide = Robolectric.buildActivity(ImportThemeGuideActivity.class,
				Shadows.shadowOf(mine).getNextStartedActivityForResult().intent).setup().get();
		guide.findViewById(R.id.import_theme_guide_btn).performClick();
		Phone.settle();
		Intent before = ThemeApt.lastBroadcast(app, "nd.panda.theme.list");
		Robolectric.buildActivity(ImportWaitGuideActivity.class,
				Shadows.shadowOf(guide).getNextStartedActivityForResult().intent).setup();
		ThemeApt.waitForList(app, before);
		assertNotNull(ThemeApt.id("tmy"));

		list.performItemClick(null, p, p);
		Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle();
		assertFalse(apt.exists());
	}
}
