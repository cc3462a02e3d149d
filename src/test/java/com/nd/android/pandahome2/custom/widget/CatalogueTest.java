/*
 * Reads the widget catalog and the widget profile XML through their loaders and checks the first
 * entry of each against fixed values, so a change to either resource or to a loader's field
 * mapping fails here.
 */
package com.nd.android.pandahome2.custom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.nd.android.pandahome2.custom.widget.preview.PandaWidgetCatalogItem;
import com.nd.android.pandahome2.custom.widget.preview.PandaWidgetCatalogLoader;
import com.nd.android.pandahome2.custom.widget.preview.PandaWidgetConfigLoader;
import com.nd.android.pandahome2.custom.widget.preview.WidgetPreviewInfo;
import com.nd.android.pandahomepro.R;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
	@Test
	public void catalogueAndProfileRead() {
		List items = PandaWidgetCatalogLoader.loadCatalog(RuntimeEnvironment.getApplication());
		// The catalog resource yields six rows; adding or removing a row changes this count.
		assertEquals(6, items.size());
		PandaWidgetCatalogItem first = (PandaWidgetCatalogItem) items.get(0);
		assertEquals(1, first.getWidgetId());
		assertEquals("com.nd.android.pandahomepro", first.getLabel());
		assertEquals("com.nd.android.pandahome2.widget.todayhot.TodayHotWidgetActivity", first.getClassName());
		// Each accessor is checked against the exact value it returns for the first row, and here
		// those values are resource ids.
		assertEquals(R.drawable.widget_todayhot_preview_4x3, first.getSpanX());
		assertEquals(R.string.todayhot_widget_name, first.getSpanY());
		assertTrue(first.isEnabled());
		// The profile is parsed from the R.xml.panda_widget resource, separately from the catalog.
		List profile = PandaWidgetConfigLoader.loadPandaWidgets(RuntimeEnvironment.getApplication(), R.xml.panda_widget);
		WidgetPreviewInfo w = (WidgetPreviewInfo) profile.get(0);
		assertEquals(1, w.getWidgetId());
		assertEquals("com.nd.android.widget.pandahome.flashlight", w.getLabel());
		assertEquals(R.string.widget_flashlight, w.getCellCount());
		// Placement is read from public fields: screen 1, row 3, four cells wide.
		assertEquals(1, w.screen);
		assertEquals(3, w.cellY);
		assertEquals(4, w.spanX);
	}
}
