package com.nd.android.pandahome2.pandabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.database.Cursor;
import android.view.View;

import com.nd.android.launcher.CellInfo;
import com.nd.android.launcher.CellLayout;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherFavorites;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.custom.widget.preview.WidgetCache;
import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;
import com.nd.android.pandahome2.custom.widget.util.PandaWidgetViewContainer;
import com.nd.android.pandahome2.pandabox.view.AllPandaWidgetSlidingView;
import com.nd.android.pandahomepro.R;

/**
 * With no widget plug-ins installed, the widgets tab shows the built-in catalog; a widget
 * long-pressed there goes to the desktop, each time as a new one, and stays there when the home
 * is made again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class WidgetsTabTest {

	@Test
	public void builtInCatalogShownAndDraggedToTheDesktop() {
		Launcher launcher = Phone.home();
		AllPandaWidgetSlidingView widgets = widgetsTab(launcher);
		java.util.List<Object> shown = new java.util.ArrayList<Object>();
		for (int i = 0; i < widgets.getAdapter().getCount(); i++)
			shown.add(widgets.getAdapter().getItem(i));
		int catalog = 0;
		for (Object entry : WidgetCache.getInstance(launcher).getCatalog())
			if (((AppWidgetInfo) entry).className.length() > 0) {
				assertTrue(shown.contains(entry));
				catalog++;
			}
		assertTrue(catalog > 0);
		int[] size = new int[2], name = new int[2]; // a widget's size and the next one's name in a row stand apart
		widgets.getItemAt(0).findViewById(R.id.widget_specification).getLocationInWindow(size);
		widgets.getItemAt(1).findViewById(R.id.widget_name).getLocationInWindow(name);
		assertTrue(size[0] + widgets.getItemAt(0).findViewById(R.id.widget_specification).getWidth() < name[0]);

		// the memory cleaner, long-pressed twice, stands on a free cell and next to it (a new widget each time)
		int memory = 0;
		while (!((AppWidgetInfo) shown.get(memory)).className.endsWith("MemoryCleanWidgetActivity"))
			memory++;
		CellInfo cell = new CellInfo();
		cell.cellX = 1;
		cell.cellY = 2;
		while (!launcher.findEmptyCell(cell, cell.rank))
			cell.rank++;
		AllAppsTest.drag(launcher, widgets.getItemAt(memory), cell, android.view.MotionEvent.ACTION_UP);
		AllAppsTest.drag(launcher, widgetsTab(launcher).getItemAt(memory), cell, android.view.MotionEvent.ACTION_UP);

		// each saved on its own cell under its own widget id, where the home made again shows it
		CellLayout screen = (CellLayout) Phone.home().getWorkspace().getChildAt(cell.rank);
		Cursor rows = launcher.getContentResolver().query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI,
				new String[] { "cellX", "cellY", "appWidgetId" }, "itemType=10000 and screen=" + cell.rank, null, null);
		assertEquals(2, rows.getCount());
		while (rows.moveToNext()) {
			String widget = null;
			for (int i = 0; i < screen.getChildCount(); i++) {
				View child = screen.getChildAt(i);
				CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
				if (child instanceof PandaWidgetViewContainer && lp.cellX == rows.getInt(0) && lp.cellY == rows.getInt(1))
					widget = ((AppWidgetInfo) child.getTag()).appWidgetId + " " + ((AppWidgetInfo) child.getTag()).className;
			}
			assertEquals(rows.getInt(2) + " " + ((AppWidgetInfo) shown.get(memory)).className, widget);
		}
		rows.close();
	}

	/** On both pages each entry's picture and name stand whole inside the tab (cells of its final height). */
	@Test
	public void everyEntryShowsWholeOnBothPages() {
		Launcher launcher = Phone.home();
		AllPandaWidgetSlidingView widgets = widgetsTab(launcher);
		int[] tab = new int[2];
		widgets.getLocationInWindow(tab);
		for (int page = 0; page < 2; page++) {
			if (page == 1) { // a finger slides the tab to its next page
				Phone.slideLeft(widgets);
				for (int i = 0; i < 100; i++) {
					org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
					widgets.computeScroll();
				}
				assertEquals(1, widgets.getCurrentPage());
			}
			for (int i = page * 4; i < Math.min(page * 4 + 4, widgets.getAdapter().getCount()); i++)
				for (int part : new int[] { R.id.widget_preview, R.id.widget_name }) { // picture and name inside the tab
					View view = widgets.getItemAt(i).findViewById(part);
					int[] at = new int[2];
					view.getLocationInWindow(at);
					assertTrue(i + " " + at[1] + "+" + view.getHeight(), Phone.whole(view) && at[0] >= tab[0] && at[1] >= tab[1]
							&& at[0] + view.getWidth() <= tab[0] + widgets.getWidth() && at[1] + view.getHeight() <= tab[1] + widgets.getHeight());
				}
		}
	}

	/** The home's drawer opened on the widgets tab, the tab tapped by a finger. */
	private static AllPandaWidgetSlidingView widgetsTab(Launcher launcher) {
		AllAppsTest.open(launcher);
		android.widget.TextView tab = (android.widget.TextView) launcher.findViewById(R.id.all_widget_tab);
		assertTrue(Phone.whole(tab));
		assertEquals(launcher.getString(R.string.panda_box_tab_widgets), tab.getText().toString());
		Phone.tap(tab);
		Phone.settle(launcher);
		return (AllPandaWidgetSlidingView) launcher.findViewById(R.id.all_widget_view);
	}
}
