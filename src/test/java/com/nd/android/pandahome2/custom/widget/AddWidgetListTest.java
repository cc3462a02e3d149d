package com.nd.android.pandahome2.custom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherFavorites;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.custom.widget.activity.ClockWidgetsChoose;
import com.nd.android.pandahome2.custom.widget.activity.WidgetInstallActivity;
import com.nd.android.pandahome2.custom.widget.preview.PandaWidgetPreviewImageView;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahome2.widget.Home;
import com.nd.android.pandahome2.widget.memoryclean.MemoryClean1x1;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.nd.android.SdCardAside;

import stubs.server.StubServer;

/** The home's add-widget list (Menu > Add > Widgets): its entries, the daily upgrade check, a widget's download, the clocks; a profile widget's placeholder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class AddWidgetListTest {
	static final String FLASHLIGHT = "com.nd.android.widget.pandahome.flashlight";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The packages the app downloads for its own widgets, which a user's downloads write too. */
	@Rule
	public SdCardAside downloaded = new SdCardAside("/sdcard/PandaHome2/Flashlight.apk", "/sdcard/PandaHome2/Digital clock.apk");

	@Before
	public void serverHasFlashlightTwo() throws Exception {
		File apps = tmp.newFolder("data", "apps");
		Files.write(new File(apps, "flashlight.apk").toPath(), new byte[12000]);
		try (FileOutputStream out = new FileOutputStream(new File(apps, "flashlight.properties"))) {
			out.write(("identifier=" + FLASHLIGHT + "\nname=Flashlight\nversionName=2.0\nversionCode=2\n").getBytes("UTF-8"));
		}
		StubServer.start(new File(tmp.getRoot(), "data"));
	}

	private static Map<String, Map> entries(ListView list) {
		Map<String, Map> byName = new HashMap<String, Map>();
		for (Object o : (List) ReflectionHelpers.getField(list.getAdapter(), "items"))
			byName.put((String) ((Map) o).get("name"), (Map) o);
		return byName;
	}

	/** The list holds the built-in widgets (installed), the flashlight widget (absent), the clocks and the full list. */
	@Test
	public void listShowsCatalogue() {
		Map<String, Map> entries = entries(Home.widgetList(Phone.home()));
		assertEquals(1, entries.get("Memory cleaner").get("status"));
		assertEquals(1, entries.get("Web search").get("status"));
		assertEquals(3, entries.get("Flashlight").get("status"));
		assertEquals(2, entries.get("Clocks").get("type"));
		assertEquals(3, entries.get("More widgets").get("type"));
	}

	/** A finger on the icon of an installed widget's entry picks the widget, as a tap on its name does. */
	@Test
	public void iconTapPicksTheWidget() {
		Launcher launcher = Phone.home();
		ListView list = Home.widgetList(launcher);
		ShadowLooper.idleMainLooper();
		android.view.View icon = null;
		for (int i = 0; i < list.getChildCount(); i++)
			if ("Memory cleaner".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.widget_name)).getText()))
				icon = list.getChildAt(i).findViewById(R.id.widget_icon);
		assertTrue(Phone.whole(icon));
		while (shadowOf(launcher).getNextStartedActivityForResult() != null)
			; // what the home started before
		Phone.tap(icon);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertNotNull("the widget's descriptor asked", shadowOf(launcher).getNextStartedActivityForResult());
	}

	/** With flashlight 1 installed, the first opening of the day asks the server, which offers 2: the list marks it upgradable. */
	@Test
	public void dailyCheckMarksUpgrade() {
		ComponentName widget = new ComponentName(FLASHLIGHT, FLASHLIGHT + ".WidgetChooseActivity");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(widget);
		IntentFilter category = new IntentFilter("com.nd.android.pandahome.widget.category");
		category.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(widget, category);
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(FLASHLIGHT);
		info.versionCode = 1;
		Launcher launcher = Phone.home();
		Home.widgetList(launcher);
		Home.waitFor(() -> WidgetUpgradeTable.hasUpgrade(launcher, FLASHLIGHT, 1));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.nd.android.pandahome2.widget.update".equals(i.getAction())));
		assertTrue(WidgetUpgradeTable.hasUpgrade(launcher, FLASHLIGHT, 1));
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals(2, entries(Home.widgetList(launcher)).get("Flashlight").get("status"));
		android.text.format.Time today = new android.text.format.Time();
		today.setToNow();
		assertEquals(today.yearDay, WidgetUpgradeTimeTable.getUpgradeYearDay(launcher)); // asked for today
	}

	/** A tap on the absent flashlight widget, confirmed, downloads its package with a notice; the notice installs it. */
	@Test
	public void absentWidgetDownloadsAndInstalls() {
		File apk = new File("/sdcard/PandaHome2/Flashlight.apk");
		Launcher launcher = Phone.home();
		Home.tap(Home.widgetList(launcher), "Flashlight");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 20 && apk.length() < 12000; i++)
			Phone.settle();
		Phone.settle();
		assertEquals(12000, apk.length());
		NotificationManager notices = (NotificationManager) launcher.getSystemService(Activity.NOTIFICATION_SERVICE);
		Intent done = shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(WidgetInstallActivity.class.getName(), done.getComponent().getClassName());
		Activity install = Robolectric.buildActivity(WidgetInstallActivity.class, done).create().get();
		Intent installer = shadowOf(install).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(Uri.fromFile(apk), installer.getData());
	}

	/**
	 * More widgets (a long press on an empty cell, Panda widgets) shows its Installed and Not installed tabs; Not
	 * installed lists the absent flashlight, whose tap asks over the list to download it; Installed the installed ones
	 * again; the memory cleaner picked there and applied is on the home, with no list left over it.
	 */
	@Test
	public void moreWidgetsTabsSwitchLists() {
		File apk = new File("/sdcard/PandaHome2/Flashlight.apk");
		Launcher launcher = Phone.home();
		Home.tap(Home.pandaWidgets(launcher), "More widgets");
		Dialog more = ShadowDialog.getLatestDialog();
		ListView list = (ListView) more.findViewById(R.id.panda_widget_list_view);
		TextView installed = (TextView) more.findViewById(R.id.panda_widget_installed), absent = (TextView) more.findViewById(R.id.panda_widget_uninstalled);
		assertTrue("both tabs whole with their words", Phone.whole(installed) && "Installed".contentEquals(installed.getText())
				&& Phone.whole(absent) && "Not installed".contentEquals(absent.getText()));
		Set<String> shown = entries(list).keySet();
		assertTrue(shown.contains("Memory cleaner") && !shown.contains("Flashlight"));
		Phone.tap(absent);
		ShadowLooper.idleMainLooper();
		assertEquals(Collections.singleton("Flashlight"), entries(list).keySet());
		Home.tap(list, "Flashlight");
		Button ok = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Phone.whole(ok) && "OK".contentEquals(ok.getText()));
		assertTrue("the question asks over the list", more.isShowing());
		Phone.tap(ok);
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < 20 && apk.length() < 12000; i++)
			Phone.settle();
		assertEquals(12000, apk.length());
		assertTrue(more.isShowing());
		Phone.tap(installed);
		ShadowLooper.idleMainLooper();
		assertEquals(shown, entries(list).keySet());
		assertTrue(Home.apply(launcher, list, "Memory cleaner") instanceof MemoryClean1x1);
		assertFalse("no More widgets over the home", more.isShowing());
	}

	/** With More widgets open on Not installed, Flashlight's install, as the host tells the home, takes it off the list with no tab tapped. */
	@Test
	public void moreWidgetsFollowsAnInstall() {
		Launcher launcher = Phone.home();
		Home.tap(Home.widgetList(launcher), "More widgets");
		Dialog more = ShadowDialog.getLatestDialog();
		ListView list = (ListView) more.findViewById(R.id.panda_widget_list_view);
		TextView absent = (TextView) more.findViewById(R.id.panda_widget_uninstalled);
		assertTrue(Phone.whole(absent) && "Not installed".contentEquals(absent.getText()));
		Phone.tap(absent);
		ShadowLooper.idleMainLooper();
		assertEquals(Collections.singleton("Flashlight"), entries(list).keySet());
		Phone.install(FLASHLIGHT, FLASHLIGHT + ".WidgetChooseActivity", "Flashlight");
		Phone.packageChanged(launcher, Intent.ACTION_PACKAGE_ADDED, FLASHLIGHT);
		assertTrue(more.isShowing() && entries(list).isEmpty() && list.getChildCount() == 0);
	}

	/** Clocks opens the clock chooser; the absent clock downloads on Apply; once its package is added, Apply applies it. */
	@Test
	public void clockChooserDownloadsThenApplies() throws Exception {
		String clock = "com.nd.android.widget.pandahome.clock";
		File apps = new File(tmp.getRoot(), "data/apps");
		Files.write(new File(apps, "clock.apk").toPath(), new byte[11000]);
		Files.write(new File(apps, "clock.properties").toPath(), ("identifier=" + clock + "\nversionCode=1\n").getBytes("UTF-8"));
		File apk = new File("/sdcard/PandaHome2/Digital clock.apk");
		Launcher launcher = Phone.home();
		Home.tap(Home.widgetList(launcher), "Clocks");
		Activity chooser = Robolectric.buildActivity(ClockWidgetsChoose.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
		TextView apply = (TextView) chooser.findViewById(R.id.clock_apply);
		assertEquals("Digital clock", ((TextView) chooser.findViewById(R.id.clock_title)).getText().toString());
		assertEquals("Download", apply.getText().toString());
		apply.performClick();
		for (int i = 0; i < 20 && apk.length() < 11000; i++)
			Phone.settle();
		assertEquals(11000, apk.length());

		ComponentName installed = new ComponentName(clock, clock + ".ClockActivity");
		shadowOf(chooser.getPackageManager()).addActivityIfNotPresent(installed);
		shadowOf(chooser.getPackageManager()).addIntentFilterForActivity(installed, new IntentFilter("com.nd.android.pandahome.widget.clock.category"));
		chooser.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + clock)));
		Phone.settle();
		assertEquals("Apply", apply.getText().toString());
	}

	/** The profile's flashlight widget, not installed, shows as a placeholder on the home; a tap offers its download, which fetches it. */
	@Test
	public void placeholderOffersDownload() {
		File apk = new File("/sdcard/PandaHome2/Flashlight.apk");
		Phone.home();
		// the desktop holds the placeholder of profile widget 1, as the default workspace's pandawidget entry puts it
		ContentValues row = new ContentValues();
		row.put("itemType", 1012);
		row.put("container", -100);
		row.put("screen", 0);
		row.put("cellX", 0);
		row.put("cellY", 0);
		row.put("spanX", 4);
		row.put("spanY", 1);
		row.put("appWidgetId", 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, row);
		Launcher launcher = Phone.home();
		ViewGroup screen = (ViewGroup) launcher.getWorkspace().getChildAt(0);
		PandaWidgetPreviewImageView placeholder = null;
		for (int i = 0; i < screen.getChildCount(); i++)
			if (screen.getChildAt(i) instanceof PandaWidgetPreviewImageView)
				placeholder = (PandaWidgetPreviewImageView) screen.getChildAt(i);
		assertEquals(FLASHLIGHT, placeholder.getWidgetInfo().getLabel());
		placeholder.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 20 && apk.length() < 12000; i++)
			Phone.settle();
		assertEquals(12000, apk.length());
	}
}
