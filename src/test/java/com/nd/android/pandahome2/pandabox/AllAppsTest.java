package com.nd.android.pandahome2.pandabox;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.pandabox.view.AllAppsSlidingView;
import com.nd.android.pandahomepro.R;

/** P2: the all-apps tab sorts by name (arrange type 1/5) and starts the app tapped. */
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

	/** Starts the home screen and opens the drawer from its menu ("apps"). */
	static Launcher open() {
		Launcher launcher = Phone.home();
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
