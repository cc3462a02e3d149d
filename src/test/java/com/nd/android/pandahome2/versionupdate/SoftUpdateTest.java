/*
 * Covers the app update flow against StubServer. The settings check starts SoftUpdateDialog with
 * the newer version; its update button starts WaitForDownloadDialog, and the download ends by
 * starting an intent with the APK MIME type. SoftUpdateService's automatic check shows the dialog
 * for a version the first time and only posts a notification the second time. A download under 10
 * KB fails with a toast and leaves no file, and a dialog with no URL reports that it cannot
 * connect. waitForStart links the steps by idling the main looper until an activity start appears.
 */
package com.nd.android.pandahome2.versionupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.UserStatTest;
import com.nd.android.pandahomepro.R;

import stubs.server.StubServer;

/** "check for updates" finds a newer version on the stand-in; updating downloads it and opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class SoftUpdateTest {

	/**
	 * Where the 2.1 download must land; it is deleted before the first test so its length
	 * afterwards comes from this run.
	 */
	static final File APK = new File("/sdcard/PandaHome2/pandahome2_2.1.apk");

	@Test
	public void checkFindsNewerVersionThenDownloadsIt() throws Exception {
		// External storage is marked mounted before the screens open; the download target lies
		// under /sdcard.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		File data = new File("target/stub-data/soft-update");
		new File(data, "update").mkdirs();
		// The served APK is 20 KB, above the 10 KB limit, so the final check expects exactly 20 *
		// 1024 = 20480 bytes.
		Files.write(new File(data, "update/pandahome2_2.1.apk").toPath(), new byte[20 * 1024]);
		StubServer.start(data);
		APK.delete();
		SoftUpdateSettingActivity settings = Robolectric.buildActivity(SoftUpdateSettingActivity.class).setup().get();
		// The click is delivered straight through onPreferenceTreeClick with the key_check_version
		// preference.
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("key_check_version"));
		Intent found = waitForStart(settings);
		assertEquals(SoftUpdateDialog.class.getName(), found.getComponent().getClassName());
		assertEquals("2.1", found.getStringExtra("new_version"));

		SoftUpdateDialog dialog = Robolectric.buildActivity(SoftUpdateDialog.class, found).setup().get();
		dialog.findViewById(R.id.btn_update).performClick();
		// The update button's started intent is taken from the dialog's shadow and used to build
		// the download activity.
		WaitForDownloadDialog download = Robolectric.buildActivity(WaitForDownloadDialog.class,
				shadowOf(dialog).getNextStartedActivity()).setup().get();
		Intent install = waitForStart(download);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(20 * 1024, APK.length());
	}

	/** The home screen's automatic check shows a new version once; later checks of that version only notify. */
	@Test
	@Config(application = Phone.class)
	public void automaticCheckShowsOnceThenNotifies() throws Exception {
		File data = new File("target/stub-data/soft-update");
		new File(data, "update").mkdirs();
		Files.write(new File(data, "update/pandahome2_2.1.apk").toPath(), new byte[20 * 1024]);
		StubServer.start(data);
		Launcher launcher = Phone.home();
		Intent start = UserStatTest.started(SoftUpdateService.class);
		// Empties the queue of starts the home screen made by itself, so the next start read comes
		// from the service.
		while (shadowOf(launcher).getNextStartedActivity() != null)
			; // the home screen's own starts
		// Start id 1 is the first check of version 2.1 and must start the dialog with new_version
		// 2.1.
		Robolectric.buildService(SoftUpdateService.class, start).create().startCommand(0, 1);
		assertEquals("2.1", waitForStart(launcher).getStringExtra("new_version"));

		// A new service instance, start id 2, checks the same version again; it must post exactly
		// one notification and start no activity.
		Robolectric.buildService(SoftUpdateService.class, start).create().startCommand(0, 2);
		NotificationManager nm = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls up to 500 times at 20 ms while idling the main looper, because the check finishes
		// off the test thread.
		for (int i = 0; i < 500 && shadowOf(nm).size() == 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(1, shadowOf(nm).size());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	/** A download under 10 KB counts as failed: no installer, no APK kept. */
	@Test
	public void tooSmallDownloadIsRefused() throws Exception {
		File data = new File("target/stub-data/soft-update-small");
		new File(data, "update").mkdirs();
		// 5 KB is under the 10 KB limit, so this download must be refused.
		Files.write(new File(data, "update/pandahome2_2.2.apk").toPath(), new byte[5 * 1024]);
		StubServer.start(data);
		File apk = new File("/sdcard/PandaHome2/pandahome2_2.2.apk");
		apk.delete();
		// The intent gives the download activity its URL and NAME directly, without going through
		// the update dialog.
		Intent intent = new Intent().putExtra("URL", "http://update.example/download/pandahome2_2.2.apk").putExtra("NAME", "pandahome2_2.2");
		WaitForDownloadDialog download = Robolectric.buildActivity(WaitForDownloadDialog.class, intent).setup().get();
		for (int i = 0; i < 500 && !download.isFinishing(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("download failed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(download).getNextStartedActivity());
		// Neither the APK nor its .temp file may remain after the refusal.
		assertFalse(apk.exists() || new File(apk.getPath() + ".temp").exists());
	}

	/** Opened without an update URL, the dialog's update button says it can't connect instead of crashing. */
	@Test
	public void updateWithoutUrlShowsConnectFailed() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// The intent carries only new_version and no URL.
		SoftUpdateDialog dialog = Robolectric.buildActivity(SoftUpdateDialog.class, new Intent().putExtra("new_version", "2.1")).setup().get();
		dialog.findViewById(R.id.btn_update).performClick();
		assertEquals(dialog.getString(R.string.cant_connect), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(dialog).getNextStartedActivity());
	}

	/**
	 * Idles the main looper and reads the activity's next started intent up to 200 times with 50
	 * ms pauses, about 10 seconds, returning the first start found or failing with an
	 * AssertionError.
	 */
	static Intent waitForStart(Activity activity) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(50);
		}
		throw new AssertionError("nothing started");
	}
}
