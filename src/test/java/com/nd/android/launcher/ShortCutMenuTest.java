package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.nd.android.pandahome2.PandaSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** A long press with the shortcut menu on shows the circle menu; "rename" retitles the app for good. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class ShortCutMenuTest {

	@Test
	public void renameFromTheCircleMenuRetitlesTheApp() {
		Launcher launcher = Phone.home();
		ShortCutMenu menu = longPress(launcher, HomeScreenTest.icon(launcher, "Calculator"));
		assertEquals(true, menu.isShowing());

		tap(menu, 6);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) Shadows.shadowOf(rename).getView()).setText("Sums");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle(launcher);
		assertNotNull(HomeScreenTest.icon(launcher, "Sums"));
		assertEquals(Integer.valueOf(0), LauncherProviderTest.rows().get("Sums"));

		// the name stays on a new home and on its desktop's reload (the dock style item)
		launcher = Phone.home();
		tap(launcher, HomeScreenTest.icon(launcher, "Dock style"));
		Phone.settle(launcher);
		assertNotNull(HomeScreenTest.icon(launcher, "Sums"));
	}

	/** Holds a finger on the desktop icon past the long-press time and lifts it: the icon's circle menu shows. */
	public static ShortCutMenu longPress(Launcher launcher, View icon) {
		PandaSettings.getInstance().setShortcutMenuOpen(true);
		Phone.longPress(launcher, HomeScreenTest.center(icon));
		return ReflectionHelpers.getField(launcher.getDragLayer(), "shortcutMenu");
	}

	/** A finger's tap on the desktop icon, on its screen. */
	public static void tap(Launcher launcher, View icon) {
		launcher.getWorkspace().setCurrentScreen(((ItemInfo) icon.getTag()).screen);
		Phone.settle(launcher);
		Phone.touchMode(launcher);
		Phone.tap(icon);
		ShadowLooper.idleMainLooper();
	}

	/** Taps item {@code index} of the shown circle menu in its window, where each item's picture lies whole, apart from the next. */
	public static void tap(ShortCutMenu menu, int index) {
		View window = menu.menuView;
		ShortCutCircleItem[] items = ReflectionHelpers.getField(menu.menuView.getChildAt(0), "menuItems");
		for (int i = 0; i < items.length; i++) {
			float half = items[i].icon.getWidth() / 2f, x = items[i].offsetX, y = items[i].offsetY;
			assertTrue(items[i].title + " inside the window", x - half >= 0 && x + half <= window.getWidth() && y - half >= 0
					&& y + half <= window.getHeight());
			assertTrue(items[i].title + " apart", i == 0 || ShortCutCircleView.distance(x, y, items[i - 1].offsetX, items[i - 1].offsetY) >= 2 * half);
		}
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, items[index].offsetX, items[index].offsetY, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, items[index].offsetX, items[index].offsetY, 0));
		ShadowLooper.idleMainLooper();
	}
}
