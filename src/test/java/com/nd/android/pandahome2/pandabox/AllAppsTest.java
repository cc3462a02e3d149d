package com.nd.android.pandahome2.pandabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.launcher.CellInfo;
import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherFavorites;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.pandabox.view.AllAppsSlidingView;
import com.nd.android.pandahomepro.R;

/** The all-apps tab sorts by name (arrange type 1/5), starts the app tapped and hands one to the desktop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class AllAppsTest {

	@Test
	public void sortsByNameAndLaunchesTheTappedApp() {
		PandaSettings.getInstance().setAllAppArrangeType(1);
		Launcher launcher = open();
		AllAppsSlidingView apps = (AllAppsSlidingView) launcher.findViewById(R.id.all_apps_view);
		launcher.findViewById(R.id.all_apps_sort_title).performClick();
		assertEquals(5, PandaSettings.getInstance().getAllAppArrangeType());
		List<String> labels = DrawerTest.labels(apps);
		List<String> sorted = new ArrayList<String>(labels);
		Collections.sort(sorted, Collections.reverseOrder());
		assertEquals(sorted, labels);

		int calculator = labels.indexOf("Calculator");
		apps.performItemClick(null, calculator, calculator);
		Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
		assertEquals("com.android.calculator2", started.getComponent().getPackageName());
	}

	@Test
	public void eachSortButtonTogglesItsPairOfTypes() {
		Launcher launcher = open();
		View used = launcher.findViewById(R.id.all_apps_sort_used_times);
		View installed = launcher.findViewById(R.id.all_apps_sort_install_time);
		used.performClick();
		assertEquals(7, PandaSettings.getInstance().getAllAppArrangeType());
		used.performClick();
		assertEquals(3, PandaSettings.getInstance().getAllAppArrangeType());
		installed.performClick();
		assertEquals(6, PandaSettings.getInstance().getAllAppArrangeType());
		installed.performClick();
		assertEquals(2, PandaSettings.getInstance().getAllAppArrangeType());
	}

	/** A refresh that starts while another load runs returns at once and leaves that load's flag set. */
	@Test
	public void refreshDuringALoadKeepsItsLoadingFlag() {
		Launcher launcher = open();
		View view = launcher.findViewById(R.id.all_apps_layout);
		ReflectionHelpers.setField(view, "isLoading", true); // the first load is still going
		((Runnable) ReflectionHelpers.getField(view, "refreshTask")).run();
		assertTrue((Boolean) ReflectionHelpers.getField(view, "isLoading"));
	}

	/**
	 * An app long-pressed in the drawer goes to the desktop. A drag the system cancels leaves
	 * its drop pending; a new home after that draws and takes the app to a free cell of the top row,
	 * dropped on the cell's upper half, where it stays.
	 */
	@Test
	public void appDraggedFromTheDrawerStandsOnTheDesktop() {
		Phone.install("com.example.notes", "com.example.notes.Notes", "Notes");
		Launcher launcher = open();
		CellInfo cell = topRowCell(launcher);
		drag(launcher, notes(launcher), cell, MotionEvent.ACTION_CANCEL);
		assertNull(desktopCell(launcher, "title=?", "Notes"));

		launcher = open();
		launcher.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		drag(launcher, notes(launcher), cell, true, MotionEvent.ACTION_UP);
		String where = cell.cellX + "," + cell.cellY + "," + cell.rank;
		assertEquals(where, desktopCell(launcher, "title=?", "Notes"));
		assertEquals(where, desktopCell(Phone.home(), "title=?", "Notes"));
	}

	/** A free cell of the top row, from the second column and the first screen on. */
	static CellInfo topRowCell(Launcher launcher) {
		CellInfo cell = new CellInfo();
		cell.cellX = 1;
		while (!launcher.findEmptyCell(cell, cell.rank) || cell.cellY != 0) { // a cell of the top row
			cell.rank++;
			cell.cellY = 0;
		}
		return cell;
	}

	private static View notes(Launcher launcher) {
		AllAppsSlidingView apps = (AllAppsSlidingView) launcher.findViewById(R.id.all_apps_view);
		return apps.getItemAt(DrawerTest.labels(apps).indexOf("Notes"));
	}

	/** Long-presses the drawer's item and moves it to the cell of the screen cell.rank; the finger ends with {@code end}. */
	static void drag(Launcher launcher, View item, CellInfo cell, int end) {
		drag(launcher, item, cell, false, end);
	}

	/** As above; {@code upper}: the finger ends on the cell's upper half, below the delete zone. */
	static void drag(Launcher launcher, View item, CellInfo cell, boolean upper, int end) {
		launcher.getWorkspace().setCurrentScreen(cell.rank);
		Phone.settle(launcher);
		int[] to = Phone.cellCenter(launcher, cell);
		if (upper)
			to[1] = (to[1] + launcher.getDragLayer().getDeleteZoneTop()) / 2;
		int[] from = new int[2];
		item.getLocationInWindow(from);
		Phone.touchMode(launcher);
		DragLayer dragLayer = launcher.getDragLayer();
		long t = SystemClock.uptimeMillis();
		dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0] + item.getWidth() / 2, from[1] + item.getHeight() / 2, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ReflectionHelpers.callInstanceMethod(launcher.getDrawer(), "onAnimationEnd"); // the drawer's close ends, as on a device
		for (int step = 0; step < 2; step++) // a finger moves in several steps
			dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100 + step * 50, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
		dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, end, to[0], to[1], 0));
		Phone.settle(launcher);
	}

	/** "cellX,cellY,screen" of the first desktop row that matches, or null. */
	static String desktopCell(Launcher launcher, String where, String arg) {
		android.database.Cursor c = launcher.getContentResolver().query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI,
				new String[] { "cellX", "cellY", "screen" }, "container=-100 and " + where, new String[] { arg }, null);
		try {
			return c.moveToFirst() ? c.getInt(0) + "," + c.getInt(1) + "," + c.getInt(2) : null;
		} finally {
			c.close();
		}
	}

	/** Starts the home screen and opens the drawer from its menu ("apps"). */
	static Launcher open() {
		return open(Phone.home());
	}

	/** Opens the home's drawer from its menu ("apps"). */
	static Launcher open(Launcher launcher) {
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Shadows.shadowOf(launcher.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.layout_item_2).performClick();
		Phone.settle(launcher);
		// the host runs the open animation but doesn't tell the view it ended, as a device does
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(launcher.getDrawer(), "onAnimationEnd");
		Phone.settle(launcher);
		return launcher;
	}
}
