package com.nd.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.nd.android.pandahome2.manage.DownloadService;

import stubs.server.StubServer;

/**
 * U5: a theme package (.apk) the theme download service fetched is handed to the package installer.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallApkTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void downloadedApkGoesToTheInstaller() throws Exception {
		File data = tmp.newFolder();
		new File(data, "downloads").mkdirs();
		// the service takes a file under 10 KB for a failed download
		Files.write(new File(data, "downloads/u5clock.apk").toPath(), new byte[12 * 1024]);
		StubServer.start(data);
		Intent download = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class).putExtra("count", 1)
				.putExtra("url", "http://downloads.example/u5clock.apk").putExtra("id", "5").putExtra("title", "Clock");
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		Intent[] install = new Intent[1];
		AppLaunchTest.waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertTrue(install[0].getData().getPath().endsWith("u5clock.apk"));
		new File(install[0].getData().getPath()).delete();
	}
}
