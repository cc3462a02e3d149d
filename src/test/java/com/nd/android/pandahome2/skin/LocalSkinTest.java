package com.nd.android.pandahome2.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.skin.dao.LocalSkinDao;
import com.nd.android.pandahome2.skin.model.WidgetItem;
import com.nd.android.pandahome2.theme.ThemeApt;
import com.nd.android.pandahome2.widget.Home;
import com.nd.android.pandahomepro.R;

import java.util.concurrent.TimeUnit;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import org.junit.rules.TemporaryFolder;
import org.junit.Rule;
import org.robolectric.annotation.GraphicsMode;
import com.nd.android.SdCardAside;
import com.nd.android.util.AppUtil;
import java.io.FileOutputStream;
import java.io.File;
import java.nio.file.Files;
import stubs.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Widget skins from the home screen by finger: a long press on an empty cell, Panda widgets, Widget skins, the clock's row; the
 * clock widget's local skin is applied (nd.panda.skin.apply and the skin remembered for the widget); the skin manager's
 * panel offering the widget follows its install and removal; the skin's detail shows the widget's panel (its page on a
 * finger) only while the widget is not installed, and its Delete deletes the skin.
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

		LocalSkinManagerActivity skins = clockSkins(launcher, "Skins downloaded: 1");
		Phone.settle();
		// the clock not installed: the panel offers it; its install, as the host tells the home, hides the panel
		assertTrue(Phone.whole(skins.infoPanel) && "Clock and weather".contentEquals(
				((TextView) skins.findViewById(R.id.widget_skin_local_widget_title)).getText()));
		Phone.install(CLOCK, CLOCK + ".Clock", "Clock");
		Phone.packageChanged(launcher, Intent.ACTION_PACKAGE_ADDED, CLOCK);
		assertEquals(View.GONE, skins.infoPanel.getVisibility());
		LocalSkinDetailActivity detail = detail(skins);
		// the clock installed: no panel offering it
		assertEquals(View.GONE, detail.infoPanel.getVisibility());
		assertFalse(detail.findViewById(R.id.widget_skin_local_widget_title).isShown());
		TextView applyButton = (TextView) detail.findViewById(R.id.widget_skin_apply);
		assertTrue("Apply whole with its word", Phone.whole(applyButton) && "Apply".contentEquals(applyButton.getText()));
		Phone.tap(applyButton);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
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

		// the skin's detail, the clock not installed: its panel shows the widget, a finger on it opens the widget's page
		detail = detail(skins);
		panelOffersTheClock(detail, detail.infoPanel);
		// Delete, whole with its word, and OK delete the skin and close its detail
		View delete = detail.findViewById(R.id.widget_skin_delete);
		assertTrue("Delete whole with its word", Phone.whole(delete, "Delete"));
		Phone.tap(delete);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Button ok = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue("OK whole with its word", Phone.whole(ok) && "OK".contentEquals(ok.getText()));
		Phone.tap(ok);
		Phone.settle(skins);
		assertTrue(detail.isFinishing());
		assertEquals(id, ThemeApt.lastBroadcast(launcher, "nd.panda.skin.delete").getIntExtra("skinid", -1));
		assertNull(new LocalSkinDao(launcher).queryById(id));
	}

	/** A finger's long press on an empty cell, Panda widgets, Widget skins and the clock's row, which reads its count. */
	public static LocalSkinManagerActivity clockSkins(Launcher launcher, String count) {
		return clockSkins(skinList(launcher), count);
	}

	/** A finger's long press on an empty cell, Panda widgets, Widget skins: the skin list. */
	static SkinMainActivity skinList(Launcher launcher) {
		// a finger's long press on an empty cell, Panda widgets, a finger on Widget skins
		Home.pandaWidgets(launcher);
		View entry = ShadowDialog.getLatestDialog().findViewById(R.id.shortcut_widget_theme);
		assertTrue("Widget skins whole with its word", Phone.whole(entry, "Widget skins"));
		while (next(launcher) != null)
			; // the first start's readme
		Phone.tap(entry);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		SkinMainActivity main = Robolectric.buildActivity(SkinMainActivity.class, next(launcher)).setup().get();
		Phone.settle(main);
		return main;
	}

	/** A finger on the skin list's clock row, which reads its count. */
	static LocalSkinManagerActivity clockSkins(SkinMainActivity main, String count) {
		ListView widgets = (ListView) main.findViewById(R.id.widget_skin_widget_list);
		int p = 0;
		while (!CLOCK.equals(((SkinListItem) widgets.getAdapter().getItem(p)).skin.packageName)) {
			p++;
		}
		View row = widgets.getChildAt(p - widgets.getFirstVisiblePosition());
		assertTrue("the clock's row whole", Phone.whole(row));
		// the clock's row reads its count of local skins
		TextView words = (TextView) row.findViewById(R.id.widget_skin_item_downloadnum);
		assertTrue(Phone.whole(words));
		assertEquals(count, words.getText().toString());
		Phone.tap(row);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return Robolectric.buildActivity(LocalSkinManagerActivity.class, next(main)).setup().get();
	}

	/** The widgets' icon cache, which the skin screens and the widget centre make: none on a fresh phone. */
	@Rule
	public SdCardAside widgetCache = new SdCardAside("/sdcard/PandaHome2/caches/Widgets");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * On a fresh phone the manager's panel of the bundled clock reads its size; the list's Menu > Refresh lists the
	 * server's widgets, each row whole with the widget's own icon (not the app's).
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // icons decoded as drawn
	public void refreshShowsEachWidgetsOwnIcon() throws Exception {
		File widgets = tmp.newFolder("data", "widgets");
		assertFalse(new File("/sdcard/PandaHome2/caches/Widgets").exists());
		int[] colours = { Color.RED, Color.BLUE };
		for (int i = 0; i < 2; i++) {
			Files.write(new File(widgets, i + ".properties").toPath(),
					("package=" + CLOCK + i + "\ntitle=Widget " + i + "\nicon=t17-icon" + i + ".png\n").getBytes("UTF-8"));
			Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
			icon.eraseColor(colours[i]);
			try (FileOutputStream out = new FileOutputStream(new File(widgets, "t17-icon" + i + ".png"))) {
				icon.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		StubServer.start(widgets.getParentFile());
		SkinMainActivity main = skinList(Phone.home());
		LocalSkinManagerActivity skins = clockSkins(main, "Skins downloaded: 0");
		Phone.settle(skins);
		assertEquals("Size: 156KB", text(skins, R.id.widget_skin_local_widget_size));
		Shadows.shadowOf(main).clickMenuItem(0);
		ListView rows = (ListView) main.findViewById(R.id.widget_skin_widget_list);
		try {
			Phone.frameByFrame(main, () -> rows.getChildCount() == 2
					&& new File(AppUtil.buildImageCacheName("t17-icon1.png", "/sdcard/PandaHome2/caches/Widgets/")).exists());
			Phone.settle(main);
			for (int i = 0; i < 2; i++) {
				ImageView icon = (ImageView) rows.getChildAt(i).findViewById(R.id.widget_skin_item_icon);
				assertTrue("the widget's icon whole", Phone.whole(icon));
				Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
				assertEquals("Widget " + i + "'s own icon", colours[i], shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
			}
		} finally {
			for (int i = 0; i < 2; i++)
				new File(AppUtil.buildImageCacheName("t17-icon" + i + ".png", "/sdcard/PandaHome2/caches/Widgets/")).delete();
		}
	}

	/** A finger on the manager's first skin opens its detail. */
	static LocalSkinDetailActivity detail(LocalSkinManagerActivity skins) {
		View cell = skins.skinGrid.getChildAt(0);
		assertTrue("the skin's cell whole", Phone.whole(cell));
		Phone.tap(cell);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		LocalSkinDetailActivity detail = Robolectric.buildActivity(LocalSkinDetailActivity.class, next(skins)).setup().get();
		Phone.settle(detail);
		return detail;
	}

	@Test
	public void panelOffersAWidgetRemovedWhileTheSkinManagerIsOpen() {
		Phone.install(CLOCK, CLOCK + ".Clock", "Clock");
		Launcher launcher = Phone.home();
		LocalSkinManagerActivity skins = clockSkins(launcher, "Skins downloaded: 0");
		Phone.settle(skins);
		// no skins: the manager says so in words
		assertTrue("no skins, in words", Phone.whole(skins.noDataText, "No skins for this widget yet"));
		// the clock installed at open: no panel; its removal shows the panel with the clock's words
		assertEquals(View.GONE, skins.infoPanel.getVisibility());
		Shadows.shadowOf(launcher.getPackageManager()).removePackage(CLOCK);
		Phone.packageChanged(launcher, Intent.ACTION_PACKAGE_REMOVED, CLOCK);
		Phone.settle(skins);
		assertEquals("0 downloads", text(skins, R.id.widget_skin_local_widget_downloads));
		assertEquals("0", text(skins, R.id.widget_skin_local_widget_price));
		assertTrue(((ImageView) skins.findViewById(R.id.widget_skin_local_widget_icon)).getDrawable() != null);
		panelOffersTheClock(skins, skins.infoPanel);
	}

	/**
	 * The screen's panel offering the widget stands whole with the clock's icon, title, size and downloads inside it; a
	 * finger on it opens the clock's page.
	 */
	public static void panelOffersTheClock(android.app.Activity screen, View panel) {
		assertTrue("the widget's panel whole", Phone.whole(panel));
		for (int shown : new int[] { R.id.widget_skin_local_widget_icon, R.id.widget_skin_local_widget_title,
				R.id.widget_skin_local_widget_size, R.id.widget_skin_local_widget_downloads }) {
			View field = screen.findViewById(shown);
			assertTrue("the widget's icon, title, size and downloads in the panel", Phone.whole(field)
					&& field.getParent() == panel && (!(field instanceof TextView) || ((TextView) field).length() > 0));
		}
		assertEquals("Clock and weather", text(screen, R.id.widget_skin_local_widget_title));
		Phone.tap(panel);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("market://details?id=" + CLOCK, next(screen).getDataString());
	}

	public static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static Intent next(android.app.Activity activity) {
		Intent intent = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
		return intent != null ? intent : Shadows.shadowOf(activity).getNextStartedActivity();
	}
}
