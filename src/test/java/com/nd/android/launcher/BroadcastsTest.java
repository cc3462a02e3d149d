package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** L12 and L19: the launcher's broadcasts add an app widget and redraw the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class BroadcastsTest {

	@Test
	public void widgetInstallAddsTheWidget() {
		Launcher launcher = Phone.home();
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
		widgets.addInstalledProvider(provider);
		int appWidgetId = launcher.getAppWidgetHost().allocateAppWidgetId();
		widgets.bindAppWidgetId(appWidgetId, provider.provider);

		Intent data = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		launcher.sendBroadcast(new Intent("com.nd.android.pandahome.WIDGET_INSTALL").putExtra("add_widget", true)
				.putExtra("add_widget_intent_data", data));
		Phone.settle(launcher);
		WidgetItem item = (WidgetItem) ((ViewGroup) launcher.getWorkspace().getChildAt(0)).getChildAt(0).getTag();
		assertEquals(appWidgetId, item.appWidgetId);
		assertEquals(4, HomeScreenTest.row(launcher, item.id, "itemType"));
	}

	@Test
	public void themeApplyType11RedrawsTheScreensFromTheStore() {
		Launcher launcher = Phone.home();
		ItemInfo calculator = (ItemInfo) HomeScreenTest.icon(launcher, "Calculator").getTag();
		launcher.getContentResolver().delete(LauncherFavorites.getFavoriteUri(calculator.id, false), null, null);
		assertNotNull(HomeScreenTest.icon(launcher, "Calculator"));
		launcher.sendBroadcast(new Intent("nd.panda.theme.apply").putExtra("type", 11));
		Phone.settle(launcher);
		assertNull(HomeScreenTest.icon(launcher, "Calculator"));
	}
}
