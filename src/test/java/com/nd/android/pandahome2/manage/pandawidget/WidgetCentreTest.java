package com.nd.android.pandahome2.manage.pandawidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;
import org.robolectric.annotation.GraphicsMode;
import java.util.concurrent.TimeUnit;
import com.nd.android.pandahome2.skin.LocalSkinManagerActivity;
import com.nd.android.pandahome2.skin.LocalSkinTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherProvider;
import com.nd.android.launcher.Phone;
import com.nd.android.SdCardAside;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.manage.Home;
import com.nd.android.pandahome2.manage.Tab3Activity;
import com.nd.android.pandahome2.manage.pandawidget.base.WidgetBaseActivity;
import com.nd.android.pandahome2.manage.pandawidget.base.WidgetLocaleActivity;
import com.nd.android.pandahome2.manage.pandawidget.base.WidgetLocalePickerActivity;
import com.nd.android.pandahome2.manage.pandawidget.base.WidgetPandaActivity;
import com.nd.android.pandahome2.manage.pandawidget.base.WidgetRecommendActivity;
import com.nd.android.pandahome2.manage.pandawidget.base.WidgetSearchActivity;
import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahome2.manage.pandawidget.download.WidgetDownloadService;
import com.nd.android.pandahome2.manage.pandawidget.download.WidgetPreviewActivity;
import com.nd.android.pandahomepro.R;

import stubs.server.StubServer;

