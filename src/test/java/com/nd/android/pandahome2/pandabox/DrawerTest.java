/*
 * Two drawer tests under native graphics, which lets drawables paint real pixels. The first checks
 * the open state, the all-apps tab and its labels, measures the contrast of an unselected tab's
 * text against the tab bar, then reapplies the theme and closes the drawer. The second taps the
 * software manager button while Robolectric refuses unresolvable activity starts.
 */
package com.nd.android.pandahome2.pandabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.pandabox.view.AllAppsSlidingView;
import com.nd.android.pandahomepro.R;

/** The drawer opens from the home screen on its all-apps tab, its other tabs' names readable, takes the theme again, and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class DrawerTest {

	@Test
	public void opensOnAllAppsAndCloses() {
		Launcher launcher = AllAppsTest.open();
		PandaBoxDrawer drawer = launcher.getDrawer();
		assertTrue(drawer.isDrawerOpen());
		assertEquals(View.VISIBLE, drawer.getVisibility());
		assertTrue(drawer.allAppsTab.isChecked());
		AllAppsSlidingView apps = (AllAppsSlidingView) drawer.findViewById(R.id.all_apps_view);
		assertTrue(labels(apps).contains("Calculator"));
		// The drawable is copied from its constant state, so setting bounds on the copy leaves the
		// view's own background untouched.
		android.graphics.drawable.Drawable tabBar = drawer.findViewById(R.id.panda_box_tab_header).getBackground().getConstantState().newDrawable();
		// The bar is painted into a 4x4 bitmap and its centre pixel (2,2) stands for the bar
		// colour.
		Bitmap bar = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		tabBar.setBounds(0, 0, 4, 4);
		tabBar.draw(new Canvas(bar));
		// Ratio of relative luminances, each plus 0.05: text at 1.0 on a bar at 0.1 gives
		// 1.05/0.15 = 7, well over 3. The text is on top, so it must be the lighter of the two.
		float contrast = (Color.luminance(drawer.categoryTab.getCurrentTextColor()) + 0.05f) / (Color.luminance(bar.getPixel(2, 2)) + 0.05f);
		assertTrue("an unselected tab's name reads on the tab bar: " + contrast, contrast >= 3);

		// The theme is applied again while the drawer is open, and the drawer must still close
		// after that.
		drawer.applyTheme();
		launcher.closeDrawer(false);
		Phone.settle(launcher);
		assertFalse(drawer.isDrawerOpen());
		assertEquals(View.GONE, drawer.getVisibility());
	}

	/** Outside Chinese the software manager button hands over to the store; on a phone without one the drawer stays. */
	@Test
	public void softwareManagerWithoutStoreKeepsDrawer() {
		Launcher launcher = AllAppsTest.open();
		// With activity checking on, starting an intent that no installed activity resolves
		// throws, so no store can open and the drawer must stay open.
		org.robolectric.Shadows.shadowOf(launcher.getApplication()).checkActivities(true);
		Phone.tap(launcher.findViewById(R.id.panda_box_software_manager));
		Phone.settle(launcher);
		assertTrue(launcher.getDrawer().isDrawerOpen());
	}

	/**
	 * Labels follow the order of getItems; each item is cast to AppInfo.
	 */
	static java.util.List<String> labels(AllAppsSlidingView apps) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		for (Object app : apps.getItems())
			out.add(((com.nd.android.pandahome2.model2.AppInfo) app).getLabel());
		return out;
	}
}
