/*
 * Starts the launcher, maps each Slider found directly under the drag layer from its side to its
 * content adapter's item count, and compares that map with the expected sides and counts.
 */
package com.nd.android.pandahome2.dockbar;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.ViewGroup;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahomepro.R;

/** On the first start the launcher shows edge bars 1 and 2 with their default items (Wi-Fi, manage apps, settings; two live folders). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class DockBarsTest {

	@Test
	public void firstStartShowsTwoBarsWithDefaults() {
		Launcher launcher = Phone.home();
		ViewGroup dragLayer = (ViewGroup) launcher.findViewById(R.id.drag_layer);
		Map<Integer, Integer> items = new HashMap<Integer, Integer>();
		for (int i = 0; i < dragLayer.getChildCount(); i++)
			if (dragLayer.getChildAt(i) instanceof Slider) {
				Slider bar = (Slider) dragLayer.getChildAt(i);
				items.put(bar.side, ((DockBarAppsView) bar.getContent()).getAdapter().getCount());
			}
		Map<Integer, Integer> expected = new HashMap<Integer, Integer>();
		expected.put(1, 3);
		expected.put(2, 2);
		// HashMap equality ignores the order of the drag layer's children but fails on any extra
		// side, and a second Slider on the same side would overwrite the first one's count.
		assertEquals(expected, items);
	}
}
