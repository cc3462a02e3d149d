/*
 * Drives the live wallpaper store end to end under Robolectric. It fills a temporary data folder
 * with two wallpapers, a free rain and a priced sun, each made of an APK, a PNG preview and a
 * properties file, and serves that folder with StubServer. The test walks from the home's
 * wallpaper gallery through the Other dialog to the store list and opens an entry's preview. It
 * captures the download service intent, runs the service by hand, and checks the saved APK and its
 * notification. The priced entry is checked last, through its button label and toast.
 */
package com.nd.android.pandahome2.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;
import android.widget.ListView;

import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.widget.Home;
import com.nd.android.pandahome2.wallpaper.dynamic.DynamicWallpaperDownloadService;
import com.nd.android.pandahome2.wallpaper.dynamic.DynamicWallpaperMainActivity;
import com.nd.android.pandahomepro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The live-wallpaper store, one of the live wallpaper choosers the local gallery offers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class LiveWallpaperStoreTest {
	/**
	 * A fresh folder for each test; its root holds the data folder the server is started on, and
	 * JUnit deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Other > Live wallpaper > the store: it lists the server's live wallpapers; Download saves a free one's APK with a
	 * progress notice, a priced one's Paid button tells its price.
	 */
	@Test
	public void storeListsAndDownloads() throws Exception {
		File store = tmp.newFolder("data", "livewallpapers");
		// 20000 zero bytes; the download counts as complete when the saved copy reaches this same
		// length.
		Files.write(new File(store, "rain.apk").toPath(), new byte[20000]);
		LocalWallpaperTest.image(new File(store, "rain.png").getPath(), 0xff3050f0);
		try (FileOutputStream out = new FileOutputStream(new File(store, "rain.properties"))) {
			// With no fee line, rain is the free entry the test downloads.
			out.write("package=com.example.rain\ntitle=Rain\n".getBytes("UTF-8"));
		}
		Files.write(new File(store, "sun.apk").toPath(), new byte[20000]);
		LocalWallpaperTest.image(new File(store, "sun.png").getPath(), 0xfff0c030);
		try (FileOutputStream out = new FileOutputStream(new File(store, "sun.properties"))) {
			// The fee value is the text the priced entry's toast is expected to repeat after
			// "Price: ".
			out.write("package=com.example.sun\ntitle=Sun\nfee=$1.99\ndate=2020-01-01\n".getBytes("UTF-8"));
		}
		StubServer.start(new File(tmp.getRoot(), "data"));
		// Removes any copy left by an earlier run, so the length check below measures only this
		// download.
		new File("/sdcard/PandaHome2/caches/wallpaper/rain.apk").delete();
		// the system's own live wallpaper list is installed too
		ComponentName system = new ComponentName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperActivity");
		// Registers the platform's picker for the live wallpaper chooser action with the default
		// category, so it resolves as it would on a device, beside the store.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(system);
		IntentFilter live = new IntentFilter("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
		live.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(system, live);

		// Clears the pictures the wallpaper tests write before the gallery lists its entries.
		new LocalWallpaperTest().removeOwnPictures();
		Activity gallery = LocalWallpaperTest.openGallery(Phone.home()).get();
		gallery.findViewById(R.id.other_wallpaper).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		// Item 1 of the Other dialog asks for a live wallpaper chooser; the request is caught here
		// and retargeted at the store instead of being resolved.
		ShadowActivity.IntentForResult choose = shadowOf(gallery).getNextStartedActivityForResult();
		Intent pickStore = new Intent(choose.intent).setClass(gallery, DynamicWallpaperMainActivity.class);
		Activity main = Robolectric.buildActivity(DynamicWallpaperMainActivity.class, pickStore).setup().get();
		ListView list = (ListView) main.findViewById(R.id.lv_dynwplist);
		// The list fills from the server after setup returns, so the test waits until the adapter
		// has entries.
		Home.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertTrue(list.getAdapter().getCount() >= 1);

		// The test expects entry 0 to be the free rain wallpaper and entry 1 the priced sun.
		list.performItemClick(null, 0, 0);
		Activity preview = LocalWallpaperTest.start(shadowOf(main).getNextStartedActivity());
		preview.findViewById(R.id.btn_download).performClick();
		Intent download;
		// The preview may start other services; they are skipped until the download service's
		// intent turns up.
		do
			download = shadowOf(preview).getNextStartedService();
		while (!download.getComponent().getClassName().equals(DynamicWallpaperDownloadService.class.getName()));
		// Robolectric does not run a started service by itself, so the captured intent is
		// delivered by hand with start id 1.
		Robolectric.buildService(DynamicWallpaperDownloadService.class, download).create().startCommand(0, 1);
		File apk = new File("/sdcard/PandaHome2/caches/wallpaper/rain.apk");
		// Up to 20 settle rounds for the download to write all 20000 bytes.
		for (int i = 0; i < 20 && apk.length() < 20000; i++)
			Phone.settle();
		assertEquals(20000, apk.length());
		NotificationManager notices = (NotificationManager) main.getSystemService(Activity.NOTIFICATION_SERVICE);
		// The notification under the service's own id is the progress notice.
		assertNotNull(shadowOf(notices).getNotification(DynamicWallpaperDownloadService.notificationId));

		// a priced one is sold: its Paid button tells the price
		list.performItemClick(null, 1, 1);
		Activity priced = LocalWallpaperTest.start(shadowOf(main).getNextStartedActivity());
		Button paid = (Button) priced.findViewById(R.id.btn_download);
		// A fee swaps the Download label for Paid; clicking it shows the fee field's text in a
		// toast.
		assertEquals("Paid", paid.getText().toString());
		paid.performClick();
		assertEquals("Price: $1.99", ShadowToast.getTextOfLatestToast());
	}
}
