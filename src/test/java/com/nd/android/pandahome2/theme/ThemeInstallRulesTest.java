/*
 * Checks what theme installation refuses and what it keeps across installs in one process. An
 * empty .zip sent with the install broadcast and an .apt without panda_theme.xml each end in a
 * notification whose text is one of two failure strings. A second theme installed after a first
 * must point to its own wallpaper, icon and label. A theme XML whose root attributes span several
 * lines must still install with its name read.
 */
package com.nd.android.pandahome2.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.nd.android.launcher.Phone;
import com.nd.android.pandahomepro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Rules the install jobs rest on: what is refused, and what a second theme in a process keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class ThemeInstallRulesTest {
	@Rule
	public TemporaryFolder dir = ThemeApt.tries("trule");
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void notAnAptOrNoThemeXmlIsRefused() throws Exception {
		File zip = dir.newFile("trule.zip");
		// The empty file goes through the install broadcast with its path extra, so the app's
		// receiver handles it rather than ThemeApt.install.
		app.sendBroadcast(new Intent("com.nd.android.pandadesktop2.install_theme").putExtra("path", zip.getPath()));
		Phone.settle();
		assertEquals(app.getString(R.string.install_nosupport), lastNotice());

		// The archive holds only readme.txt: it is a valid zip with the .apt extension but has no
		// theme XML.
		File bare = new File(dir.getRoot(), "truleb.apt");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(bare));
		out.putNextEntry(new ZipEntry("readme.txt"));
		out.write(1);
		out.close();
		ThemeApt.install(app, bare, "1");
		assertEquals(app.getString(R.string.install_fail), lastNotice());
		assertNull(ThemeApt.id("truleb"));
		// A refused install must leave no entry starting with the archive's name in the themes
		// folder; list returns null when that folder is absent, which the loop guard allows.
		String[] left = new File("/sdcard/PandaHome2/Themes").list();
		for (int i = 0; left != null && i < left.length; i++) {
			assertTrue(left[i], !left[i].startsWith("truleb"));
		}
	}

	@Test
	public void secondThemeInstalledInAProcessKeepsItsWallpaperAndIcons() throws Exception {
		// Two themes go in one after the other in the same process; only the second is read, and
		// its wallpaper, calculator icon and label must come from its own res folder.
		ThemeApt.install(app, ThemeApt.make(dir.getRoot(), "truleone", Color.RED), "0");
		ThemeApt.install(app, ThemeApt.make(dir.getRoot(), "truletwo", Color.BLUE), "0");
		ThemeConfig second = new ThemeConfig(app, ThemeApt.id("truletwo"));
		assertTrue(second.getWallpaper().endsWith("/res/wallpaper.png"));
		assertTrue(second.getIcon(ThemeApt.CALCULATOR).endsWith("/res/calc.png"));
		assertEquals("Sums", second.getText(ThemeApt.CALCULATOR));
	}

	@Test
	public void themeXmlWithAttributesOnSeveralLinesInstalls() throws Exception {
		File apt = new File(dir.getRoot(), "trulelines.apt");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apt));
		out.putNextEntry(new ZipEntry("panda_theme.xml"));
		// The themeId, name and en_name attributes are separated by newlines inside the root tag;
		// the installer must still read the name.
		out.write(("<theme-config themeId=\"trulelines\"\nname=\"trulelines\"\nen_name=\"trulelines\">\n"
				+ "  <workspace>\n    <textcolor>#00ff00</textcolor>\n  </workspace>\n</theme-config>\n").getBytes("UTF-8"));
		out.close();
		ThemeApt.install(app, apt, "0");
		String id = ThemeApt.id("trulelines");
		assertTrue(String.valueOf(id), id != null);
		assertEquals("trulelines", new ThemeConfig(app, id).getName());
	}

	/**
	 * Reads the text of the notification posted under this fixed id; String.valueOf turns a
	 * missing text into the string "null", which then fails the comparison.
	 */
	private String lastNotice() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = Shadows.shadowOf(nm).getNotification(1223574);
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}
