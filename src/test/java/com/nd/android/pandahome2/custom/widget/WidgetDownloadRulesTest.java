/*
 * Serves one package that is too small and one that is missing from a stub server, then runs the
 * download thread for each. Each run must leave no package file on the card, and its latest
 * broadcast must report failure.
 */
package com.nd.android.pandahome2.custom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.nd.android.pandahome2.custom.widget.activity.SoftDownloadThread;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** A widget package download fails, leaving no package behind, when the server has none or sends one under 10 KB. */
@RunWith(RobolectricTestRunner.class)
public class WidgetDownloadRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void missingOrShortPackageFails() throws Exception {
		File apps = tmp.newFolder("data", "apps");
		// 5000 zero bytes, under the 10 KB a download needs.
		Files.write(new File(apps, "tiny.apk").toPath(), new byte[5000]);
		// The properties file ties tiny.apk to the package name the request asks for;
		// com.example.none gets no entry.
		Files.write(new File(apps, "tiny.properties").toPath(), "identifier=com.example.tiny\n".getBytes("UTF-8"));
		StubServer.start(new File(tmp.getRoot(), "data"));
		Application app = RuntimeEnvironment.getApplication();
		for (String pkg : new String[] { "com.example.tiny", "com.example.none" }) {
			File apk = new File("/sdcard/PandaHome2/" + pkg + ".apk");
			// Any earlier file is removed first, so the assertFalse below reflects this download
			// alone.
			apk.delete();
			Thread download = new SoftDownloadThread(app, "http://widgets.example/soft.ashx/SoftUrl?mt=4&redirect=1&packagename=" + pkg, pkg, 5);
			download.start();
			// Joining waits for the thread to end, so the file and the broadcasts are final when
			// checked.
			download.join();
			assertFalse(apk.exists());
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			// The shadow keeps every broadcast sent during the test, so only the latest one
			// belongs to this package.
			assertEquals("ACTION_MSG_CODE_DOWNLOAD_FAILED", sent.get(sent.size() - 1).getAction());
		}
	}
}
