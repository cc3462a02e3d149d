package com.nd.android.pandahome2.pandabox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.nd.android.launcher.CellInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.custom.widget.preview.WidgetCache;
import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;
import com.nd.android.pandahome2.pandabox.view.AllPandaWidgetSlidingView;
import com.nd.android.pandahomepro.R;

/**
 * P9: with no widget plug-ins installed, the widgets tab shows the built-in catalog; a widget
 * long-pressed there goes to the desktop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class WidgetsTabTest {

	@Test
	public void builtInCatalogShownAndDraggedToTheDesktop() {
		Launcher launcher = AllAppsTest.open();
		launcher.findViewById(R.id.all_widget_tab).performClick();
		Phone.settle(launcher);
		AllPandaWidgetSlidingView widgets = (AllPandaWidgetSlidingView) launcher.findViewById(R.id.all_widget_view);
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

		// the memory cleaner, long-pressed, stands on a free cell and is saved there
		int memory = 0;
		while (!((AppWidgetInfo) shown.get(memory)).className.endsWith("MemoryCleanWidgetActivity"))
			memory++;
		CellInfo cell = new CellInfo();
		cell.cellX = 1;
		cell.cellY = 2;
		while (!launcher.findEmptyCell(cell, cell.rank))
			cell.rank++;
		AllAppsTest.drag(launcher, widgets.getItemAt(memory), cell, android.view.MotionEvent.ACTION_UP);
		assertNotNull(launcher.getWorkspace().getViewForTag(shown.get(memory)));
		assertNotNull(AllAppsTest.desktopCell(launcher, "itemType=10000 and screen=?", "" + cell.rank));
	}
}
