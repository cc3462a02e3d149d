/*
 * Sends the manage_theme2 broadcast to the application as another app would, and checks the result
 * broadcast it gets back. Each test resets ThemeApt first and removes the tmng theme afterwards;
 * the temporary folder rule holds both the theme package and the output XML. The type extra
 * selects the request. With a path, type 5 writes the theme list to that path and answers result 1
 * with the same path. Without a path, type 5 and type 4 are both answered with result 0.
 */
package com.nd.android.pandahome2.assit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;

import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.theme.ThemeApt;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** Another app asks for the theme list (type 5) and gets it as XML with a result broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class ThemeManageReceiverTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Before
	public void start() throws Exception {
		ThemeApt.newProcess();
	}

	@After
	public void clean() {
		ThemeApt.clean("tmng");
	}

	@Test
	public void themeListIsWrittenAndAnswered() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A theme named tmng is made in the rule's folder and installed, so the list must contain
		// at least this one name.
		ThemeApt.install(app, ThemeApt.make(dir.getRoot(), "tmng", Color.GREEN), "0");
		File xml = new File(dir.getRoot(), "ti.xml");
		app.sendBroadcast(new Intent("com.nd.android.pandahome.manage_theme2").putExtra("type", 5)
				.putExtra("path", xml.getPath()));
		Phone.settle();
		String text = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
		// The installed theme's name must appear as a name element; the whole file text is the
		// failure message, so a failure shows what was written.
		assertTrue(text, text.contains("<name>tmng</name>"));
		Intent result = ThemeApt.lastBroadcast(app, "com.nd.android.pandahome.manage_theme2_result");
		assertEquals(5, result.getIntExtra("type", 0));
		// The answer echoes the request: the same type, result 1 and the path that was sent in.
		assertEquals(1, result.getIntExtra("result", 0));
		assertEquals(xml.getPath(), result.getStringExtra("path"));
	}

	@Test
	public void listWithoutAPathIsAnsweredAsFailed() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.nd.android.pandahome.manage_theme2").putExtra("type", 5));
		Phone.settle();
		Intent result = ThemeApt.lastBroadcast(app, "com.nd.android.pandahome.manage_theme2_result");
		assertEquals(5, result.getIntExtra("type", 0));
		// The default -1 keeps a missing result extra apart from an explicit 0, which means
		// failure.
		assertEquals(0, result.getIntExtra("result", -1));
	}

	@Test
	public void addThemeNowWithoutAPathIsAnsweredAsFailed() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.nd.android.pandahome.manage_theme2").putExtra("type", 4));
		Phone.settle();
		Intent result = ThemeApt.lastBroadcast(app, "com.nd.android.pandahome.manage_theme2_result");
		// A missing answer fails with its own message before the extras are read from a null
		// intent.
		assertTrue("no answer to add-theme-now", result != null);
		assertEquals(4, result.getIntExtra("type", 0));
		assertEquals(0, result.getIntExtra("result", -1));
	}
}
