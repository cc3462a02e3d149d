package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.launcher.stylehandleview.LauncherProHandleView;
import com.nd.android.launcher.stylehandleview.NexueOneHandleView;
import com.nd.android.launcher.stylehandleview.PandaHomeHandleView;
import com.nd.android.launcher.stylehandleview.SenseUIHandleView;
import com.nd.android.launcher.stylehandleview.TextImageShortcutHandleView;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahomepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A main dock item picked from "add to home" lands on the desktop; tapping one runs its action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class MainDockTest {

	/**
	 * From Simple, each tap of the dock style item names the next style and puts its dock on the home (Google, Moto,
	 * HTC, Samsung, then Classic and Simple with the default one): a slot there starts its app, another opens the drawer;
	 * both show pictures near the size of a desktop app's icon (Samsung's, with their names below, at 0.8 of it). A tray
	 * button with no name (and HTC's add) shows a sign.
	 */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void dockStyleItemSwitchesToTheNextStyle() {
		Launcher launcher = Phone.home();
		String[] names = launcher.getResources().getStringArray(R.array.main_dock_styles);
		Object[][] docks = { { NexueOneHandleView.class, R.id.q_shortcut_2, R.id.q_shortcut_14 },
				{ LauncherProHandleView.class, R.id.q_shortcut_3, R.id.q_shortcut_15 },
				{ SenseUIHandleView.class, R.id.q_shortcut_12_iv, R.id.q_shortcut_11 },
				{ TextImageShortcutHandleView.class, R.id.q_shortcut_7, R.id.q_shortcut_10 },
				{ PandaHomeHandleView.class, R.id.q_shortcut_20, R.id.q_shortcut_16 },
				{ PandaHomeHandleView.class, R.id.q_shortcut_20, R.id.q_shortcut_16 } };
		for (int style = 0; style < 6; style++) {
			HomeScreenTest.icon(launcher, "Dock style").performClick();
			assertEquals(launcher.getString(R.string.main_dock_style_change_success, names[style]), ShadowToast.getTextOfLatestToast());
			Phone.settle(launcher);
			assertTrue(((Class<?>) docks[style][0]).isInstance(launcher.findViewById(R.id.dock_handle)));
			View app = launcher.findViewById((Integer) docks[style][1]), tray = launcher.findViewById((Integer) docks[style][2]);
			assertTrue(app.isShown() && tray.isShown());
			int icon = ((TextView) HomeScreenTest.icon(launcher, "Calculator")).getCompoundDrawables()[1].getBounds().width();
			assertTrue("as large as an app's icon", iconWidth(app) * 4 >= icon * 3 && iconWidth(tray) * 4 >= icon * 3);
			assertTrue("the tray shows its name or a sign", tray instanceof TextView || signed(tray));
			assertTrue("HTC's add shows a sign", style != 2 || signed(launcher.findViewById(R.id.q_shortcut_13)));
			app.performClick();
			assertNotNull(Shadows.shadowOf(launcher).getNextStartedActivity());
			tray.performClick();
			assertTrue(launcher.getDrawer().isDrawerOpen());
			launcher.closeDrawer(false);
		}
	}

	private static int iconWidth(View slot) {
		return slot instanceof ImageView ? ((ImageView) slot).getDrawable().getIntrinsicWidth()
				: ((TextView) slot).getCompoundDrawables()[1].getBounds().width();
	}

	/** The picture of an image slot has a sign: another colour in its middle than at its edge. */
	private static boolean signed(View slot) {
		Drawable d = ((ImageView) slot).getDrawable().getConstantState().newDrawable();
		Bitmap drawn = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
		d.draw(new Canvas(drawn));
		return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2) != drawn.getPixel(2, 2);
	}

	@Test
	public void pickedMainDockItemLandsAndWorks() {
		Launcher launcher = Phone.home();
		AddToHomeTest.pick(launcher, 1).findViewById(R.id.shortcut_pick).performClick();
		ShadowActivity.IntentForResult picker = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
		String name = launcher.getString(R.string.main_dock_shortcut_name);
		assertFalse(java.util.Arrays.asList(launcher.getResources().getStringArray(R.array.main_dock_shortcuts)).contains(name)); // not the name of one of its items
		launcher.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, name));
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		String title = launcher.getString(R.string.main_dock_wallpaper_move_name);
		assertEquals(Integer.valueOf(1009), LauncherProviderTest.rows().get(title));
		boolean moved = PandaSettings.getInstance().isMainDockWallpaper();
		HomeScreenTest.icon(launcher, title).performClick();
		assertEquals(!moved, PandaSettings.getInstance().isMainDockWallpaper());
	}

	@Test
	public void allAppsItemOpensTheDrawer() {
		Launcher launcher = Phone.home();
		HomeScreenTest.icon(launcher, "All apps").performClick();
		assertTrue(launcher.getDrawer().isDrawerOpen());
	}

	/** A finger's slide up from the default dock's tray button to above it opens the drawer. */
	@Test
	public void slideUpFromTheTrayOpensTheDrawer() {
		Launcher launcher = Phone.home();
		View tray = launcher.findViewById(R.id.q_shortcut_16);
		assertTrue(Phone.whole(tray));
		int[] at = HomeScreenTest.center(tray);
		long t = android.os.SystemClock.uptimeMillis();
		View window = tray.getRootView();
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		for (int step = 1; step <= 8; step++)
			window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 20, android.view.MotionEvent.ACTION_MOVE, at[0], at[1] - step * 20, 0));
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 180, android.view.MotionEvent.ACTION_UP, at[0], at[1] - 160, 0));
		Phone.settle(launcher);
		assertTrue(launcher.getDrawer().isDrawerOpen());
	}
}
