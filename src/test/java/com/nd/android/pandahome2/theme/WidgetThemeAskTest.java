/*
 * Checks that a THEME_ASK broadcast is answered with a THEME_INFO broadcast whose themeid extra is
 * the theme just applied.
 */
package com.nd.android.pandahome2.theme;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.nd.android.launcher.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A widget's theme query is answered with THEME_INFO naming the current theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class WidgetThemeAskTest {
	@Before
	public void start() throws Exception {
		ThemeApt.newProcess();
	}


	@After
	public void clean() {
		ThemeApt.clean("none");
	}

	@Test
	public void queryIsAnsweredWithTheCurrentTheme() {
		Application app = RuntimeEnvironment.getApplication();
		// Theme "0" is applied first so the answer has a known id to carry.
		ThemeManager.getInstance().applyThemeId("0", true);
		app.sendBroadcast(new Intent("com.nd.android.pandahome.THEME_ASK"));
		// Idling the main looper delivers the ask to its receiver, whose reply lastBroadcast then
		// finds.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		Intent info = ThemeApt.lastBroadcast(app, "com.nd.android.pandahome.THEME_INFO");
		assertEquals("0", info.getStringExtra("themeid"));
	}
}
