/*
 * Installs a theme built by ThemeApt and starts an export through ExportWaitGuideActivity, which
 * must start TranslucentActivity for the icon step. Once that activity has run, a further activity
 * start marks the end. The test then waits for ThemeExporter's zip stream to be cleared and opens
 * the .apt named by the fileId extra in the sdcard export folder. Each wait idles the main looper
 * and sleeps, because the export work runs on another thread.
 */
package com.nd.android.pandahome2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.graphics.Color;

import com.nd.android.launcher.Phone;

import com.nd.android.pandahome2.theme.ThemeApt;
import com.nd.android.pandahome2.theme.ExportWaitGuideActivity;
import com.nd.android.pandahome2.theme.TranslucentActivity;

/** Exporting an installed theme writes an .apt with its config, its icons and, after the icon screen, panda_theme.xml. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes a missing wallpaper to null and refuses recycled bitmaps as the device does
public class ThemeExporterTest {
	/**
	 * Holds the package that ThemeApt.make builds; the rule deletes it after the test.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Before
	public void newProcess() throws Exception {
		ThemeApt.newProcess(); // the theme classes' static contexts point at this test's application
	}

	@After
	public void clean() {
		ThemeApt.clean("app-test");
	}

	/**
	 * Polls for at most 150 rounds of 20 ms, about 3 s, idling the main looper each round so
	 * posted starts can run. It returns the first activity start the application saw, or fails if
	 * there is none.
	 */
	static Intent nextStarted() throws InterruptedException {
		for (int i = 0; i < 150; i++) {
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(20);
		}
		throw new AssertionError("nothing started");
	}

	@Test
	public void installedThemeIsExportedAsApt() throws Exception {
		ThemeApt.install(RuntimeEnvironment.getApplication(), ThemeApt.make(dir.getRoot(), "app-test", Color.BLUE), "0");
		// themeId selects the installed theme, and exportThemeName is the name the exported
		// panda_theme.xml must carry.
		Intent export = new Intent().putExtra("themeId", ThemeApt.id("app-test")).putExtra("exportThemeName", "Mine").putExtra("isExportTheme", true);
		Robolectric.buildActivity(ExportWaitGuideActivity.class, export).setup();
		Intent icons = nextStarted();
		assertEquals(TranslucentActivity.class.getName(), icons.getComponent().getClassName());
		Robolectric.buildActivity(TranslucentActivity.class, icons).setup();
		nextStarted(); // the result screen, once the zip is closed
		// The file is named by the fileId extra that the icon screen received, inside the fixed
		// export folder.
		File apt = new File("/sdcard/PandaHome2/ExportTheme/" + icons.getStringExtra("fileId") + ".apt");
		// A non-null zip stream means writing is still in progress; the loop waits at most about 5
		// s for it to clear.
		for (int i = 0; i < 250 && ThemeExporter.getZipStream() != null; i++)
			Thread.sleep(20);
		try (ZipFile zip = new ZipFile(apt)) {
			assertNotNull(zip.getEntry("panda_config.xml"));
			assertNotNull(zip.getEntry("res/icon/com_android_calculator2_Calculator.png")); // the theme's icon, at its base density
			String xml = new String(zip.getInputStream(zip.getEntry("panda_theme.xml")).readAllBytes(), "UTF-8");
			// The xml must carry the given name and end with the closing keyconfig and
			// theme-config tags, so it was written out completely.
			assertTrue(xml, xml.contains("name=\"Mine\"") && xml.endsWith("</keyconfig>\n</theme-config>\n"));
		}
	}
}
