/*
 * Checks two download rules against wallpapers that StubServer serves from a temporary data
 * folder. First, an online wallpaper is saved to the pictures folder only once, and a name that
 * climbs out of that folder saves nothing. Second, a live wallpaper with a fee starts no download
 * service. The save helper opens the online detail screen for a named entry of the shared static
 * WallPaperOnlineActivity.currentList, waits for its image and clicks Download; the caller then
 * reads the toast.
 */
package com.nd.android.pandahome2.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.widget.Home;
import com.nd.android.pandahome2.wallpaper.dynamic.DynamicWallpaperMainActivity;
import com.nd.android.pandahomepro.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The rules the wallpaper downloads keep: where a saved wallpaper may go, no overwrite, no download of a paid one. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates data/<name> under the temporary root, the folder StubServer is later started on.
	 */
	private File folder(String name) throws Exception {
		return tmp.newFolder("data", name);
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	/** A wallpaper saves once ("already saved" after); a name leading out of the pictures folder saves nothing. */
	@Test
	public void saveStaysInPicturesAndNeverOverwrites() throws Exception {
		new LocalWallpaperTest().removeOwnPictures();
		File wallpapers = folder("wallpapers");
		LocalWallpaperTest.image(new File(wallpapers, "sea.png").getPath(), 0xff2040a0);
		write(new File(wallpapers, "sea.properties"), "name=Sea\nrecommend=true\ndate=2026-01-02\n");
		LocalWallpaperTest.image(new File(wallpapers, "bad.png").getPath(), 0xff2040a0);
		// The name holds ../../, which must not carry the saved file above the pictures folder.
		write(new File(wallpapers, "bad.properties"), "name=../../escape\nrecommend=true\ndate=2026-01-01\n");
		StubServer.start(new File(tmp.getRoot(), "data"));
		Activity online = Robolectric.buildActivity(WallPaperOnlineActivity.class).setup().get();
		// Built without an intent; the test waits until the fetched list in the static currentList
		// holds both entries.
		Home.waitFor(() -> WallPaperOnlineActivity.currentList != null && WallPaperOnlineActivity.currentList.size() == 2);

		Activity detail = save(online, "Sea");
		assertEquals(detail.getString(R.string.panda_wallpaper_download_success), ShadowToast.getTextOfLatestToast());
		// A second Download of the same wallpaper must report that it exists rather than write it
		// again.
		detail.findViewById(R.id.btn_download).performClick();
		assertEquals(detail.getString(R.string.panda_wallpaper_existed), ShadowToast.getTextOfLatestToast());

		save(online, "../../escape");
		assertEquals(detail.getString(R.string.panda_wallpaper_download_failed), ShadowToast.getTextOfLatestToast());
		// Neither folder the ../../ could reach holds the file.
		assertFalse(new File("/sdcard/escape@2.png").exists() || new File("/sdcard/PandaHome2/escape@2.png").exists());
		new LocalWallpaperTest().removeOwnPictures();
	}

	/** Opens the detail of the gallery's wallpaper of that name, lets it download, and saves it. */
	private static Activity save(Activity online, String name) {
		// Linear search of currentList by name; the position found is what the detail screen reads
		// from its extra.
		int position = 0;
		while (!name.equals(((WallPaperVO) WallPaperOnlineActivity.currentList.get(position)).getName()))
			position++;
		Intent open = new Intent(online, WallPaperDetailOnlineActvitiy.class).putExtra("extra_wp_vo_pos", position);
		Activity detail = Robolectric.buildActivity(WallPaperDetailOnlineActvitiy.class, open).setup().get();
		TextView author = (TextView) detail.findViewById(R.id.tv_author);
		// The author line ends with ":" until the image arrives, so this wait keeps Download from
		// being pressed too early.
		Home.waitFor(() -> !author.getText().toString().endsWith(":")); // filled once the image is downloaded
		detail.findViewById(R.id.btn_download).performClick();
		return detail;
	}

	/** A live wallpaper with a price is listed but its Download starts no download. */
	@Test
	public void paidLiveWallpaperNotDownloaded() throws Exception {
		File store = folder("livewallpapers");
		Files.write(new File(store, "gold.apk").toPath(), new byte[20000]);
		LocalWallpaperTest.image(new File(store, "gold.png").getPath(), 0xffffd000);
		// A fee with no currency sign still makes the entry paid.
		write(new File(store, "gold.properties"), "package=com.example.gold\ntitle=Gold\nfee=1.99\n");
		StubServer.start(new File(tmp.getRoot(), "data"));
		Activity main = Robolectric.buildActivity(DynamicWallpaperMainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.lv_dynwplist);
		Home.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		Activity preview = LocalWallpaperTest.start(shadowOf(main).getNextStartedActivity());
		// Drains every service the preview started while opening, so the check below sees only
		// what the click started.
		while (shadowOf(preview).getNextStartedService() != null)
			;
		preview.findViewById(R.id.btn_download).performClick();
		// Null means the click on the paid entry started no service.
		assertNull(shadowOf(preview).getNextStartedService());
	}
}
