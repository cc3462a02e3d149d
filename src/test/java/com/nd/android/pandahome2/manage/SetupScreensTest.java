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
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahomepro.R;

/**
 * Small setup screens: the font picker (M3), the older desktop style screen (M22) and the update
 * notes (M23).
 */
@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {

	@Before
	public void setUp() {
		// what the app's Application does at start
		PandaAppUtils.setAppContext(RuntimeEnvironment.getApplication());
	}

	/** M3: the picker lists the fonts (the system font first) and returns the tapped one's key. */
	@Test
	public void fontPickerReturnsTappedFont() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontSelectActivity.class).putExtra("font", "@");
		FontSelectActivity picker = Robolectric.buildActivity(FontSelectActivity.class, intent).setup().get();
		assertTrue(FontSelectActivity.isRunning);
		ListView list = (ListView) picker.findViewById(R.id.fontList);
		for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("installed font packs: none here, so only the system font", 1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		assertEquals("@", shadowOf(picker).getResultIntent().getStringExtra("font"));
	}

	/** M22: the dock style chosen on the older setup screen is the one the settings keep. */
	@Test
	public void dockStyleIsKept() {
		Activity screen = Robolectric.buildActivity(FaceStyleSettingActivity.class).setup().get();
		Spinner styles = (Spinner) screen.findViewById(R.id.sp_maindock_setting);
		styles.setSelection(2);
		ShadowLooper.idleMainLooper();
		assertEquals(2, PandaSettings.getInstance().getMainDockStyle());
	}

	/** M23: the update notes dialog shows the bundled notes. */
	@Test
	public void updateNotesShowBundledPage() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog dialog = UpdateInfoDialog.createUpdateDialog(host);
		dialog.show();
		WebView web = (WebView) dialog.findViewById(R.id.update_info_web_view);
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Update notes"));
	}
}
