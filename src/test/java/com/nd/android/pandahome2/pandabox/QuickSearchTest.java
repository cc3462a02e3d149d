/*
 * Two tests. The first presses the drawer's search button, builds the search screen from the
 * intent the launcher started, clicks one letter group and reads the labels of the result view.
 * The second checks the pinyin conversion that Chinese names are matched by.
 */
package com.nd.android.pandahome2.pandabox;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.widget.GridView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.launcher.multitouch.util.PinyinHelper;
import com.nd.android.pandahome2.pandabox.activity.AppSearchActivity;
import com.nd.android.pandahome2.pandabox.view.AllAppsSlidingView;
import com.nd.android.pandahomepro.R;

/** The drawer's search button opens the letter groups; "M-N-O" lists the apps whose names start with M, N or O. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class QuickSearchTest {

	@Test
	public void letterGroupFindsApps() {
		Launcher launcher = AllAppsTest.open();
		launcher.findViewById(R.id.panda_box_quick_search).performClick();
		// The search screen is started with a plain start, so the test builds it itself from that
		// intent.
		Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
		AppSearchActivity search = Robolectric.buildActivity(AppSearchActivity.class, started).setup().get();
		Phone.settle(search);

		GridView groups = (GridView) search.findViewById(R.id.panda_box_quick_search_app_name);
		// The letter grid holds nine groups.
		assertEquals(9, groups.getAdapter().getCount());
		// Position 4 is the fifth group, M-N-O; it is passed as both position and id.
		groups.performItemClick(null, 4, 4);
		Phone.settle(search);
		List<String> found = DrawerTest.labels((AllAppsSlidingView) search.findViewById(R.id.panda_box_quick_search_app_result));
		// Sorting makes the check independent of the order the result view lists its apps in.
		Collections.sort(found);
		assertEquals(Arrays.asList("Messaging", "Music"), found);
	}

	/** Chinese names are matched by their pinyin: 地图 (maps) falls under D. */
	@Test
	public void chineseNamesByPinyin() {
		// The expected text is lowercase, with no tone marks and no separator between syllables.
		assertEquals("ditu", PinyinHelper.toPinyin("地图"));
	}
}
