package com.nd.android.softmgr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.softmgr.downloadmgr.DownloadService;
import com.nd.android.softmgr.downloadmgr.DownloadTask;

import stubs.server.StubServer;

/**
 * The software manager against the stand-in server, over an app put in a temporary data folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftMgrTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// embedded screens (ActivityGroup): the host's SDK-sandbox check of started activities needs
		// services it does not have, so that check's flag is turned off
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl();
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
		File apps = tmp.newFolder("data", "apps");
		Files.write(new File(apps, "chat.apk").toPath(), new byte[3000]);
		try (FileOutputStream out = new FileOutputStream(new File(apps, "chat.properties"))) {
			out.write("identifier=com.example.chat\nname=Chat\nversionName=1.2\nversionCode=3\ntags=1,2,3\ndownloadNumber=10\nstar=4\n".getBytes("UTF-8"));
		}
		StubServer.start(new File(tmp.getRoot(), "data"));
	}

	/** S13/S14: the software manager opens on the hot list, which shows the app the server lists. */
	@Test
	public void homeShowsHotList() throws Exception {
		Activity main = Robolectric.buildActivity(SoftMgrMainActivity.class, new Intent()).setup().get();
		assertTrue(waitForText(main.getWindow().getDecorView(), "Chat"));
	}

	/** S21: the list's download button queues the APK; the download service saves it and tells it done (40001). */
	@Test
	public void downloadFromListSavesApk() throws Exception {
		Activity main = Robolectric.buildActivity(SoftMgrMainActivity.class, new Intent()).setup().get();
		assertTrue(waitForText(main.getWindow().getDecorView(), "Chat"));
		File apk = new File("/sdcard/PandaHome2/caches/downloads/com.example.chat-3.apk");
		apk.delete();
		View row = findRow(main.getWindow().getDecorView(), "Chat");
		row.findViewById(com.nd.android.pandahomepro.R.id.tv_status).performClick();
		Intent start = null;
		for (int i = 0; i < 100 && start == null; i++) {
			Thread.sleep(20);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (next != null && next.getComponent().getClassName().equals(DownloadService.class.getName()))
				start = next;
		}
		DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
		int state = 0;
		for (int i = 0; i < 200 && state != 40001; i++) {
			ShadowLooper.idleMainLooper();
			for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
				if ("download.status.change.receiver".equals(b.getAction()))
					state = ((DownloadTask) b.getSerializableExtra("extra_downloaditem")).getProgress();
			Thread.sleep(20);
		}
		assertEquals(40001, state);
		assertEquals(3000, apk.length());
		assertEquals(40001, DownloadService.getItemStatus(service, (DownloadTask) start.getSerializableExtra("extra_downloaditem")));
	}

	static View findRow(View view, String text) {
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View child = ((ViewGroup) view).getChildAt(i);
				if (child.getParent() instanceof android.widget.ListView && find(child, text))
					return child;
				View found = findRow(child, text);
				if (found != null)
					return found;
			}
		return null;
	}

	static boolean waitForText(View root, String text) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			if (find(root, text))
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	static boolean find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (find(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}
}
