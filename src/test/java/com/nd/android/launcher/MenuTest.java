package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.nd.android.pandahome2.cutscreen.DoCutActivity;
import com.nd.android.pandahomepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** L21: the menu key's menu leads to the add dialog and its screen cut (answered), and to the screen editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class MenuTest {

	@Test
	public void screenCutStartsFromTheMenu() {
		Launcher launcher = Phone.home();
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(launcher.menuWindow.isShowing());
		launcher.menuWindow.getContentView().findViewById(R.id.layout_item_1).performClick();
		launcher.menuDialog.findViewById(R.id.add_screen_cut).performClick();
		ShadowActivity.IntentForResult cut = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(DoCutActivity.class.getName(), cut.intent.getComponent().getClassName());
		assertEquals(11, cut.requestCode);
		// the cut screen answers OK without data: the launcher starts cutting
		launcher.onActivityResult(cut.requestCode, android.app.Activity.RESULT_OK, null);
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
	}

	@Test
	public void screensItemOpensThePreview() {
		Launcher launcher = Phone.home();
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		launcher.menuWindow.getContentView().findViewById(R.id.layout_item_3).performClick();
		assertTrue(com.nd.android.launcher.multitouch.PreviewEditController.previewShowing);
	}
}