/**
 * The widget centre from the settings hub: online lists, preview and download,
 * installed widgets and the own widgets' skin, against the stand-in theme server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class WidgetCentreTest {

	/** Where the lists cache the server's answers. */
	static final File CACHES = new File("/sdcard/PandaHome2/caches/Widgets/widgetdata");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The lists' caches, which README's start writes too. */
	@Rule
	public SdCardAside cached = new SdCardAside(CACHES + "/recommend_data_en.xml", CACHES + "/recommend_data.xml", CACHES + "/pandahome_widget_data_en.xml");

	@Before
	public void setUp() throws Exception {
		File widgets = tmp.newFolder("data", "widgets");
		try (FileOutputStream out = new FileOutputStream(new File(widgets, "7.properties"))) {
			out.write("package=com.example.clock\ntitle=Big Clock\nfile=clock.apk\nversion=2\nrecommend=true\n".getBytes("UTF-8"));
		}
		Files.write(new File(widgets, "clock.apk").toPath(), new byte[20000]);
		StubServer.start(new File(tmp.getRoot(), "data"));
	}

	/**
	 * Menu, manage, widgets: the widget centre opens; then its tab {@code cls} with the intent the
	 * centre gives it, on its own (the host gives a tab the centre embeds its own widget service,
	 * not the one the test fills).
	 */
	private static <T extends Activity> T tab(Class<T> cls, Intent content) {
		Tab3Activity hub = Home.settings();
		Preference entry = hub.findPreference("widget_manager");
		entry.getOnPreferenceClickListener().onPreferenceClick(entry);
		assertEquals(WidgetBaseActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		return Robolectric.buildActivity(cls, content.setClass(hub, cls)).setup().get();
	}

	/** Menu, manage, widgets, recommended tab, once the server's list (cached in {@code cache}) is in. */
	private static ListView recommended(File cache) throws Exception {
		Activity list = tab(WidgetRecommendActivity.class, new Intent(Intent.ACTION_VIEW)
				.putExtra("server_url", "theme.ashx/RecommendWidget?pagesize=15&mt=4&fwv=2.1&page=%s&st=%s").putExtra("toface", 1001));
		for (int i = 0; i < 300 && !cache.exists(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		for (int i = 0; i < 10; i++) { // the loader posts the list after writing the cache
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return (ListView) list.findViewById(R.id.widgetlist);
	}

	/**
	 * The recommended tab, empty while the server recommends nothing, shows Refresh; after a refresh that failed
	 * Refresh still loads, and lists what the server now recommends, icon beside title and no Refresh under it; its
	 * search box, full width above the results, finds it.
	 */
	@Test
	public void recommendedListComesFromServer() throws Exception {
		File widgets = new File(tmp.getRoot(), "data/widgets"), clock = new File(widgets, "7.properties"), held = new File(tmp.getRoot(), "7");
		clock.renameTo(held);
		ListView rows = recommended(new File(CACHES, "recommend_data_en.xml"));
		Activity list = (Activity) rows.getContext();
		Phone.settle(list);
		assertEquals(0, rows.getAdapter().getCount());
		File unreadable = new File(widgets, "8.properties");
		unreadable.mkdir(); // an entry the server can't read: it fails (500)
		int toasts = ShadowToast.shownToastCount();
		Home.tap(list, R.id.refresh_button);
		for (int i = 0; i < 300 && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(list.getString(R.string.txt_network_problem), ShadowToast.getTextOfLatestToast());
		unreadable.delete();
		held.renameTo(clock);
		Home.tap(list, R.id.refresh_button);
		for (int i = 0; i < 300 && rows.getAdapter().getCount() < 1; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Big Clock", ((WidgetInfo) rows.getAdapter().getItem(0)).title);
		Phone.settle(list);
		assertEquals(View.GONE, list.findViewById(R.id.refresh_button).getVisibility());
		int[] icon = new int[2], title = new int[2];
		rows.getChildAt(0).findViewById(R.id.imageInfo).getLocationInWindow(icon);
		rows.getChildAt(0).findViewById(R.id.title).getLocationInWindow(title);
		assertTrue(title[0] > icon[0] && title[1] <= icon[1]);

		shadowOf(list).clickMenuItem(0);
		WidgetSearchActivity search = Home.next(list, WidgetSearchActivity.class);
		EditText keyword = search.findViewById(R.id.keyword);
		keyword.setText("clock");
		Home.tap(search, R.id.search);
		ListView found = search.findViewById(R.id.widgetlist);
		for (int i = 0; i < 300 && found.getAdapter().getCount() < 1; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("Big Clock", ((WidgetInfo) found.getAdapter().getItem(0)).title);
		int[] box = new int[2], results = new int[2];
		keyword.getLocationInWindow(box);
		found.getLocationInWindow(results);
		assertTrue(keyword.getWidth() > search.getWindow().getDecorView().getWidth() / 2 && results[1] >= box[1] + keyword.getHeight());
	}

	/** The widgets tab over more than a page (15) of widgets: the finger that slides its list to the end brings the next page, the tab's own. */
	@Test
	public void widgetsTabPages() throws Exception {
		serve(15, "Widget"); // with the clock, 16 widgets, of which only the clock is recommended
		Activity list = tab(WidgetPandaActivity.class, new Intent(Intent.ACTION_VIEW)
				.putExtra("server_url", "theme.ashx/PandaWidget?pagesize=15&mt=4&fwv=2.1&page=%s&st=%s").putExtra("toface", 1000));
		ListView rows = (ListView) list.findViewById(R.id.widgetlist);
		for (int i = 0; i < 300 && rows.getCount() < 15; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		Phone.settle(list);
		Phone.slideToEnd(rows);
		for (int i = 0; i < 300 && rows.getCount() < 16; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("Big Clock", ((WidgetInfo) rows.getAdapter().getItem(15)).title);
	}

	/** A recommended widget already on the phone that the server lists without a version: it and the widgets after it are listed, it as installed. */
	@Test
	public void installedWidgetWithoutVersionIsListed() throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), "data/widgets/6.properties"))) {
			out.write("package=com.example.alarm\ntitle=Alarm\nrecommend=true\n".getBytes("UTF-8"));
		}
		android.content.pm.PackageInfo alarm = new android.content.pm.PackageInfo();
		alarm.packageName = "com.example.alarm";
		alarm.applicationInfo = new ApplicationInfo();
		alarm.applicationInfo.packageName = alarm.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alarm);
		ListView rows = recommended(new File(CACHES, "recommend_data_en.xml"));
		Phone.settle((Activity) rows.getContext());
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Alarm", ((WidgetInfo) rows.getAdapter().getItem(0)).title);
		assertEquals("Big Clock", ((WidgetInfo) rows.getAdapter().getItem(1)).title);
		assertEquals(rows.getContext().getString(R.string.text_installed),
				((TextView) rows.getChildAt(0).findViewById(R.id.fee)).getText().toString());
	}

	/** Menu, manage, widgets, recommended tab, menu Search: the search screen with {@code words} searched by a finger on Search, once its first page is in. */
	private static WidgetSearchActivity searched(WidgetSearchActivity search, String words, int rows) throws Exception {
		if (search == null) {
			Activity list = (Activity) recommended(new File(CACHES, "recommend_data_en.xml")).getContext();
			shadowOf(list).clickMenuItem(0);
			search = Home.next(list, WidgetSearchActivity.class);
		}
		((EditText) search.findViewById(R.id.keyword)).setText(words);
		Home.tap(search, R.id.search);
		ListView found = search.findViewById(R.id.widgetlist);
		for (int i = 0; i < 300 && (found.getAdapter().getCount() < rows || (Boolean) ReflectionHelpers.getField(search, "searching")); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		Phone.settle(search);
		return search;
	}

	/** The widgets 10 to 9 + {@code n} on the server, titled {@code title} and their number. */
	private void serve(int n, String title) throws Exception {
		for (int i = 10; i < 10 + n; i++)
			try (FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), "data/widgets/" + i + ".properties"))) {
				out.write(("package=com.example.w" + i + "\ntitle=" + title + " " + i + "\nversion=1\n").getBytes("UTF-8"));
			}
	}

	/**
	 * A search that finds more than a page (15) of widgets: the finger that slides its list to the end brings the
	 * next page; a new search then shows its own first page.
	 */
	@Test
	public void searchPagesAndANewSearchStartsAtTheFirstPage() throws Exception {
		serve(19, "Clock");
		serve(3, "Alarm"); // widgets 10 to 12 become alarms: 17 clocks, 3 alarms
		WidgetSearchActivity search = searched(null, "clock", 15);
		ListView found = search.findViewById(R.id.widgetlist);
		assertEquals(15, found.getAdapter().getCount());
		Phone.slideToEnd(found);
		for (int i = 0; i < 300 && found.getAdapter().getCount() < 17; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(17, found.getAdapter().getCount());
		searched(search, "alarm", 3);
		assertEquals(3, found.getAdapter().getCount());
		assertEquals("Alarm 10", ((WidgetInfo) found.getAdapter().getItem(0)).title);
	}

	/** A search's next page that comes in while a finger taps its list: the list takes it, no crash. */
	@Test
	public void searchNextPageComesInWhileListShown() throws Exception {
		serve(17, "Clock");
		WidgetSearchActivity search = searched(null, "clock", 15);
		ListView found = search.findViewById(R.id.widgetlist);
		java.net.Socket busy = Phone.holdServer(); // the next page waits until it is closed
		Phone.slideToEnd(found);
		busy.close();
		for (int i = 0; i < 100 && found.getAdapter().getCount() < 18; i++)
			Thread.sleep(10); // the screen busy with its list, not yet with the answer
		Phone.tap(found); // a finger on a row as the answer comes
		for (int i = 0; i < 300 && found.getCount() < 18; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(18, found.getCount());
	}

	/** The widget preview (in Chinese the list opens it): download saves the widget's apk; its notification installs it. */
	@Test
	@Config(qualifiers = "zh")
	public void previewDownloadsApk() throws Exception {
		File apk = new File("/sdcard/PandaHome2/Widgets/Big Clock.apk");
		apk.delete();
		ListView rows = recommended(new File(CACHES, "recommend_data.xml"));
		rows.performItemClick(null, 0, 0);
		Activity list = (Activity) rows.getContext();
		WidgetPreviewActivity preview = Home.next(list, WidgetPreviewActivity.class);
		preview.findViewById(R.id.btn_download).performClick();
		downloads(apk);
		assertEquals(20000, apk.length());
		// the "downloaded" notification's tap hands the apk to the installer
		android.app.NotificationManager notes = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		Intent install = null;
		for (int i = 0; i < 300 && (install == null || install.getType() == null); i++) {
			Thread.sleep(10);
			install = shadowOf(shadowOf(notes).getNotification(0).contentIntent).getSavedIntent();
		}
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	/** The download service the preview started stores {@code apk}. */
	private static void downloads(File apk) throws Exception {
		Intent start;
		do // the launcher's own services first
			start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!WidgetDownloadService.class.getName().equals(start.getComponent().getClassName()));
		Robolectric.buildService(WidgetDownloadService.class, start).create().startCommand(0, 1);
		for (int i = 0; i < 300 && !apk.exists(); i++)
			Thread.sleep(10);
	}

	/** The bundled clock's preview picture and its stored file, which the app writes for anyone. */
	@Rule
	public SdCardAside clockFiles = new SdCardAside("/sdcard/PandaHome2/caches/Widgets/clockweather_preview.png",
			"/sdcard/PandaHome2/Widgets/Clock and weather.apk");

	/**
	 * The widget preview from a skin panel (in Chinese): with the server down, a finger on the panel offering the bundled clock opens
	 * its preview, whose error line reads whole; a finger on it, the server up, shows the clock's picture; a finger on
	 * Download stores the clock's file from the data folder.
	 */
	@Test
	@Config(qualifiers = "zh")
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded, words measured as drawn
	public void skinPanelPreviewShowsPictureAndDownloads() throws Exception {
		File data = new File(tmp.getRoot(), "data"), apk = new File("/sdcard/PandaHome2/Widgets/Clock and weather.apk");
		Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(new File(data, "widgets/clockweather_preview.png"))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Files.write(new File(data, "widgets/clockweather.apk").toPath(), new byte[15000]);
		LocalSkinManagerActivity skins = LocalSkinTest
				.clockSkins(Phone.home(), "Skins downloaded: 0");
		Phone.settle(skins);
		View panel = skins.findViewById(R.id.widget_skin_local_widget_info);
		assertTrue("the clock's panel whole", Phone.whole(panel));
		StubServer.stop();
		Phone.tap(panel);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		WidgetPreviewActivity preview = Home.next(skins, WidgetPreviewActivity.class);
		assertEquals("Loading...", ((TextView) preview.findViewById(R.id.widget_preview_loading)).getText().toString());
		View error = preview.findViewById(R.id.widget_preview_error);
		Phone.frameByFrame(preview, () -> error.isShown());
		assertTrue("the error line whole with its words", Phone.whole(error, "Preview not loaded. Tap to retry."));
		StubServer.start(data);
		Phone.tap(error);
		ImageView image = preview.findViewById(R.id.widget_preview_image);
		Phone.frameByFrame(preview, () -> image.isShown() && image.getDrawable() != null);
		assertTrue("the picture whole", Phone.whole(image));
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(Color.GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		View download = preview.findViewById(R.id.btn_download);
		assertTrue("Download whole with its word", Phone.whole(download, "Download"));
		Phone.tap(download);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		downloads(apk);
		assertEquals(15000, apk.length());
	}

	/** The installed widgets tab with one widget provider of {@code pkg} on the phone, its row's icon beside its title; the row tapped: the picker. */
	private static WidgetLocalePickerActivity pickerOf(String pkg) throws Exception {
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(pkg, pkg + ".Provider");
		info.label = "Alarm";
		info.minWidth = 100;
		info.minHeight = 50;
		info.providerInfo = new ActivityInfo();
		info.providerInfo.packageName = pkg;
		info.providerInfo.name = pkg + ".Provider";
		info.providerInfo.applicationInfo = new ApplicationInfo();
		info.providerInfo.applicationInfo.packageName = pkg;
		shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(info);
		WidgetLocaleActivity local = tab(WidgetLocaleActivity.class, new Intent(Intent.ACTION_VIEW));
		ListView rows = (ListView) local.findViewById(R.id.widgetlist);
		for (int i = 0; i < 300 && (rows.getAdapter() == null || rows.getAdapter().getCount() == 0); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(1, rows.getAdapter().getCount());
		Phone.settle(local);
		int[] icon = new int[2], title = new int[2]; // the row: icon beside its title
		rows.getChildAt(0).findViewById(R.id.imageInfo).getLocationInWindow(icon);
		rows.getChildAt(0).findViewById(R.id.title).getLocationInWindow(title);
		assertTrue(title[0] > icon[0] && title[1] <= icon[1]);
		rows.performItemClick(null, 0, 0);
		return Home.next(local, WidgetLocalePickerActivity.class);
	}

	/** Taps the picker's entry labelled {@code label}. */
	private static void choose(WidgetLocalePickerActivity picker, int label) {
		ListAdapter items = ReflectionHelpers.getField(picker, "adapter");
		for (int i = 0; i < items.getCount(); i++)
			if (picker.getString(label).equals(items.getItem(i)))
				picker.onClick(null, i);
	}

	/** An installed widget's "add to desktop": the system picker's answer puts it on the home screen. */
	@Test
	public void installedWidgetGoesOnTheDesktop() throws Exception {
		WidgetLocalePickerActivity picker = pickerOf("com.example.weather");
		choose(picker, R.string.widget_base_locale_to_desktop);
		ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.intent.getAction());
		Launcher launcher = (Launcher) PandaResources.getContext();
		launcher.getWorkspace().setCurrentScreen(0); // the user had left the home on its empty first screen
		int id = launcher.getAppWidgetHost().allocateAppWidgetId();
		shadowOf(AppWidgetManager.getInstance(launcher)).bindAppWidgetId(id, new ComponentName("com.example.weather", "com.example.weather.Provider"));
		shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		Phone.settle(launcher);
		Cursor rows = launcher.getContentResolver().query(LauncherProvider.favoritesUri, null, "appWidgetId=" + id, null, null);
		assertEquals(1, rows.getCount());
		rows.close();
	}

	/** The skin chooser's preview under an installed theme package (made by aapt) that skins the alarm clock: the theme's background. */
	@Test
	public void skinPreviewTakesThemePackageBackground() throws Exception {
		for (String[] apk : new String[][] { { "com.nd.android.widget.alarmclock", "alarmclock.apk" }, { "com.example.clockskin", "clockskin.apk" } }) {
			android.content.pm.PackageInfo pkg = new android.content.pm.PackageInfo();
			pkg.packageName = apk[0];
			pkg.applicationInfo = new ApplicationInfo();
			pkg.applicationInfo.packageName = apk[0];
			pkg.applicationInfo.sourceDir = pkg.applicationInfo.publicSourceDir = getClass().getResource(apk[1]).getPath();
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
		}
		WidgetSkinsAssembleActivity screen = Robolectric.buildActivity(WidgetSkinsAssembleActivity.class, new Intent()
				.putExtra("widgetLabel", "Alarm").putExtra("widgetPackageName", "com.nd.android.widget.alarmclock")).setup().get();
		View preview = screen.createWidgetView("com.example.clockskin", 2, "com.nd.android.widget.alarmclock");
		assertTrue(((ImageView) ((android.view.ViewGroup) preview).getChildAt(0)).getDrawable() instanceof BitmapDrawable);
	}

	/** An own widget's "set", then the theme follow-up unticked: kept for that package; its skin chooser, opened by its word on the screen, applies a theme. */
	@Test
	public void ownWidgetStopsFollowingTheme() throws Exception {
		// the widget's own package (made by aapt, with the layout the skin chooser previews)
		android.content.pm.PackageInfo widget = new android.content.pm.PackageInfo();
		widget.packageName = "com.nd.android.widget.alarmclock";
		widget.applicationInfo = new ApplicationInfo();
		widget.applicationInfo.packageName = widget.packageName;
		widget.applicationInfo.sourceDir = widget.applicationInfo.publicSourceDir = getClass().getResource("alarmclock.apk").getPath();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(widget);
		WidgetLocalePickerActivity picker = pickerOf("com.nd.android.widget.alarmclock");
		choose(picker, R.string.common_button_set);
		WidgetManagementSkinSetting screen = Home.next(picker, WidgetManagementSkinSetting.class);
		CheckBox follow = (CheckBox) screen.findViewById(R.id.theme_change_checkbox);
		follow.setChecked(true);
		follow.setChecked(false);
		assertFalse(WidgetManagementConfig.getInstance().isWidgetEnabled("com.nd.android.widget.alarmclock"));

		// its skin: the chooser previews the widget's own layout and applies the default theme
		Home.tap(screen, R.id.select_theme);
		Home.next(screen, WidgetSkinsAssembleActivity.class).findViewById(R.id.skins_one).performClick();
		java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("0", sent.get(sent.size() - 1).getStringExtra("themeid"));
	}

	/** An own widget's "set" after the widget was uninstalled (its provider still listed): its skin chooser closes. */
	@Test
	public void skinChooserOfUninstalledWidgetCloses() throws Exception {
		WidgetLocalePickerActivity picker = pickerOf("com.nd.android.widget.alarmclock"); // not in the package manager
		choose(picker, R.string.common_button_set);
		WidgetManagementSkinSetting screen = Home.next(picker, WidgetManagementSkinSetting.class);
		Home.tap(screen, R.id.select_theme);
		assertTrue(Home.next(screen, WidgetSkinsAssembleActivity.class).isFinishing());
	}
}
