package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * From the home screen: the desktop shows the installed apps; the drawer opens; an app is added,
 * dragged to another cell and dragged onto the delete zone; a folder is made; and what was placed
 * is read back from launcher.db when the activity is made again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class HomeScreenTest {

	/**
	 * An app widget dragged onto an edge bar's handle and let go there is back on its screen, with no drag left
	 * pending, and dragged again it lands on the cell it is dropped on.
	 */
	@Test
	public void appWidgetLetGoOnAnEdgeBarGoesBack() {
		Launcher launcher = Phone.home();
		com.nd.android.pandahome2.widget.Home.waitFor(() -> !launcher.isWorkspaceLocked());
		launcher.getWorkspace().setCurrentScreen(0);
		android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(launcher);
		android.appwidget.AppWidgetProviderInfo provider = new android.appwidget.AppWidgetProviderInfo();
		provider.provider = new android.content.ComponentName("com.example.weather", "com.example.weather.Widget");
		provider.minWidth = 100;
		provider.minHeight = 50;
		provider.providerInfo = new android.content.pm.ActivityInfo();
		provider.providerInfo.packageName = "com.example.weather";
		provider.providerInfo.name = "com.example.weather.Widget";
		provider.providerInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		provider.providerInfo.applicationInfo.packageName = "com.example.weather";
		org.robolectric.Shadows.shadowOf(manager).addInstalledProvider(provider);
		int appWidgetId = launcher.getAppWidgetHost().allocateAppWidgetId();
		org.robolectric.Shadows.shadowOf(manager).bindAppWidgetId(appWidgetId, provider.provider);
		launcher.sendBroadcast(new Intent("com.nd.android.pandahome.WIDGET_INSTALL").putExtra("add_widget", true)
				.putExtra("add_widget_intent_data", new Intent().putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)));
		com.nd.android.pandahome2.widget.Home.waitFor(() -> BroadcastsTest.widget(launcher, appWidgetId) != null);
		View widget = BroadcastsTest.widget(launcher, appWidgetId);
		View handle = find(launcher.getDragLayer(), com.nd.android.pandahome2.dockbar.DockBarHandleView.class);
		assertTrue("an edge bar's handle shown whole", handle != null && Phone.whole(handle));

		dragTo(launcher, widget, center(handle));
		assertTrue("the widget is back on its screen", widget.isShown() && widget.getParent() == launcher.getWorkspace().getChildAt(0));
		assertFalse(DragLayer.isDragging || DragLayer.dropPending);
		CellInfo target = new CellInfo();
		target.cellX = -1;
		assertTrue(launcher.findEmptyCell(target, 0));
		drag(launcher, widget, target);
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) widget.getLayoutParams();
		assertTrue("dragged again, it lands on the cell", lp.cellX == target.cellX && lp.cellY == target.cellY);
	}

	/** The first view of the class under the view, or null. */
	static View find(View view, Class<?> type) {
		if (type.isInstance(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void desktopShowsInstalledAppsAndTheDrawerOpens() {
		Launcher launcher = Phone.home();
		assertNotNull(icon(launcher, "Calculator"));
		View clock = ((ViewGroup) launcher.getWorkspace().getChildAt(2)).getChildAt(1);
		android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(clock.getWidth(), clock.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		clock.draw(new android.graphics.Canvas(drawn));
		int edge = Math.min(clock.getWidth(), clock.getHeight()) * 2 / 5;
		assertTrue("the clock's dial fills its cells", clock instanceof AnalogClock && android.graphics.Color.alpha(drawn.getPixel(clock.getWidth() / 2 - edge, clock.getHeight() / 2)) > 0);
		launcher.showAllApps();
		assertTrue(launcher.getDrawer().isDrawerOpen());
	}

	/** A theme apply sets the no-restore flag: the home screen made again skips that one restore of its screens. */
	@Test
	public void remadeAfterThemeApplySkipsOneRestore() {
		ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
		Phone.settle(controller.get());
		com.nd.android.pandahome2.PandaSettings.getInstance().setNoRestoreFlag(true);
		controller.recreate();
		assertFalse(com.nd.android.pandahome2.PandaSettings.getInstance().isNoRestoreFlag());
	}

	@Test
	public void placedItemsMoveDeleteAndSurviveRecreation() {
		ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
		Launcher launcher = controller.get();
		Phone.settle(launcher);
		Workspace workspace = launcher.getWorkspace();
		workspace.setCurrentScreen(0);
		CellInfo cell = new CellInfo();
		cell.cellX = -1;
		assertTrue(launcher.findEmptyCell(cell, workspace.getCurrentScreen()));
		launcher.addIntentToScreen(launcher, new Intent().setClassName("com.android.contacts",
				"com.android.contacts.DialtactsActivity"), cell, false);
		View phone = icon(launcher, "Phone");
		AppInfo info = (AppInfo) phone.getTag();
		assertEquals(cell.cellX, row(launcher, info.id, "cellX"));

		// drag it to the next free cell: the view and its row move there
		CellInfo target = new CellInfo();
		target.cellX = -1;
		assertTrue(launcher.findEmptyCell(target, workspace.getCurrentScreen()));
		drag(launcher, phone, target);
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) phone.getLayoutParams();
		assertTrue(lp.cellX != cell.cellX || lp.cellY != cell.cellY);
		assertEquals(lp.cellX, row(launcher, info.id, "cellX"));
		assertEquals(lp.cellY, row(launcher, info.id, "cellY"));

		FolderItemInfo folder = launcher.addFolder(false, new FolderInfo());
		controller.recreate();
		launcher = controller.get();
		Phone.settle(launcher);
		assertNotNull(icon(launcher, "Phone"));
		assertNotNull(launcher.getWorkspace().getViewForTag(launcher.getModel().findFolderById(folder.id)));

		// dropped on the delete zone, the app leaves the screen and launcher.db
		View dragged = icon(launcher, "Phone");
		long id = ((ItemInfo) dragged.getTag()).id;
		View deleteZone = launcher.findViewById(com.nd.android.pandahomepro.R.id.delete_zone);
		dragTo(launcher, dragged, center(deleteZone));
		assertNull(icon(launcher, "Phone"));
		assertEquals(-1, row(launcher, id, "cellX"));
	}

	/**
	 * A desktop widget (the memory cleaner) held still past the long-press time and lifted stays on its cell and
	 * ends the drag it started (DragLayer.isDragging is static: every home reads it), so a pinch opens the screen
	 * preview; held and moved, it lands on the cell it is dropped on.
	 */
	@Test
	public void widgetHeldStillStaysAndDragsAfter() {
		com.nd.android.launcher.multitouch.PreviewEditController.previewShowing = false;
		Launcher launcher = Phone.home();
		View widget = (View) com.nd.android.pandahome2.widget.Home.addWidget(launcher, "Memory cleaner").getParent();
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) widget.getLayoutParams();
		int cellX = lp.cellX, cellY = lp.cellY;
		ShortCutMenuTest.longPress(launcher, widget);
		Phone.settle(launcher);
		assertTrue(widget.isShown() && widget.getParent() == launcher.getCurrentScreen());
		assertEquals(cellX, lp.cellX);
		assertEquals(cellY, lp.cellY);
		assertFalse(DragLayer.isDragging);

		ScreenPreviewTest.pinchIn(launcher.getWorkspace());
		Phone.settle(launcher);
		assertTrue(com.nd.android.launcher.multitouch.PreviewEditController.previewShowing);
		launcher.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		launcher.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));

		CellInfo target = new CellInfo();
		target.cellX = -1;
		assertTrue(launcher.findEmptyCell(target, launcher.getWorkspace().getCurrentScreen()));
		drag(launcher, widget, target);
		assertEquals(target.cellX, lp.cellX);
		assertEquals(target.cellY, lp.cellY);
		assertEquals(target.cellX, row(launcher, ((ItemInfo) widget.getTag()).id, "cellX"));
		assertTrue(widget.isShown());
	}

	/** The icon with the title on any screen, or null. */
	public static View icon(Launcher launcher, String title) {
		Workspace workspace = launcher.getWorkspace();
		for (int i = 0; i < workspace.getChildCount(); i++) {
			ViewGroup screen = (ViewGroup) workspace.getChildAt(i);
			for (int j = 0; j < screen.getChildCount(); j++) {
				View child = screen.getChildAt(j);
				if (child instanceof BubbleTextView && title.contentEquals(((BubbleTextView) child).getText())) {
					return child;
				}
			}
		}
		return null;
	}

	/** A column of the favorites row with the id, -1 when there is no such row. */
	static int row(Launcher launcher, long id, String column) {
		Cursor c = launcher.getContentResolver().query(LauncherFavorites.getFavoriteUri(id, false), null, null,
				null, null);
		try {
			return c.moveToFirst() ? c.getInt(c.getColumnIndexOrThrow(column)) : -1;
		} finally {
			c.close();
		}
	}

	public static int[] center(View view) {
		int[] xy = new int[2];
		view.getLocationInWindow(xy);
		return new int[] { xy[0] + view.getWidth() / 2, xy[1] + view.getHeight() / 2 };
	}

	/** Long-presses the icon and drags it to the empty cell of the current screen. */
	static void drag(Launcher launcher, View icon, CellInfo target) {
		Phone.settle(launcher);
		CellLayout layout = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentScreen());
		int[] point = new int[2];
		layout.cellToPoint(target.cellX, target.cellY, point);
		int[] origin = new int[2];
		layout.getLocationInWindow(origin);
		dragTo(launcher, icon, new int[] { origin[0] + point[0] + layout.getCellWidth() / 2,
				origin[1] + point[1] + layout.getCellHeight() / 2 });
	}

	/**
	 * A finger on the icon: down, held past the long-press time, moved half way and on to each point in turn, lifted
	 * at the last.
	 */
	public static void dragTo(Launcher launcher, View icon, int[]... points) {
		Phone.settle(launcher);
		int[] from = center(icon);
		View window = launcher.getWindow().getDecorView();
		Phone.touchMode(launcher);
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
		ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		long at = SystemClock.uptimeMillis();
		for (int[] to : points) {
			window.dispatchTouchEvent(MotionEvent.obtain(t, at, MotionEvent.ACTION_MOVE, (from[0] + to[0]) / 2, (from[1] + to[1]) / 2, 0));
			window.dispatchTouchEvent(MotionEvent.obtain(t, at + 50, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
			from = to;
			at += 100;
		}
		window.dispatchTouchEvent(MotionEvent.obtain(t, at, MotionEvent.ACTION_UP, from[0], from[1], 0));
		Phone.settle(launcher);
	}
}
