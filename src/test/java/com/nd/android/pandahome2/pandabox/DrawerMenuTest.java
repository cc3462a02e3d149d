package com.nd.android.pandahome2.pandabox;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import android.view.KeyEvent;
import android.view.View;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.manage.IconHideActivity;
import com.nd.android.pandahomepro.R;

/** P10: the drawer menu (menu key with the drawer open) picks a page transition (stored setting) and opens the hide-icons screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class DrawerMenuTest {

	@Test
	public void transitionAndHideIcons() {
		Launcher launcher = AllAppsTest.open();
		menuItem(launcher, R.id.layout_item_2).performClick();
		ManageCategoriesTest.find(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 2, 2);
		assertEquals(2, PandaSettings.getInstance().getBoxTransitionSetting());

		menuItem(launcher, R.id.layout_item_1).performClick();
		assertEquals(IconHideActivity.class.getName(),
				Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	private static View menuItem(Launcher launcher, int id) {
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		return Shadows.shadowOf(launcher.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}
}
