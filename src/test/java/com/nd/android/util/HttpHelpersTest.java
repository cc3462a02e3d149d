/*
 * Serves a themes folder from a stub HTTP server and checks that the shop's theme list and a
 * poster download both go through AppUtil. A second test answers from a raw socket with a cut-off
 * chunked body and checks that the failed download leaves no file.
 */
package com.nd.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nd.android.pandahome2.manage.shop.ThemeProtocol;
import com.nd.android.pandahome2.model.ThemeBase;

import stubs.server.StubServer;

/**
 * The shop's theme list comes through AppUtil.fetchUrlContent, and a poster it names is
 * downloaded by AppUtil.downloadImage once (a file already there is kept).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHelpersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void themeListFetchedAndPosterDownloadedOnce() throws Exception {
		// The stub server serves this folder; theme 101 is given by its package, properties and
		// image files, and the properties' name becomes the theme name.
		File data = tmp.newFolder();
		File themes = new File(data, "themes");
		themes.mkdirs();
		Files.write(new File(themes, "101.apt").toPath(), new byte[] { 1 });
		Files.write(new File(themes, "101.properties").toPath(), "name=Autumn\n".getBytes());
		byte[] png = { (byte) 0x89, 'P', 'N', 'G' };
		Files.write(new File(themes, "101.png").toPath(), png);
		StubServer.start(data);

		List list = ThemeProtocol.fetchThemeList(1, 10).getThemes();
		assertEquals(1, list.size());
		ThemeBase theme = (ThemeBase) list.get(0);
		assertEquals("Autumn", theme.getName());
		File poster = new File(tmp.getRoot(), "poster.png");
		// The poster is written into the temp folder and must match the served bytes exactly.
		assertTrue(AppUtil.downloadImage(theme.getSourceUrl(), poster.getPath()));
		assertArrayEquals(png, Files.readAllBytes(poster.toPath()));
		// The poster is already on disk now, so a second call returns false.
		assertFalse(AppUtil.downloadImage(theme.getSourceUrl(), poster.getPath()));
	}

	// A download cut off mid-body leaves no partial file, which later calls would keep as the image.
	@Test
	public void downloadBrokenOffLeavesNoFile() throws Exception {
		// Port 0 picks a free port, the backlog is 1 for the single expected connection, and only
		// loopback is bound.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try (Socket s = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				// Reads the request headers up to the blank line before answering.
				while (!in.readLine().isEmpty()) {
				}
				// The chunk header announces 0x3e8 = 1000 bytes, but only 10 follow before the
				// socket closes, so the body ends early.
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3e8\r\n0123456789".getBytes());
			} catch (Exception e) {
			}
		}).start();
		File poster = new File(tmp.getRoot(), "broken.png");
		assertFalse(AppUtil.downloadImage("http://127.0.0.1:" + server.getLocalPort() + "/broken.png", poster.getPath()));
		server.close();
		assertFalse(poster.exists());
	}
}
