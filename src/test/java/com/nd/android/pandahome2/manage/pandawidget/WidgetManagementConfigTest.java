/*
 * Checks which installed widget providers the widget config counts as its own, and what it writes
 * into a theme broadcast for one widget. Four providers are installed through the Robolectric
 * shadow of AppWidgetManager before the config singleton is fetched. The broadcast is then filled
 * for one widget and its boolean extras are read back.
 */
package com.nd.android.pandahome2.manage.pandawidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;

import com.nd.android.pandahome2.PandaAppUtils;

/**
 * The rules of the own widgets' skin settings that the theme broadcast carries.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetManagementConfigTest {

	/**
	 * Builds provider info whose component is the given package plus ".Provider"; no other field
	 * is set.
	 */
	private static AppWidgetProviderInfo provider(String pkg) {
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(pkg, pkg + ".Provider");
		return info;
	}

	/** Only the app's own widget families count, and a broadcast for one widget marks that one alone. */
	@Test
	public void widgetStatesForOneWidget() {
		PandaAppUtils.setAppContext(RuntimeEnvironment.getApplication());
		AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		for (String pkg : new String[] { "com.nd.android.widget.weather", "com.nd.android.widget.memo",
				"com.nd.android.widget.clockweather", "com.example.other" })
			shadowOf(manager).addInstalledProvider(provider(pkg));
		WidgetManagementConfig config = WidgetManagementConfig.getInstance();
		// Of the four installed providers, exactly two are expected to count.
		assertEquals(2, config.getWidgetProviders().size());

		Intent intent = new Intent();
		config.putWidgetState(intent, "com.nd.android.widget.memo");
		// A default of false means only a stored true passes.
		assertTrue(intent.getBooleanExtra("com.nd.android.widget.memo", false));
		// A default of true means the extra must be present and set to false.
		assertFalse(intent.getBooleanExtra("com.nd.android.widget.weather", true));
		// The foreign provider gets no extra at all, not even false.
		assertFalse(intent.hasExtra("com.example.other"));
	}
}
