package com.nd.android.pandahome2.skin.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.skin.LocalSkinTest;
import com.nd.android.pandahome2.skin.SkinMainActivity;
import com.nd.android.pandahome2.skin.dao.LocalSkinDao;
import com.nd.android.pandahome2.skin.model.WidgetItem;
import com.nd.android.pandahome2.theme.ThemeApt;
import com.nd.android.pandahomepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.List;

import stubs.server.StubServer;

/**
 * Online widget skins by finger from the skin hub: the online screen's category pop-up picks a widget's skins and closes by its
 * Close; the clock widget's online skin shows its detail, whose panel offers the widget while it is not installed,
 * and is downloaded and kept locally.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class SkinOnlineTest {
	static final String CLOCK = "com.nd.android.widget.pandahome.clockweather";

	@Test
	public void onlineSkinIsDownloadedAndStored() throws Exception {
		File data = new File("target/stub-data/theme-skins");
		new File(data, "skins").mkdirs();
		try (FileWriter w = new FileWriter(new File(data, "skins/7.properties"))) {
			w.write("name=Night\nauthor=me\nfile=night.zip\ndownnum=77\n");
		}
		try (FileOutputStream out = new FileOutputStream(new File(data, "skins/night.zip"))) {
			out.write(new byte[12 * 1024]);
		}
		StubServer.start(data);
		Application app = RuntimeEnvironment.getApplication();

		// the skin hub (the widget skins' way in) keeps the widget list the online screens read; a finger on Online skins
		SkinMainActivity hub = Robolectric.buildActivity(SkinMainActivity.class).setup().get();
		Phone.settle();
		SkinOnlineMainActivity online = open(SkinOnlineMainActivity.class, hub.findViewById(R.id.widget_skin_online_button), "Online skins");
		assertEquals(1, list(online).getCount());
		// the category pop-up opens on its dark ground and closes by its Close
		PopupWindow popup = categories(online, "All");
		ImageView close = popup.getContentView().findViewById(R.id.widget_skin_close);
		assertTrue("Close whole with its word", Phone.whole(close, "Close"));
		Phone.tap(close);
		Phone.settle();
		assertFalse(popup.isShowing());
		// a widget with no online skins: an empty list and its notice; then the clock's own
		SkinOnlineMainActivity flashlight = open(SkinOnlineMainActivity.class, row(categories(online, "All"), "Flashlight"), "Flashlight");
		assertEquals(0, list(flashlight).getCount());
		assertEquals("No skins online", ShadowToast.getTextOfLatestToast());
		SkinOnlineMainActivity clock = open(SkinOnlineMainActivity.class, row(categories(flashlight, "Flashlight"), "Clock and weather"), "Clock and weather");
		GridView skins = list(clock);
		assertEquals(1, skins.getCount());

		// the clock not installed: the detail's panel shows the widget and a finger on it opens its page
		SkinOnlineDetailActivity detail = open(SkinOnlineDetailActivity.class, skins.getChildAt(0).findViewById(R.id.widget_skin_name), "Night");
		assertTrue(LocalSkinTest.text(detail, R.id.widget_skin_local_widget_downloads).endsWith(" downloads"));
		assertTrue("the skin's count in words", Phone.whole(detail.findViewById(R.id.widget_skin_download), "77 downloads"));
		LocalSkinTest.panelOffersTheClock(detail, detail.widgetInfoLayout);

		// installed, its panel stays hidden; Download keeps the skin
		Phone.install(CLOCK, CLOCK + ".Clock", "Clock");
		detail = open(SkinOnlineDetailActivity.class, skins.getChildAt(0).findViewById(R.id.widget_skin_name), "Night");
		assertEquals(View.GONE, detail.widgetInfoLayout.getVisibility());
		TextView download = detail.findViewById(R.id.widget_skin_download_button);
		assertTrue(Phone.whole(download) && "Download".contentEquals(download.getText()));
		Phone.tap(download);
		Phone.settle();
		Robolectric.buildService(DownloadService.class, Shadows.shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		for (int i = 0; i < 5 && ThemeApt.lastBroadcast(app, "nd.panda.skin.download") == null; i++) {
			Phone.settle();
		}
		List<WidgetItem> kept = new LocalSkinDao(app).queryByPackageName(CLOCK);
		assertEquals(1, kept.size());
		assertEquals("Night", kept.get(0).getIconUrl());
		File file = new File(kept.get(0).getPreviewPath());
		assertTrue(file.length() >= 12 * 1024);
		file.delete();
	}

	@Test
	public void sevenSkinsScrollAboveTabsCategoryAndMySkins() throws Exception {
		File data = new File("target/stub-data/theme-skins-seven");
		new File(data, "skins").mkdirs();
		for (int i = 1; i <= 7; i++) {
			try (FileWriter w = new FileWriter(new File(data, "skins/" + i + ".properties"))) {
				w.write("name=Skin " + i + "\n");
			}
		}
		StubServer.start(data);
		SkinMainActivity hub = Robolectric.buildActivity(SkinMainActivity.class).setup().get();
		Phone.settle();
		SkinOnlineMainActivity online = open(SkinOnlineMainActivity.class, hub.findViewById(R.id.widget_skin_online_button), "Online skins");
		GridView skins = list(online);
		assertEquals(7, skins.getCount());
		// the tabs whole, each word on its own tab more than a space after the one before, the category's arrow, My skins
		ViewGroup tabs = online.findViewById(R.id.tab);
		float end = -1000;
		int[] at = new int[2];
		for (int i = 0; i < 3; i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			String word = tab.getText().toString();
			tab.getLocationInWindow(at);
			float width = tab.getPaint().measureText(word), left = at[0] + (tab.getWidth() - width) / 2;
			assertTrue(word + " apart", Phone.whole(tab, word) && left - end > tab.getPaint().measureText(" "));
			end = left + width;
		}
		assertTrue("arrow", Phone.whole(online.categoryIcon) && online.categoryIcon.getDrawable() != null);
		assertTrue("My skins", Phone.whole(online.findViewById(R.id.widget_skin_local_skin_button), "My skins"));
		// the list scrolls to its last skin
		Phone.slideToEnd(skins);
		assertEquals(6, skins.getLastVisiblePosition());
		// a finger picks the clock's skins; reopened, the pop-up ticks the clock's row alone
		PopupWindow popup = categories(online, "All");
		assertTrue(ticked(popup, "All") && !ticked(popup, "Clock and weather"));
		SkinOnlineMainActivity clock = open(SkinOnlineMainActivity.class, row(popup, "Clock and weather"), "Clock and weather");
		popup = categories(clock, "Clock and weather");
		assertTrue(ticked(popup, "Clock and weather") && !ticked(popup, "All") && !ticked(popup, "Flashlight"));
	}

	@Test
	public void skinDetailShowsOnceTheRefreshedWidgetListLacksTheClock() throws Exception {
		File data = new File("target/stub-data/theme-skins-refreshed");
		new File(data, "skins").mkdirs();
		new File(data, "widgets").mkdirs();
		try (FileWriter w = new FileWriter(new File(data, "skins/7.properties"))) {
			w.write("name=Night\nauthor=me\ndownnum=77\n");
		}
		try (FileWriter w = new FileWriter(new File(data, "widgets/2.properties"))) {
			w.write("package=com.nd.android.widget.pandahome.weibo\ntitle=Weibo\n");
		}
		StubServer.start(data);
		// the hub's Refresh keeps the widget list of the server, which has no clock widget
		SkinMainActivity hub = Robolectric.buildActivity(SkinMainActivity.class).setup().get();
		Phone.settle();
		Shadows.shadowOf(hub).clickMenuItem(0);
		Phone.settle(hub);
		SkinOnlineMainActivity online = open(SkinOnlineMainActivity.class, hub.findViewById(R.id.widget_skin_online_button), "Online skins");
		GridView skins = list(online);
		// the clock's skin still opens to its detail, with its count
		SkinOnlineDetailActivity detail = open(SkinOnlineDetailActivity.class, skins.getChildAt(0).findViewById(R.id.widget_skin_name), "Night");
		assertTrue("the skin's count in words", Phone.whole(detail.findViewById(R.id.widget_skin_download), "77 downloads"));
		// and its Download starts the download for the clock
		TextView download = detail.findViewById(R.id.widget_skin_download_button);
		assertTrue(Phone.whole(download, "Download"));
		Phone.tap(download);
		Phone.settle();
		assertEquals(CLOCK, Shadows.shadowOf(hub.getApplication()).getNextStartedService().getStringExtra("packagename0"));
	}

	/** A skin queued just as the download thread finds the queue empty is still downloaded (here: tried, and fails). */
	@Test
	public void skinQueuedAsTheQueueEmptiesIsStillTaken() throws Exception {
		final java.util.concurrent.CountDownLatch empty = new java.util.concurrent.CountDownLatch(1), queued = new java.util.concurrent.CountDownLatch(1);
		java.lang.reflect.Field field = DownloadService.class.getDeclaredField("pendingUrls");
		field.setAccessible(true);
		Object kept = field.get(null);
		// the thread's poll that finds the queue empty waits (up to a second) while the next skin is queued
		field.set(null, new java.util.LinkedList() {
			boolean held;
			public Object poll() {
				Object url = super.poll();
				if (url == null && !held) {
					held = true;
					empty.countDown();
					try {
						queued.await(1, java.util.concurrent.TimeUnit.SECONDS);
					} catch (InterruptedException e) {
					}
				}
				return url;
			}
		});
		String second = "http://127.0.0.1:9/skins/second.zip";
		try {
			DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
			service.onStart(new Intent().putExtra("count", 1).putExtra("url0", "http://127.0.0.1:9/skins/first.zip").putExtra("packagename0", CLOCK), 0);
			assertTrue(empty.await(10, java.util.concurrent.TimeUnit.SECONDS));
			service.onStart(new Intent().putExtra("count", 1).putExtra("url0", second).putExtra("packagename0", CLOCK), 1);
			queued.countDown();
			for (int i = 0; i < 100 && DownloadService.taskMap.containsKey(second); i++) {
				Thread.sleep(50);
			}
			assertFalse(DownloadService.taskMap.containsKey(second));
		} finally {
			field.set(null, kept);
			DownloadService.taskMap.clear();
		}
	}

	/** The pop-up row's tick is shown whole with its picture. */
	static boolean ticked(PopupWindow popup, String name) {
		ImageView tick = ((View) row(popup, name).getParent()).findViewById(R.id.widget_skin_catagory_select_img);
		return Phone.whole(tick) && tick.getDrawable() != null;
	}

	/** A finger on the control, seen whole with its word, opens the screen, as the host starts it. */
	static <T extends Activity> T open(Class<T> screen, View control, String word) {
		assertTrue(word, Phone.whole(control) && word.contentEquals(((TextView) control).getText()));
		Phone.tap(control);
		Phone.settle();
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		T opened = Robolectric.buildActivity(screen, next).setup().get();
		Phone.settle(opened);
		return opened;
	}

	/** The online screen's first tab, once its wait is over. */
	static GridView list(SkinOnlineMainActivity online) {
		SkinOnlineListActivity list = (SkinOnlineListActivity) online.getLocalActivityManager().getActivity("1");
		for (int i = 0; i < 5 && list.waitLayout.getVisibility() != View.GONE; i++) {
			Phone.settle(online);
		}
		return list.gridView;
	}

	/** A finger on the category button, seen whole with its title, opens the pop-up, opaque under its light words. */
	static PopupWindow categories(SkinOnlineMainActivity online, String title) {
		View button = online.findViewById(R.id.widget_skin_select_catagory_layout);
		assertTrue("category " + title, Phone.whole(button) && title.equals(LocalSkinTest.text(online, R.id.widget_skin_catagory_title)));
		Phone.tap(button);
		Phone.settle();
		PopupWindow popup = Shadows.shadowOf(online.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(255, Color.alpha(Phone.ground(popup.getContentView())));
		return popup;
	}

	/** The pop-up's row of that name, reading on the pop-up's ground. */
	static TextView row(PopupWindow popup, String name) {
		GridView rows = popup.getContentView().findViewById(R.id.widget_skin_catagory_list);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView words = rows.getChildAt(i).findViewById(R.id.widget_skin_catagory);
			if (name.contentEquals(words.getText())) {
				assertTrue(Phone.readsOn(words, Phone.ground(popup.getContentView())));
				return words;
			}
		}
		throw new AssertionError(name);
	}
}
