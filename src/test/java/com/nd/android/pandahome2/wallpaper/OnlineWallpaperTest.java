package com.nd.android.pandahome2.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.widget.Home;
import com.nd.android.pandahomepro.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.StubServer;

/** The online wallpapers, opened from the local gallery (reached from the home screen). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class OnlineWallpaperTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ActivityController<StaticWallpaperActivity> home;
	private Activity gallery;

	@Before
	public void setUp() throws Exception {
		new LocalWallpaperTest().removeOwnPictures();
		File wallpapers = tmp.newFolder("data", "wallpapers");
		LocalWallpaperTest.image(new File(wallpapers, "sea.png").getPath(), 0xff2040a0);
		LocalWallpaperTest.image(new File(wallpapers, "hill.png").getPath(), 0xff40a020);
		try (FileOutputStream out = new FileOutputStream(new File(wallpapers, "sea.properties"))) {
			out.write("name=Sea\nauthor=Ann\nrecommend=true\n".getBytes("UTF-8"));
		}
		StubServer.start(new File(tmp.getRoot(), "data"));
		home = LocalWallpaperTest.openGallery(Phone.home());
		gallery = home.get();
	}

	@After
	public void tearDown() {
		new LocalWallpaperTest().removeOwnPictures();
	}

	private Activity openOnline() {
		gallery.findViewById(R.id.btn_online_paper).performClick();
		Activity online = LocalWallpaperTest.start(shadowOf(gallery).getNextStartedActivity());
		Phone.settle(online);
		return online;
	}

	/** The online gallery's first tab lists the server's recommended wallpaper; the newest tab lists both. */
	@Test
	public void onlineTabsList() {
		Activity online = openOnline();
		GridView grid = (GridView) online.findViewById(R.id.gv_all_papers);
		Home.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Sea", ((WallPaperVO) WallPaperOnlineActivity.currentList.get(0)).getName());
		online.findViewById(R.id.tv_latest).performClick();
		Home.waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals(2, grid.getAdapter().getCount());
	}

	/** The newest tab tapped while the recommended page is still coming: it lists the newest wallpapers alone. */
	@Test
	public void tabTappedWhilePageComes() throws Exception {
		java.net.Socket busy = Phone.holdServer(); // the first page waits until it is closed
		Activity online = openOnline();
		GridView grid = (GridView) online.findViewById(R.id.gv_all_papers);
		Phone.tap(online.findViewById(R.id.tv_latest));
		busy.close();
		Home.waitFor(() -> grid.getAdapter().getCount() >= 2);
		Phone.settle(online);
		assertEquals(2, grid.getAdapter().getCount());
	}

	/** A page that comes while the screen is busy: its grid's list holds no item the grid was not told of. */
	@Test
	public void pageComesWhileScreenBusy() throws Exception {
		java.net.Socket busy = Phone.holdServer(); // the first page waits until it is closed
		Activity online = openOnline();
		GridView grid = (GridView) online.findViewById(R.id.gv_all_papers);
		busy.close();
		for (int i = 0; i < 100 && grid.getAdapter().getCount() == 0; i++)
			Thread.sleep(10); // the screen busy, not yet with the answer
		assertEquals(grid.getCount(), grid.getAdapter().getCount());
		Home.waitFor(() -> grid.getCount() > 0);
		assertEquals(1, grid.getCount());
	}

	/** The grid slid to its end again while its next page is coming: that page comes alone, the one after it waits for the next stop. */
	@Test
	public void slidToEndAgainWhilePageComes() throws Exception {
		for (int i = 0; i < 30; i++) { // with the sea, 31 recommended wallpapers: pages of 15, 15 and 1
			File picture = LocalWallpaperTest.image(new File(tmp.getRoot(), "data/wallpapers/w" + i + ".png").getPath(), 0xff000000 + i);
			try (FileOutputStream out = new FileOutputStream(picture.getPath().replace(".png", ".properties"))) {
				out.write("recommend=true\n".getBytes("UTF-8"));
			}
		}
		Activity online = openOnline();
		GridView grid = (GridView) online.findViewById(R.id.gv_all_papers);
		Home.waitFor(() -> grid.getCount() == 15);
		Phone.settle(online);
		java.net.Socket busy = Phone.holdServer(); // the next page waits until it is closed
		Phone.slideToEnd(grid);
		Phone.slideUp(grid);
		Phone.slideUp(grid);
		busy.close();
		Home.waitFor(() -> grid.getCount() > 15);
		Phone.settle(online);
		assertEquals(30, grid.getCount());
		Phone.slideToEnd(grid);
		Home.waitFor(() -> grid.getCount() > 30);
		assertEquals(31, grid.getCount());
	}

	/** A wallpaper's detail downloads it and shows its author; Download saves it to the pictures, which the gallery then lists. */
	@Test
	public void detailSavesToGallery() {
		Activity online = openOnline();
		GridView grid = (GridView) online.findViewById(R.id.gv_all_papers);
		Home.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		grid.performItemClick(null, 0, 0);
		Activity detail = LocalWallpaperTest.start(shadowOf(online).getNextStartedActivity());
		TextView author = (TextView) detail.findViewById(R.id.tv_author);
		Home.waitFor(() -> !author.getText().toString().endsWith(":")); // filled once the image is downloaded
		assertTrue(author.getText().toString().contains("Ann"));
		detail.findViewById(R.id.btn_download).performClick();
		Phone.settle();
		home.pause().resume();
		Phone.settle(gallery);
		assertTrue(LocalWallpaperTest.listed("/sdcard/PandaHome2/Pictures/Sea@"));
	}
}
