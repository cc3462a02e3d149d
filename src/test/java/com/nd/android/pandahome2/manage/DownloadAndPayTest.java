/*
 * Before each test, writes two themes into a temporary data/themes folder: 7 free and 8 priced at
 * 2, each as a 30000-byte package, a properties file and a 4×4 PNG. It also deletes an earlier
 * download of theme 7 and serves the folder through StubServer. One test starts DownloadService
 * for theme 7 and waits for the file on the sd card. The other opens the buy screen for theme 8,
 * checks its text and preview and that no download starts unpaid, then feeds in a paid result and
 * checks the signed download intent. Finally it deletes the package and checks that a new buy
 * screen closes.
 */
package com.nd.android.pandahome2.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import android.content.Intent;

import com.nd.android.pandahome2.manage.paypal.ThemePaypalActivity;

import stubs.server.StubServer;

/**
 * The theme package download service and buying a paid theme.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadAndPayTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// newFolder with two names creates the nested data/themes folder under the temporary root.
		File themes = tmp.newFolder("data", "themes");
		for (String id : new String[] { "7", "8" }) { // 7 free, 8 paid
			Files.write(new File(themes, id + ".apt").toPath(), new byte[30000]);
			try (FileOutputStream out = new FileOutputStream(new File(themes, id + ".properties"))) {
				// The price is "0" for id 7 and "2" for id 8; the name becomes Blue7 or Blue8, and
				// the author, description and cid are the same for both.
				out.write(("name=Blue" + id + "\nauthor=Ann\ndescript=Calm sea\ncid=22\nprice=" + (id.equals("7") ? "0" : "2") + "\n").getBytes("UTF-8"));
			}
			try (FileOutputStream out = new FileOutputStream(new File(themes, id + ".png"))) {
				android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		// Removing a leftover 7.apt keeps the wait in packageIsDownloaded from passing on a file
		// from an earlier run.
		new File("/sdcard/PandaHome2/Packages/7.apt").delete();
		StubServer.start(new File(tmp.getRoot(), "data"));
	}

	/** A free theme queued as the shop's download helper queues it lands in PandaHome2/Packages. */
	@Test
	public void packageIsDownloaded() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
				.putExtra("count", 1).putExtra("url", "http://themes.example/packages/7.apt").putExtra("id", "7").putExtra("title", "Blue7");
		// Creates the service and sends one start command with flags 0 and start id 1;
		// isDownloading is checked right after, while the transfer may still be running.
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		assertTrue(DownloadService.isDownloading("http://themes.example/packages/7.apt"));
		File file = new File("/sdcard/PandaHome2/Packages/7.apt");
		// Polls at most 300 rounds of 10 ms, about 3 s; the length check then shows that all 30000
		// bytes arrived, not just that the file exists.
		for (int i = 0; i < 300 && !file.exists(); i++)
			Thread.sleep(10);
		assertEquals(30000, file.length());
	}

	/** The paid theme's buy screen (the shop's buy dialog opens it with id, title): it shows the theme's description and preview; the payment library takes no payment, so nothing is downloaded; a paid result starts the signed download of the theme's package. */
	@Test
	public void onlyAPaidThemeIsDownloaded() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemePaypalActivity.class).putExtra("id", "8").putExtra("title", "Blue8");
		ThemePaypalActivity pay = Robolectric.buildActivity(ThemePaypalActivity.class, intent).setup().get();
		// 0 is View.VISIBLE, so this waits up to about 3 s for the wait panel to hide, draining
		// the main looper so the loaded details reach the views.
		for (int i = 0; i < 300 && pay.findViewById(com.nd.android.pandahomepro.R.id.waitPanel).getVisibility() == 0; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("Calm sea", ((android.widget.TextView) pay.findViewById(com.nd.android.pandahomepro.R.id.theme_intro)).getText().toString());
		android.widget.Gallery gallery = (android.widget.Gallery) pay.findViewById(com.nd.android.pandahomepro.R.id.theme_gallery);
		assertTrue(((android.widget.ImageView) gallery.getAdapter().getView(0, null, gallery)).getDrawable() != null);
		// Clicking the preview before any payment result must not start a service.
		gallery.performItemClick(null, 0, 0);
		assertNull("unpaid: no download", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		// Request code 1 with result code -1, which is Activity.RESULT_OK, stands for a completed
		// payment.
		pay.onActivityResult(1, -1, null); // the test's own call: the payment went through
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		// The URL must name theme 8 and carry a sign parameter; the URL itself is the failure
		// message, so a mismatch shows what was built.
		assertTrue(download.getStringExtra("url"), download.getStringExtra("url").startsWith("http://themes.example/download.aspx?id=8&") && download.getStringExtra("url").contains("sign="));

		// With 8.apt gone the served folder has no package for theme 8, and a fresh buy screen is
		// expected to finish within about 3 s.
		new File(tmp.getRoot(), "data/themes/8.apt").delete(); // withdrawn: the screen says so and closes
		ThemePaypalActivity gone = Robolectric.buildActivity(ThemePaypalActivity.class, intent).setup().get();
		for (int i = 0; i < 300 && !gone.isFinishing(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(gone.isFinishing());
	}
}
