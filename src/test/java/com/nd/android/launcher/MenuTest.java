package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.nd.android.launcher.multitouch.PreviewEditController;
import com.nd.android.pandahome2.cutscreen.DoCutActivity;
import com.nd.android.pandahomepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The menu key's menu leads to the add dialog and its screen cut (answered), and to the screen editor; each item closes it. */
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

	/**
	 * At 320 px each item stands whole inside the menu's window and its word reads whole (a line breaks only at a
	 * space); a finger's tap on each item closes the menu, so the home comes back without it (Screens opens the
	 * preview).
	 */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void eachItemClosesTheMenuAndReadsWhole() {
		PreviewEditController.previewShowing = false;
		Launcher launcher = Phone.home();
		for (int id : new int[] { R.id.layout_item_1, R.id.layout_item_2, R.id.layout_item_3, R.id.menu_search, R.id.menu_manage, R.id.menu_blur }) {
			launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			Phone.settle(launcher);
			TextView item = (TextView) launcher.menuWindow.getContentView().findViewById(id);
			assertTrue(item.getText() + " stands whole in the menu", Phone.whole(item));
			for (int i = 0; i < item.getLineCount() - 1; i++)
				assertEquals(item.getText() + " breaks at a space", ' ', item.getText().charAt(item.getLayout().getLineEnd(i) - 1));
			Phone.tap(item);
			Phone.settle(launcher);
			assertFalse(item.getText() + " closes the menu", launcher.menuWindow.isShowing());
			assertEquals(id == R.id.layout_item_3, PreviewEditController.previewShowing);
			launcher.dismissPopups();
			launcher.closeDrawer(false);
			launcher.onBackPressed();
		}
	}
}
