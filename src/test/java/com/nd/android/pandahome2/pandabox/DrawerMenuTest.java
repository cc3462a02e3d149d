/*
 * Two tests drive the drawer's popup menu, which menuItem opens by sending a menu key-down and
 * then looks up in the latest popup window. The first picks a page transition, checks the number
 * PandaSettings stores, and opens the hide-icons screen. The second picks an effect on the
 * settings' Application box screen, then opens the drawer's transition dialog on the launcher and
 * compares the ticked row's text with the name that was picked.
 */
package com.nd.android.pandahome2.pandabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.manage.Home;
import com.nd.android.pandahome2.manage.IconHideActivity;
import com.nd.android.pandahome2.manage.PandahomeApplicationBoxActivity;
import com.nd.android.pandahomepro.R;

/** The drawer menu (menu key with the drawer open) picks a page transition (stored setting) and opens the hide-icons screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class DrawerMenuTest {

	@Test
	public void transitionAndHideIcons() {
		Launcher launcher = AllAppsTest.open();
		// The transition dialog's list is found by a tree search of its decor view; clicking
		// position 2 should store the number 2.
		menuItem(launcher, R.id.layout_item_2).performClick();
		ManageCategoriesTest.find(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 2, 2);
		assertEquals(2, PandaSettings.getInstance().getBoxTransitionSetting());

		// The hide-icons entry starts its screen with a plain start, so it is read from
		// getNextStartedActivity rather than the for-result queue.
		menuItem(launcher, R.id.layout_item_1).performClick();
		assertEquals(IconHideActivity.class.getName(),
				Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The effect a finger picks on the settings' Application box screen is the one the drawer's menu shows ticked, by the
	 * same name: both name each stored number alike.
	 */
	@Test
	public void appBoxScreenNamesTheDrawersEffect() {
		PandahomeApplicationBoxActivity box = Home.open(Home.settings(), "applications_box_setting", PandahomeApplicationBoxActivity.class);
		View entry = Home.entry(box, R.string.settings_box_transition);
		assertTrue("the entry shown whole with its word", entry != null && Phone.whole(entry));
		Phone.tap(entry);
		// Runs the main looper's posted work for one second of looper time, so the dialog the tap
		// opens exists before it is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Row 3 is the fourth effect; its text1 label is kept before the tap so it can be compared
		// on the drawer side.
		View row = ShadowAlertDialog.getLatestAlertDialog().getListView().getChildAt(3);
		assertTrue("the effect shown whole", Phone.whole(row));
		String picked = ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
		Phone.tap(row);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		// The drawer is opened on the launcher that PandaResources holds as its context, so it
		// reads the same stored setting the settings screen wrote.
		Launcher launcher = AllAppsTest.open((Launcher) PandaResources.getContext());
		View transition = menuItem(launcher, R.id.layout_item_2);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue("the menu's entry shown whole", Phone.whole(transition));
		Phone.tap(transition);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ListView effects = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
		// getCheckedItemPosition gives the ticked row, and that adapter item's text must equal the
		// label picked above.
		assertEquals("ticked under the name picked", picked, effects.getAdapter().getItem(effects.getCheckedItemPosition()).toString());
	}

	private static View menuItem(Launcher launcher, int id) {
		// Each call sends a fresh menu key-down, so every lookup reads a newly shown popup rather
		// than an earlier one.
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		return Shadows.shadowOf(launcher.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}
}
