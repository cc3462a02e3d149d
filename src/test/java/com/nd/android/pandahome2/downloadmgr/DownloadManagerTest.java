package com.nd.android.pandahome2.downloadmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.nd.android.SdCardAside;
import com.nd.android.pandahomepro.R;

import stubs.server.StubServer;

/** A download started through the service lands on disk and shows on the manager's downloaded tab (named, the list filling the screen, without a progress bar), opened from its notification under its title; a missing file fails. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The app's download history, which README's start and a user's downloads write too. */
	@Rule
	public SdCardAside history = new SdCardAside("/sdcard/PandaHome2/caches/downloads/download_histoty.cache");

	static final File APK = new File("/sdcard/PandaHome2/caches/downloads/box-notes.apk");

	@Before
	@After
	public void removeOwnApk() throws Exception {
		APK.delete();
	}

	@Before
	public void setUp() throws Exception {
		Files.write(new File(tmp.newFolder("data", "downloads"), "notes.apk").toPath(), new byte[20000]);
		StubServer.start(new File(tmp.getRoot(), "data"));
	}

	@Test
	public void downloadShowsInTheManager() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		start("notes.apk");
		Intent open = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1980).contentIntent).getSavedIntent();
		for (int i = 0; i < 200 && DownloadService.isDownloading(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(20000, APK.length());

		DownloadMainActivity manager = Robolectric.buildActivity(DownloadMainActivity.class, open).setup().get();
		ListView list = (ListView) manager.getLocalActivityManager().getActivity("activity_key_soft_downloaded").findViewById(R.id.lv_list);
		for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Notes", ((DownloadItem) list.getAdapter().getItem(0)).getName());
		assertTrue(list.getWidth() > manager.getWindow().getDecorView().getWidth() / 2); // the list fills the screen
		assertEquals(manager.getString(R.string.common_has_download), ((android.widget.TextView) manager.findViewById(R.id.ctv_downloaded)).getText().toString());
		assertFalse(list.getChildAt(0).findViewById(R.id.pb_progress).isShown()); // done: no progress bar
		assertEquals(manager.getString(R.string.common_download_tip), manager.getTitle().toString());
	}

	/** A newer version downloaded over an older one installed shows Install on its row, not Uninstall. */
	@Test
	public void newerDownloadOverOlderInstalledOffersInstall() throws Exception {
		android.content.pm.PackageInfo old = new android.content.pm.PackageInfo();
		old.packageName = "com.example.notes";
		old.versionCode = 1;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
		start("notes.apk");
		for (int i = 0; i < 200 && DownloadService.isDownloading(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		DownloadMainActivity manager = Robolectric.buildActivity(DownloadMainActivity.class).setup().get();
		com.nd.android.launcher.Phone.settle(manager);
		ListView list = (ListView) manager.getLocalActivityManager().getActivity("activity_key_soft_downloaded").findViewById(R.id.lv_list);
		android.widget.TextView oper = (android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_oper);
		assertTrue(oper.isShown());
		assertEquals(manager.getString(R.string.common_button_install), oper.getText().toString());
	}

	/** A download on the manager's Downloading tab leaves it when it finishes; the tab then says nothing is downloading, under a header counting 0. */
	@Test
	public void finishedDownloadLeavesDownloadingTab() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		java.net.Socket busy = com.nd.android.launcher.Phone.holdServer(); // the download waits until it is closed
		DownloadService service = start("notes.apk");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, DownloadService.class), service.onBind(null));
		Intent open = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1980).contentIntent).getSavedIntent();
		DownloadMainActivity manager = Robolectric.buildActivity(DownloadMainActivity.class, open).setup().get();
		com.nd.android.launcher.Phone.settle(manager);
		android.app.Activity tab = manager.getLocalActivityManager().getActivity("activity_key_downloading");
		ListView list = (ListView) tab.findViewById(R.id.lv_list);
		assertEquals(1, list.getChildCount());
		busy.close();
		android.widget.TextView empty = (android.widget.TextView) tab.findViewById(R.id.tv_nodata_main);
		String none = manager.getString(R.string.common_no_downloading);
		com.nd.android.launcher.Phone.frameByFrame(manager, () -> empty.isShown() && none.contentEquals(empty.getText()));
		assertTrue(empty.isShown());
		assertEquals(0, list.getChildCount());
		assertEquals(manager.getString(R.string.common_on_downloading) + "(0)", ((android.widget.TextView) tab.findViewById(R.id.tv_downloading)).getText().toString()); // the header counts the empty list
	}

	/** A file the server doesn't have ends the download as failed (40002), with nothing left on disk. */
	@Test
	public void missingFileFails() throws Exception {
		start("gone.apk");
		int state = 0;
		for (int i = 0; i < 200 && state != 40002; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			for (Intent b : new java.util.ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) // the service adds to it
				if ("download.status.change.receiver".equals(b.getAction()))
					state = ((DownloadItem) b.getSerializableExtra("extra_downloaditem")).getState();
		}
		assertEquals(40002, state);
		assertFalse(APK.exists());
	}

	/** Starts the download service on the file the way its callers do. */
	private static DownloadService start(String file) {
		DownloadItem item = new DownloadItem();
		item.setName("Notes");
		item.setIdentifier("com.example.notes");
		item.setVersionCode("2");
		item.setDownloadUrl("http://downloads.example/" + file);
		item.setApkPath(APK.getPath());
		Context app = RuntimeEnvironment.getApplication();
		return Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class)
				.putExtra("extra_downloaditem", item)).create().startCommand(0, 1).get();
	}
}
