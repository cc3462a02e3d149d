package com.nd.android.pandahome2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.custom.widget.util.PandaWidgetViewContainer;
import com.nd.android.pandahome2.theme.ThemeApt;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.widget.memoryclean.MemoryClean1x1;
import com.nd.android.pandahome2.widget.protips.TipsView;
import com.nd.android.pandahome2.widget.sysswitch.SysSwitches;
import com.nd.android.pandahome2.widget.sysswitch.SystemSwitch_4x2;
import com.nd.android.pandahome2.widget.sysswitch.brightness.BrightnessActivity;
import com.nd.android.util.DisplayUtil;
import com.nd.android.pandahome2.widget.memoryclean.SystemMemoryUtil;
import com.nd.android.pandahome2.widget.todayhot.TodayHotDetailActivity;
import com.nd.android.pandahome2.widget.todayhot.TodayHotSearchActivity;
import com.nd.android.pandahome2.widget.todayhot.TodayHotThemePreviewActivity;
import com.nd.android.pandahome2.widget.todayhot.TodayHotView4x3;
import com.nd.android.pandahomepro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.nd.android.SdCardAside;

import stubs.server.StubServer;

/** The built-in widgets added from the home screen's menu (Add > Widgets). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class HomeWidgetsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The today-hot widget's cache of the server's list, which README's start writes too. */
	@Rule
	public SdCardAside todayHotCache = new SdCardAside("/sdcard/PandaHome2/hotrecommend/todayhot_data.xml");

	/**
	 * The memory cleaner's descriptor answers, its layout is applied, it shows the memory in use; it
	 * stops its updates while the home is away and takes them up again when it is back; a tap ends the background
	 * apps but the locked one and tells what it freed.
	 */
	@Test
	public void memoryCleanerEndsUnlockedApps() {
		ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
		Launcher launcher = home.get();
		Phone.settle(launcher);
		MemoryClean1x1 cleaner = (MemoryClean1x1) Home.addWidget(launcher, "Memory cleaner");
		assertTrue(((TextView) cleaner.findViewById(R.id.widget_memory_clean_1x1_tv)).getText().toString().matches("\\d+% "));
		home.pause();
		ShadowLooper.idleMainLooper();
		assertFalse(ReflectionHelpers.getField(cleaner, "attached"));
		home.resume();
		ShadowLooper.idleMainLooper();
		assertTrue(ReflectionHelpers.getField(cleaner, "attached"));

		new SystemMemoryUtil(launcher).updateLockedApp(launcher, "com.android.music/.MusicBrowserActivity", "com.android.music", 1);
		shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Arrays.asList(process("com.android.music", 401), process("com.android.calendar", 402)));
		cleaner.performClick();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertTrue(ShadowProcess.wasKilled(402));
		assertFalse(ShadowProcess.wasKilled(401));
		assertNotNull(ShadowToast.getLatestToast());
	}

	/** The today-hot widget (Add > Widgets > More widgets), the server holding two themes (the first is its banner) and an app (id 0). */
	private TodayHotView4x3 todayHot(Launcher launcher) throws Exception {
		File hot = tmp.newFolder("data", "todayhot");
		Files.write(new File(hot, "6.properties").toPath(), "name=Hill\nactionId=2\n".getBytes("UTF-8"));
		Files.write(new File(hot, "7.properties").toPath(), "name=Sea\nactionId=2\npreviewurl=http://pandahome.example/page/7\n".getBytes("UTF-8"));
		Files.write(new File(hot, "0.properties").toPath(), "name=Chat\nactionId=1\nmarketurl=com.example.chat\nsize=12\ndesc=Talk\n".getBytes("UTF-8"));
		StubServer.start(new File(tmp.getRoot(), "data"));
		TodayHotView4x3 widget = (TodayHotView4x3) Home.addWidget(launcher, "Today hot");
		Phone.settle(launcher);
		return widget;
	}

	/** The today-hot widget first shows its bundled list; a refresh lists the server's themes; a theme opens its web preview. */
	@Test
	public void todayHotRefreshesFromServer() throws Exception {
		Launcher launcher = Phone.home();
		TodayHotView4x3 widget = todayHot(launcher);
		GridView grid = (GridView) widget.findViewById(R.id.component_grid);
		assertEquals("Themes", ((Map) grid.getAdapter().getItem(0)).get("name"));
		// no full version: the category menu stays hidden and the refresh asks for themes only
		assertEquals(View.GONE, widget.findViewById(R.id.more_btn).getVisibility());
		widget.findViewById(R.id.refresh_linear).performClick();
		Home.waitFor(() -> "Sea".equals(((Map) grid.getAdapter().getItem(0)).get("name")));
		assertEquals("Sea", ((Map) grid.getAdapter().getItem(0)).get("name"));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent preview = shadowOf(launcher).getNextStartedActivity();
		assertEquals(TodayHotThemePreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("http://pandahome.example/page/7", preview.getStringExtra("previewUrl"));
	}

	/**
	 * The today-hot box added from the Panda widgets pop-up, refreshed by a finger on its refresh
	 * control seen whole, shows the served themes after the first (its banner) in its grid, each in a cell whole in
	 * the box with its own icon drawn inside it, and its refresh bar whole below the grid, within the box. Also,
	 * refreshes with the server out of reach keep the banner and the grid's items; after a refresh that found no list
	 * (its words shown), a good one shows the grid again.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // icons decoded as drawn
	public void todayHotShowsServedItems() throws Exception {
		File hot = tmp.newFolder("data", "todayhot");
		String[] names = { "Dawn", "Saffron", "Quince" };
		int[] colours = { Color.GRAY, Color.YELLOW, Color.RED };
		for (int i = 0; i < 3; i++) {
			Files.write(new File(hot, i + 1 + ".properties").toPath(), ("name=" + names[i] + "\nactionId=2\nicon=t56-" + i + ".png\n").getBytes("UTF-8"));
			Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
			icon.eraseColor(colours[i]);
			try (FileOutputStream out = new FileOutputStream(new File(hot, "t56-" + i + ".png"))) {
				icon.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		StubServer.start(hot.getParentFile());
		Launcher launcher = Phone.home();
		TodayHotView4x3 box = (TodayHotView4x3) Home.addWidget(launcher, "Today hot");
		View refresh = box.findViewById(R.id.refresh_area), bar = box.findViewById(R.id.refresh_linear);
		GridView grid = (GridView) box.findViewById(R.id.component_grid);
		assertTrue("the refresh control whole", Phone.whole(refresh));
		Phone.tap(refresh);
		Home.waitFor(() -> "Saffron".equals(((Map) grid.getAdapter().getItem(0)).get("name")));
		Phone.settle(launcher);
		Rect inBox = rect(box), inGrid = rect(grid), inBar = rect(bar);
		assertEquals(2, grid.getChildCount());
		for (int i = 0; i < 2; i++) {
			ImageView icon = (ImageView) grid.getChildAt(i).findViewById(R.id.image_view);
			RectF drawn = new RectF(icon.getDrawable().getBounds());
			icon.getImageMatrix().mapRect(drawn);
			drawn.offset(rect(icon).left + icon.getPaddingLeft(), rect(icon).top + icon.getPaddingTop());
			Rect cell = rect(grid.getChildAt(i));
			assertEquals(names[i + 1], ((Map) grid.getAdapter().getItem(i)).get("name"));
			assertTrue(names[i + 1] + "'s cell whole in the box, its icon drawn in it", Phone.whole(grid.getChildAt(i)) && inBox.contains(cell)
					&& !drawn.isEmpty() && new RectF(cell).contains(drawn)
					&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(24, 24) == colours[i + 1]);
		}
		assertTrue("the refresh bar whole below the grid, within the box", Phone.whole(bar) && inGrid.bottom <= inBar.top && inBox.contains(inBar));

		// refreshed twice with the server out of reach, the box keeps its banner and its grid's items
		ImageView banner = (ImageView) box.findViewById(R.id.ad);
		TextView noData = (TextView) box.findViewById(R.id.no_data_text);
		StubServer.stop();
		for (int n = 0; n < 2; n++) {
			ListAdapter shown = grid.getAdapter();
			Phone.tap(refresh);
			Home.waitFor(() -> grid.getAdapter() != shown || noData.isShown());
			assertEquals("the banner kept", colours[0], ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(24, 24));
			assertEquals("the grid's items kept", 2, grid.getAdapter().getCount());
			assertEquals(names[2], ((Map) grid.getAdapter().getItem(1)).get("name"));
		}
		// a refresh that finds no list says so; once the list is back, a refresh shows the grid again with its items
		File aside = new File(tmp.getRoot(), "aside");
		assertTrue(hot.renameTo(aside));
		StubServer.start(hot.getParentFile());
		Phone.tap(refresh);
		for (int i = 0; i < 30 && !noData.isShown(); i++) // the box tries the server for 10 s before it says so
			Phone.settle(launcher);
		assertTrue("the words whole", Phone.whole(noData) && "Could not load the list".contentEquals(noData.getText()));
		assertTrue(aside.renameTo(hot));
		Phone.tap(refresh);
		Home.waitFor(() -> !noData.isShown());
		Phone.settle(launcher);
		assertTrue("the grid whole again", Phone.whole(grid) && grid.getChildCount() == 2);
		assertEquals(names[1], ((Map) grid.getAdapter().getItem(0)).get("name"));
	}

	/** A refresh downloads the served icons (the banner's and the grid's) off the UI thread: they are kept before the list reaches it. */
	@Test
	public void todayHotDownloadsIconsOffTheUiThread() throws Exception {
		File hot = tmp.newFolder("data", "todayhot");
		File[] kept = { new File("/sdcard/PandaHome2/hot/.icon/t35-0.png"), new File("/sdcard/PandaHome2/hot/.icon/t35-1.png") };
		for (int i = 0; i < 2; i++) {
			Files.write(new File(hot, i + 1 + ".properties").toPath(), ("name=T" + i + "\nactionId=2\nicon=t35-" + i + ".png\n").getBytes("UTF-8"));
			Files.write(new File(hot, "t35-" + i + ".png").toPath(), new byte[] { 1 });
			kept[i].delete();
		}
		StubServer.start(hot.getParentFile());
		Launcher launcher = Phone.home();
		TodayHotView4x3 box = (TodayHotView4x3) Home.addWidget(launcher, "Today hot");
		Phone.settle(launcher);
		android.os.Handler ui = ReflectionHelpers.getField(box, "handler");
		try {
			Phone.tap(box.findViewById(R.id.refresh_area));
			ShadowLooper.idleMainLooper(); // the tap's click starts the refresh
			for (int i = 0; i < 200 && !ui.hasMessages(0); i++)
				Thread.sleep(50);
			assertTrue("the list on its way to the UI thread", ui.hasMessages(0));
			assertTrue("its icons kept", kept[0].length() == 1 && kept[1].length() == 1);
			Phone.settle(launcher);
		} finally {
			kept[0].delete();
			kept[1].delete();
		}
	}

	/**
	 * A theme with its own today-hot background applied after the box was shown: the box the home builds again takes
	 * the new theme's background, not the old one's.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the theme's background decoded as drawn
	public void todayHotTakesTheAppliedThemesLook() throws Exception {
		ThemeApt.newProcess();
		try {
			Launcher launcher = Phone.home();
			todayHot(launcher);
			ThemeApt.install(launcher, ThemeApt.make(tmp.getRoot(), "thot", Color.BLUE), "0");
			String id = ThemeApt.id("thot");
			Files.write(new File("/sdcard/PandaHome2/Themes/" + id.substring(0, id.indexOf('/')), "panda_theme_screen_state.xml").toPath(),
					"<theme><data><todayhot_bg>res/wallpaper.png</todayhot_bg></data></theme>".getBytes("UTF-8"));
			ThemeManager.getInstance().applyTheme(id);
			launcher.sendBroadcast(new Intent("nd.panda.theme.apply").putExtra("type", 4)); // as the theme's Apply does
			Phone.settle(launcher);
			ViewGroup screen = (ViewGroup) launcher.getWorkspace().getChildAt(0);
			View box = null;
			for (int i = 0; i < screen.getChildCount(); i++)
				if (screen.getChildAt(i) instanceof PandaWidgetViewContainer)
					box = ((ViewGroup) screen.getChildAt(i)).getChildAt(0);
			assertEquals("the new theme's background", Color.BLUE, ((BitmapDrawable) box.getBackground()).getBitmap().getPixel(8, 8));
		} finally {
			ThemeApt.clean("thot");
		}
	}

	/** A search from the today-hot box for a word nothing matches shows an empty result at once, not a lost network. */
	@Test
	public void todayHotSearchWithNoMatchShowsNoResults() throws Exception {
		Launcher launcher = Phone.home();
		Phone.tap(todayHot(launcher).findViewById(R.id.search_btn));
		Activity search = Robolectric.buildActivity(TodayHotSearchActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
		Phone.settle(search);
		((TextView) search.findViewById(R.id.search_edit)).setText("Zebra");
		Phone.tap(search.findViewById(R.id.start_search_btn));
		GridView results = (GridView) search.findViewById(R.id.component_grid);
		TextView said = (TextView) search.findViewById(R.id.search_result_text);
		Home.waitFor(() -> results.getAdapter() != null || "No network connection".contentEquals(said.getText()));
		assertEquals("Search results", said.getText().toString());
		assertEquals(0, results.getAdapter().getCount());
	}

	/** An icon the server could not send at a refresh is fetched by the next refresh once it can. */
	@Test
	public void todayHotFetchesAnIconThatFailedBefore() throws Exception {
		File hot = tmp.newFolder("data", "todayhot");
		File kept = new File("/sdcard/PandaHome2/hot/.icon/t68.png");
		Files.write(new File(hot, "1.properties").toPath(), "name=T0\nactionId=2\n".getBytes("UTF-8"));
		Files.write(new File(hot, "2.properties").toPath(), "name=T1\nactionId=2\nicon=t68.png\n".getBytes("UTF-8"));
		kept.delete();
		StubServer.start(hot.getParentFile());
		Launcher launcher = Phone.home();
		TodayHotView4x3 box = (TodayHotView4x3) Home.addWidget(launcher, "Today hot");
		GridView grid = (GridView) box.findViewById(R.id.component_grid);
		try {
			ListAdapter bundled = grid.getAdapter();
			Phone.tap(box.findViewById(R.id.refresh_area)); // the icon not on the server yet
			Home.waitFor(() -> grid.getAdapter() != bundled);
			Files.write(new File(hot, "t68.png").toPath(), new byte[] { 1 });
			ListAdapter served = grid.getAdapter();
			Phone.tap(box.findViewById(R.id.refresh_area));
			Home.waitFor(() -> grid.getAdapter() != served);
			assertEquals("the icon kept whole", 1, kept.length());
		} finally {
			kept.delete();
		}
	}

	/** The view's bounds in its window. */
	private static Rect rect(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	/** An app of the list opens its detail, filled from the server: its name, and a download. */
	@Test
	public void todayHotAppDetail() throws Exception {
		Launcher launcher = Phone.home();
		GridView grid = (GridView) todayHot(launcher).findViewById(R.id.component_grid);
		int apps = grid.getAdapter().getCount() - 1;
		assertEquals("Apps", ((Map) grid.getAdapter().getItem(apps)).get("name"));
		grid.performItemClick(grid.getChildAt(apps), apps, apps);
		Activity detail = Robolectric.buildActivity(TodayHotDetailActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.todayhot_name);
		Home.waitFor(() -> name.getText().length() > 0);
		assertEquals("Chat", ((TextView) detail.findViewById(R.id.todayhot_name)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.todayhot_download_btn).getVisibility());
	}

	/** The 4x2 switch widget on the home (the phone's location providers: the network only). */
	private static SystemSwitch_4x2 switchWidget() {
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.LOCATION_PROVIDERS_ALLOWED, "network");
		return Home.onDesktop(1008, 4, 2, SystemSwitch_4x2.class);
	}

	/** A finger lifted at that point (dip) of the view. */
	private static void tap(View view, int dipX, int dipY) {
		float x = DisplayUtil.dipToPx(view.getContext(), dipX), y = DisplayUtil.dipToPx(view.getContext(), dipY);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** On the home, the 4x2 switch widget's top left button toggles Wi-Fi. */
	@Test
	public void switchWidgetTogglesWifi() {
		SystemSwitch_4x2 widget = switchWidget();
		WifiManager wifi = (WifiManager) widget.getContext().getSystemService(Context.WIFI_SERVICE);
		boolean was = wifi.isWifiEnabled();
		tap(widget, 40, 58);
		assertEquals(!was, wifi.isWifiEnabled());
	}

	/** The switch widget's brightness button opens the brightness step, which sets the next level and keeps it. */
	@Test
	public void switchWidgetStepsBrightness() {
		SystemSwitch_4x2 widget = switchWidget();
		tap(widget, 280, 58);
		Intent open = shadowOf((Activity) widget.getContext()).getNextStartedActivity();
		assertEquals(BrightnessActivity.class.getName(), open.getComponent().getClassName());
		Settings.System.putInt(widget.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		Robolectric.buildActivity(BrightnessActivity.class, open).create();
		assertEquals(153, Settings.System.getInt(widget.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		assertEquals(153, SysSwitches.getPreferences(widget.getContext()).getInt("brightness", 0));
	}

	/**
	 * The 4x2 switch widget under a theme that lays out its mobile data button (id 4) with pictures of its own, its
	 * "on" picture green, its "off" one red: the phone's mobile data is connected, and the button is green.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the theme's pictures decoded as drawn
	public void themedSwitchShowsMobileDataOn() throws Exception {
		ThemeApt.newProcess();
		try {
			ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
			switchTheme("4", "data_connection");
			assertEquals(Color.GREEN, drawn(switchWidget(), 40, 58));
		} finally {
			ThemeApt.clean("swtheme");
		}
	}

	/** The same with the theme's brightness button (id 5) on a phone whose screen is bright: the button is green. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void themedSwitchShowsBrightnessOn() throws Exception {
		ThemeApt.newProcess();
		try {
			Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
			switchTheme("5", "brightness");
			assertEquals(Color.GREEN, drawn(switchWidget(), 40, 58));
		} finally {
			ThemeApt.clean("swtheme");
		}
	}

	/**
	 * Makes and switches to the folder theme "swtheme": one switch button (id) in the top left slot, its pictures
	 * panda_sys_toggle_NAME_on_x2 green and _off_x2 red.
	 */
	private static void switchTheme(String id, String name) throws Exception {
		File dir = new File("/sdcard/PandaHome2/Themes/swtheme");
		dir.mkdirs();
		Files.write(new File(dir, "on.png").toPath(), ThemeApt.png(Color.GREEN, 48));
		Files.write(new File(dir, "off.png").toPath(), ThemeApt.png(Color.RED, 48));
		String key = "panda_sys_toggle_" + name;
		Files.write(new File(dir, "panda_other_theme_res.xml").toPath(), ("<theme><data><panda_sys_toggle_button_index_x2>" + id
				+ "</panda_sys_toggle_button_index_x2><panda_sys_toggle_button_location_x2>16_34_48_48</panda_sys_toggle_button_location_x2>"
				+ "<panda_sys_toggle_hotarea_location_x2>16_34_48_48</panda_sys_toggle_hotarea_location_x2><" + key + "_on_x2>on.png</"
				+ key + "_on_x2><" + key + "_off_x2>off.png</" + key + "_off_x2></data></theme>").getBytes("UTF-8"));
		ThemeManager.getCurrentTheme().switchTheme("swtheme");
	}

	/** The colour the view draws at that point (dip). */
	private static int drawn(View view, int dipX, int dipY) {
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot.getPixel(DisplayUtil.dipToPx(view.getContext(), dipX), DisplayUtil.dipToPx(view.getContext(), dipY));
	}

	/** On a phone whose settings name no allowed location providers, the switch widget still shows on the home. */
	@Test
	public void switchWidgetWithoutLocationProviders() {
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.LOCATION_PROVIDERS_ALLOWED, null);
		assertTrue(Home.onDesktop(1008, 4, 2, SystemSwitch_4x2.class).isShown());
	}

	/** On the home, the tips widget shows the first of three tips; a tap on its bubble shows the next. */
	@Test
	public void tipsPageOnTap() {
		TipsView tips = Home.onDesktop(1010, 4, 1, TipsView.class);
		assertEquals("1/3", ((TextView) tips.findViewById(R.id.tip_footer)).getText().toString());
		tips.findViewById(R.id.tip_bubble).performClick();
		assertEquals("2/3", ((TextView) tips.findViewById(R.id.tip_footer)).getText().toString());
		assertTrue(((TextView) tips.findViewById(R.id.tip_message_1)).getText().toString().startsWith("Open the menu"));
	}

	/** The running process of an installed app. */
	static ActivityManager.RunningAppProcessInfo process(String pkg, int pid) {
		ApplicationInfo app;
		try {
			app = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.processName, pid, new String[] { pkg });
		process.uid = app.uid;
		return process;
	}
}
