/*
 * Robolectric tests of the built-in widgets. The add-widget check asks the package manager which
 * activities answer the widget category action, then builds one descriptor and reads the result it
 * set. The web search checks put the widget on the desktop through Home.onDesktop and watch what
 * the host activity starts and which toast it shows. The brightness check starts the step activity
 * three times and reads the system settings after each start.
 */
package com.nd.android.pandahome2.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.widget.EditText;

import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.widget.baidu.BaiDuWidgetView;
import com.nd.android.pandahome2.widget.sysswitch.brightness.BrightnessActivity;
import com.nd.android.pandahomepro.R;

/**
 * The built-in widgets: their descriptors, the web search box, the brightness steps.
 */
@RunWith(RobolectricTestRunner.class)
public class BuiltInWidgetsTest {

	/**
	 * JUnit makes a new instance for each test, so this holds the application of the test being
	 * run.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The add-widget list finds the three descriptors by their action; each answers its name, package, xml and preview. */
	@Test
	public void descriptorsAnswerTheirWidget() {
		// Flags 0 add no filter, so every activity whose manifest filter declares the action is
		// listed.
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(new Intent("com.nd.android.pandahome.widget.category"), 0);
		Set<String> names = new HashSet<String>();
		// Names go into a set, so the checks below don't depend on the order of the list.
		for (ResolveInfo r : found)
			names.add(r.activityInfo.name);
		assertTrue(names.contains("com.nd.android.pandahome2.widget.todayhot.TodayHotWidgetActivity"));
		assertTrue(names.contains("com.nd.android.pandahome2.widget.memoryclean.MemoryCleanWidgetActivity"));
		assertTrue(names.contains("com.nd.android.pandahome2.widget.baidu.BaiDuWidgetChooseActivity"));

		// The intent carries both the action and the component, as the home would send it.
		Intent open = new Intent("com.nd.android.pandahome.widget.category").setClassName(app, "com.nd.android.pandahome2.widget.todayhot.TodayHotWidgetActivity");
		// Only onCreate runs; the descriptor has to set its result and finish inside it, as the
		// next lines check.
		Activity descriptor = Robolectric.buildActivity(com.nd.android.pandahome2.widget.todayhot.TodayHotWidgetActivity.class, open).create().get();
		assertTrue(descriptor.isFinishing());
		Intent result = shadowOf(descriptor).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(descriptor).getResultCode());
		assertEquals("Today hot", result.getStringExtra("widget_name"));
		assertEquals(app.getPackageName(), result.getStringExtra("widget_package"));
		// Each array has one entry, the 4x3 layout and its preview.
		assertArrayEquals(new int[] { R.xml.todayhot_4x3 }, result.getIntArrayExtra("widget_layout_resource"));
		assertArrayEquals(new int[] { R.drawable.widget_todayhot_preview_4x3 }, result.getIntArrayExtra("widget_preview_resource"));
	}

	/** On the home, the web search widget opens the search engine's page for the trimmed words; empty words open nothing. */
	@Test
	@Config(application = Phone.class)
	public void webSearchOpensResultsPage() {
		// Item type 1017 is placed in a 4x1 span at the first screen's top left.
		BaiDuWidgetView view = Home.onDesktop(1017, 4, 1, BaiDuWidgetView.class);
		// The widget's context is the host activity, so its shadow records the activities the
		// widget starts.
		Activity host = (Activity) view.getContext();
		EditText words = (EditText) view.findViewById(R.id.et_key_word);

		// Two spaces trim to empty words, so the click must start nothing and
		// getNextStartedActivity returns null.
		words.setText("  ");
		view.findViewById(R.id.im_btn_search).performClick();
		assertNull(shadowOf(host).getNextStartedActivity());

		words.setText(" panda home ");
		view.findViewById(R.id.im_btn_search).performClick();
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("m1.baidu.com", open.getData().getHost());
		// The query parameter comes back decoded, keeping the inner space while the outer spaces
		// are gone.
		assertEquals("panda home", open.getData().getQueryParameter("word"));
	}

	/** Words pasted into the empty web search box beyond its 38 characters are refused with the limit shown. */
	@Test
	@Config(application = Phone.class)
	public void webSearchRefusesOverlongPaste() {
		BaiDuWidgetView view = Home.onDesktop(1017, 4, 1, BaiDuWidgetView.class);
		EditText words = (EditText) view.findViewById(R.id.et_key_word);
		// Replacing the empty range at 0 inserts the text as a paste does, so the field's input
		// filters see all 40 characters at once.
		words.getText().replace(0, 0, "panda home widgets and themes for phones");
		assertEquals("The search words are too long", ShadowToast.getTextOfLatestToast());
		// Holds whether the filter drops the paste or cuts it down to 38.
		assertTrue(words.length() <= 38);
	}

	/** The brightness step goes 60 %, 100 %, 30 %, then 60 % again, and leaves automatic brightness. */
	@Test
	public void brightnessCyclesThreeSteps() {
		// The test starts in automatic mode at 153, which is 60 % of 255.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 153);
		int[] seen = new int[3];
		for (int i = 0; i < 3; i++) {
			// Each start runs onCreate only, which moves brightness one step before the value is
			// read.
			Robolectric.buildActivity(BrightnessActivity.class).create();
			seen[i] = Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
		}
		// The steps trace 153 to 255 (100 %), then 77 (30 %, rounded from 76.5), then back to 153.
		assertArrayEquals(new int[] { 255, 77, 153 }, seen);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
				Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
	}
}
