package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
import org.robolectric.util.ReflectionHelpers;

/** L11: a long press with the shortcut menu on shows the circle menu; "rename" retitles the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class ShortCutMenuTest {

	@Test
	public void renameFromTheCircleMenuRetitlesTheApp() {
		PandaSettings.getInstance().setShortcutMenuOpen(true);
		Launcher launcher = Phone.home();
		View calculator = HomeScreenTest.icon(launcher, "Calculator");
		long id = ((ItemInfo) calculator.getTag()).id;
		Phone.touchMode(launcher);
		int[] at = HomeScreenTest.center(calculator);
		CellLayout layout = (CellLayout) calculator.getParent();
		int[] origin = new int[2];
		layout.getLocationInWindow(origin);
		long t = SystemClock.uptimeMillis();
		layout.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] - origin[0], at[1] - origin[1], 0));
		launcher.onLongClick(layout);
		ShortCutMenu menu = ReflectionHelpers.getField(launcher.getDragLayer(), "shortcutMenu");
		assertEquals(true, menu.isShowing());

		menu.onIndexChanged(6);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) Shadows.shadowOf(rename).getView()).setText("Sums");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle(launcher);
		assertNotNull(HomeScreenTest.icon(launcher, "Sums"));
		assertEquals(Integer.valueOf(0), LauncherProviderTest.rows().get("Sums"));
	}
}
