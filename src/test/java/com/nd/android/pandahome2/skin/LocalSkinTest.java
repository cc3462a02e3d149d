package com.nd.android.pandahome2.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.skin.dao.LocalSkinDao;
import com.nd.android.pandahome2.skin.model.WidgetItem;
import com.nd.android.pandahome2.theme.ThemeApt;
import com.nd.android.pandahomepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * T17 from the home screen: menu, add, widgets, "widget skins"; the clock widget's local skin is
 * applied (nd.panda.skin.apply and the skin remembered for the widget); the skin manager's panel offering the
 * widget follows its install and removal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class LocalSkinTest {
	static final String CLOCK = "com.nd.android.widget.pandahome.clockweather";

	@org.junit.After
	public void settle() {
		Phone.settle(); // the home screen's loaders finish inside this test
	}

	@Test
	public void localSkinOfAWidgetIsApplied() {
		Launcher launcher = Phone.home();
		WidgetItem skin = new WidgetItem();
		skin.setTitle(CLOCK);
		skin.setIconUrl("Blue");
		skin.setAuthor("me");
		skin.setPreviewPath("/sdcard/PandaHome2/skins/Packages/blue.zip");
		new LocalSkinDao(launcher).save(skin);

		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Shadows.shadowOf(launcher.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_item_1)
				.performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.add_group_grid)).performItemClick(null, 3, 3);
		ShadowDialog.getLatestDialog().findViewById(R.id.shortcut_widget_theme).performClick();
		SkinMainActivity main = Robolectric.buildActivity(SkinMainActivity.class, next(launcher)).setup().get();
		Phone.settle();
		ListView widgets = (ListView) main.findViewById(R.id.widget_skin_widget_list);
		int p = 0;
		while (!CLOCK.equals(((SkinListItem) widgets.getAdapter().getItem(p)).skin.packageName)) {
			p++;
		}
		// the clock's row reads its one local skin
		TextView count = (TextView) widgets.getChildAt(p - widgets.getFirstVisiblePosition())
				.findViewById(R.id.widget_skin_item_downloadnum);
		assertTrue(Phone.whole(count));
		assertEquals("Skins downloaded: 1", count.getText().toString());
		widgets.performItemClick(null, p, p);
		LocalSkinManagerActivity skins = Robolectric.buildActivity(LocalSkinManagerActivity.class, next(main)).setup().get();
		Phone.settle();
		// the clock not installed: the panel offers it; its install, as the host tells the home, hides the panel
		assertTrue(Phone.whole(skins.infoPanel) && "Clock and weather".contentEquals(
				((TextView) skins.findViewById(R.id.widget_skin_local_widget_title)).getText()));
		Phone.install(CLOCK, CLOCK + ".Clock", "Clock");
		Phone.packageChanged(launcher, Intent.ACTION_PACKAGE_ADDED, CLOCK);
		assertEquals(View.GONE, skins.infoPanel.getVisibility());
		skins.skinGrid.performItemClick(null, 0, 0);
		LocalSkinDetailActivity detail = Robolectric.buildActivity(LocalSkinDetailActivity.class, next(skins)).setup().get();
		Phone.settle();
		detail.findViewById(R.id.widget_skin_apply).performClick();
		Intent apply = ThemeApt.lastBroadcast(launcher, "nd.panda.skin.apply");
		assertEquals(CLOCK, apply.getStringExtra("packagename"));
		assertEquals("/sdcard/PandaHome2/skins/Packages/blue.zip", apply.getStringExtra("skinfile"));
		int id = apply.getIntExtra("skinid", -1);
		assertEquals(id, launcher.getSharedPreferences("skin_prefrence", Context.MODE_PRIVATE)
				.getInt(CLOCK, -2));
		// its removal shows the panel again
		Shadows.shadowOf(launcher.getPackageManager()).removePackage(CLOCK);
		Phone.packageChanged(launcher, Intent.ACTION_PACKAGE_REMOVED, CLOCK);
		assertTrue(Phone.whole(skins.infoPanel));
	}

	@Test
	public void panelOffersAWidgetRemovedWhileTheSkinManagerIsOpen() {
		Phone.install(CLOCK, CLOCK + ".Clock", "Clock");
		Launcher launcher = Phone.home();
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Shadows.shadowOf(launcher.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_item_1)
				.performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.add_group_grid)).performItemClick(null, 3, 3);
		ShadowDialog.getLatestDialog().findViewById(R.id.shortcut_widget_theme).performClick();
		SkinMainActivity main = Robolectric.buildActivity(SkinMainActivity.class, next(launcher)).setup().get();
		Phone.settle();
		ListView widgets = (ListView) main.findViewById(R.id.widget_skin_widget_list);
		int p = 0;
		while (!CLOCK.equals(((SkinListItem) widgets.getAdapter().getItem(p)).skin.packageName)) {
			p++;
		}
		widgets.performItemClick(null, p, p);
		LocalSkinManagerActivity skins = Robolectric.buildActivity(LocalSkinManagerActivity.class, next(main)).setup().get();
		Phone.settle(skins);
		// the clock installed at open: no panel; its removal shows the panel with the clock's words
		assertEquals(View.GONE, skins.infoPanel.getVisibility());
		Shadows.shadowOf(launcher.getPackageManager()).removePackage(CLOCK);
		Phone.packageChanged(launcher, Intent.ACTION_PACKAGE_REMOVED, CLOCK);
		Phone.settle(skins);
		assertTrue(Phone.whole(skins.infoPanel));
		assertEquals("Clock and weather", text(skins, R.id.widget_skin_local_widget_title));
		assertTrue(text(skins, R.id.widget_skin_local_widget_size).length() > 0);
		assertEquals("0 downloads", text(skins, R.id.widget_skin_local_widget_downloads));
		assertEquals("0", text(skins, R.id.widget_skin_local_widget_price));
		assertTrue(((android.widget.ImageView) skins.findViewById(R.id.widget_skin_local_widget_icon)).getDrawable() != null);
		// a finger on the panel opens the clock's page
		Phone.tap(skins.infoPanel);
		Phone.settle();
		assertEquals("market://details?id=" + CLOCK, next(skins).getDataString());
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Intent next(android.app.Activity activity) {
		Intent intent = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
		return intent != null ? intent : Shadows.shadowOf(activity).getNextStartedActivity();
	}
}
