package com.nd.android.pandahome2.versionupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;

import com.nd.android.pandahomepro.R;

import stubs.server.StubServer;

/** A15, A16: "check for updates" finds a newer version on the stand-in; updating downloads it and opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class SoftUpdateTest {

	static final File APK = new File("/sdcard/PandaHome2/pandahome2_2.1.apk");

	@Test
	public void checkFindsNewerVersionThenDownloadsIt() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		File data = new File("target/stub-data/soft-update");
		new File(data, "update").mkdirs();
		Files.write(new File(data, "update/pandahome2_2.1.apk").toPath(), new byte[20 * 1024]);
		StubServer.start(data);
		APK.delete();
		SoftUpdateSettingActivity settings = Robolectric.buildActivity(SoftUpdateSettingActivity.class).setup().get();
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("key_check_version"));
		Intent found = waitForStart(settings);
		assertEquals(SoftUpdateDialog.class.getName(), found.getComponent().getClassName());
		assertEquals("2.1", found.getStringExtra("new_version"));

		SoftUpdateDialog dialog = Robolectric.buildActivity(SoftUpdateDialog.class, found).setup().get();
		dialog.findViewById(R.id.btn_update).performClick();
		WaitForDownloadDialog download = Robolectric.buildActivity(WaitForDownloadDialog.class,
				shadowOf(dialog).getNextStartedActivity()).setup().get();
		Intent install = waitForStart(download);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(20 * 1024, APK.length());
	}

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
