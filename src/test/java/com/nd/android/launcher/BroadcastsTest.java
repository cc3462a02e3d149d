/*
 * Tests two broadcasts on the launcher that Phone.home starts. The first installs a fake weather
 * widget provider in the shadow AppWidgetManager, binds a fresh id to it and sends WIDGET_INSTALL
 * with that id. It then polls screen 0 through widget() until a view for the id shows and checks
 * its stored row. The second deletes Calculator's favorites row behind the desktop's back and
 * checks that only the theme-apply broadcast makes the icon go.
 */
package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;

import com.nd.android.pandahome2.widget.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The launcher's broadcasts add an app widget and redraw the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class BroadcastsTest {

	/** The widget's broadcast, once the desktop is bound, shows it on the current screen 0, found by its id. */
	@Test
	public void widgetInstallAddsTheWidget() {
		Launcher launcher = Phone.home();
		Home.waitFor(() -> !launcher.isWorkspaceLocked());
		// The screen is set to 0 because widget() searches only the workspace's first child.
		launcher.getWorkspace().setCurrentScreen(0);
		ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(launcher));
		AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
		provider.provider = new ComponentName("com.example.weather", "com.example.weather.Widget");
		provider.minWidth = 100;
		provider.minHeight = 50;
		provider.providerInfo = new ActivityInfo();
		provider.providerInfo.packageName = "com.example.weather";
		provider.providerInfo.name = "com.example.weather.Widget";
		provider.providerInfo.applicationInfo = new ApplicationInfo();
		provider.providerInfo.applicationInfo.packageName = "com.example.weather";
		// The provider is installed before bindAppWidgetId names its component, and the id comes
		// from the launcher's own widget host.
		widgets.addInstalledProvider(provider);
		int appWidgetId = launcher.getAppWidgetHost().allocateAppWidgetId();
		widgets.bindAppWidgetId(appWidgetId, provider.provider);

		// The id travels inside a nested Intent under add_widget_intent_data, not as an extra on
		// the broadcast itself.
		Intent data = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		launcher.sendBroadcast(new Intent("com.nd.android.pandahome.WIDGET_INSTALL").putExtra("add_widget", true)
				.putExtra("add_widget_intent_data", data));
		// The test polls instead of asserting at once, since the widget appears only after the
		// broadcast has been handled.
		Home.waitFor(() -> widget(launcher, appWidgetId) != null);
		View widget = widget(launcher, appWidgetId);
		assertNotNull("the installed widget shows on screen 0", widget);
		// The stored row is found by the id in the view's WidgetItem tag, so this checks the
		// database as well as the view.
		assertEquals(4, HomeScreenTest.row(launcher, ((WidgetItem) widget.getTag()).id, "itemType"));
	}

	/** The view on screen 0 that shows the app widget with the id, or null. */
	static View widget(Launcher launcher, int appWidgetId) {
		// Only direct children of screen 0 are looked at, so a widget on another screen or nested
		// deeper gives null.
		ViewGroup screen = (ViewGroup) launcher.getWorkspace().getChildAt(0);
		for (int i = 0; i < screen.getChildCount(); i++) {
			Object tag = screen.getChildAt(i).getTag();
			if (tag instanceof WidgetItem && ((WidgetItem) tag).appWidgetId == appWidgetId)
				return screen.getChildAt(i);
		}
		return null;
	}

	@Test
	public void themeApplyType11RedrawsTheScreensFromTheStore() {
		Launcher launcher = Phone.home();
		ItemInfo calculator = (ItemInfo) HomeScreenTest.icon(launcher, "Calculator").getTag();
		launcher.getContentResolver().delete(LauncherFavorites.getFavoriteUri(calculator.id, false), null, null);
		// Deleting through the content resolver alone leaves the icon on screen; this proves the
		// screens do not reread the store by themselves.
		assertNotNull(HomeScreenTest.icon(launcher, "Calculator"));
		launcher.sendBroadcast(new Intent("nd.panda.theme.apply").putExtra("type", 11));
		Phone.settle(launcher);
		assertNull(HomeScreenTest.icon(launcher, "Calculator"));
	}
}
