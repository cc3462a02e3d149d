package com.nd.android.pandahome2.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.Spinner;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahomepro.R;

/**
 * Small setup screens: the older desktop style screen and the update notes.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {

	@Before
	public void setUp() {
		// what the app's Application does at start
		PandaAppUtils.setAppContext(RuntimeEnvironment.getApplication());
	}

	/** The dock style chosen on the older setup screen is the one the settings keep. */
	@Test
	public void dockStyleIsKept() {
		Activity screen = Robolectric.buildActivity(FaceStyleSettingActivity.class).setup().get();
		Spinner styles = (Spinner) screen.findViewById(R.id.sp_maindock_setting);
		styles.setSelection(2);
		ShadowLooper.idleMainLooper();
		assertEquals(2, PandaSettings.getInstance().getMainDockStyle());
	}

	/** Menu, manage, about: the update notes dialog shows the bundled notes. */
	@Test
	public void updateNotesShowBundledPage() {
		PandahomeAboutusActivity about = Home.open(Home.settings(), "about_us", PandahomeAboutusActivity.class);
		about.findViewById(R.id.about_update_info).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = (WebView) dialog.findViewById(R.id.update_info_web_view);
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Update notes"));
	}
}
