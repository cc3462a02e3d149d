/*
 * Writes two app entries as properties files under target/stub-data/hotsoft, serves that folder
 * through StubServer, opens the home screen and clicks the shortcuts on workspace screen 1, then
 * takes the open folder as a HotSoftFolder. It polls until the folder's adapter is set and checks
 * the two listed apps and the restored title. It then polls HotSoftDao until both rows are cached
 * and checks that a new HotSoftRepository reads them back.
 */
package com.nd.android.pandahome2.hotsoft;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.launcher.HotSoftFolder;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.launcher.ShortcutIconInfo;
import com.nd.android.pandahomepro.R;

import stubs.server.StubServer;

/**
 * From the home screen: a tap on the hot-apps folder lists the stand-in feed's apps under its title, which
 * are cached in data.db for the next opening.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class HotSoftRepositoryTest {

	@Test
	public void hotAppsFolderListsTheFeedThenCachesIt() throws Exception {
		File data = new File("target/stub-data/hotsoft");
		new File(data, "hotsoft").mkdirs();
		// Each "id=Name" pair gives the file name and the title; for example, "2=Notes" writes
		// 2.properties with title=Notes and marketurl=com.example.Notes.
		for (String app : new String[] { "1=Maps", "2=Notes" })
			try (FileWriter w = new FileWriter(new File(data, "hotsoft/" + app.split("=")[0] + ".properties"))) {
				w.write("title=" + app.split("=")[1] + "\nmarketurl=com.example." + app.split("=")[1] + "\n");
			}
		StubServer.start(data);
		Launcher launcher = Phone.home();
		ViewGroup screen = (ViewGroup) launcher.getWorkspace().getChildAt(1);
		ShortcutIconInfo item = null;
		// Every child tagged with a ShortcutIconInfo is clicked, and item keeps the last one,
		// which the title checks below expect to be the hot-apps folder.
		for (int i = 0; i < screen.getChildCount(); i++)
			if (screen.getChildAt(i).getTag() instanceof ShortcutIconInfo) {
				item = (ShortcutIconInfo) screen.getChildAt(i).getTag();
				screen.getChildAt(i).performClick();
			}
		HotSoftFolder folder = (HotSoftFolder) launcher.getWorkspace().getOpenFolder();
		// Waits at most 500 rounds of 20 ms, about 10 s, draining the main looper each round so
		// posted work can set the adapter. If it is never set, the getCount call below fails on
		// null.
		for (int i = 0; i < 500 && folder.slidingView.getAdapter() == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		BaseAdapter list = folder.slidingView.getAdapter();
		assertEquals(2, list.getCount());
		assertEquals("Notes", ((HotSoftInfo) list.getItem(1)).getTitle());
		// the title blanked while the list loads comes back, on the folder and on the desktop item
		assertEquals("Hot apps", ((TextView) folder.findViewById(R.id.folder_title)).getText().toString());
		assertEquals("Hot apps", item.title.toString());

		List<HotSoftInfo> cached = null;
		// Caching may finish after the list shows, so this polls the DAO for the same 10 s at most
		// until two rows come back; Maps, the entry written first, is expected in the first row.
		for (int i = 0; i < 500 && (cached == null || cached.size() < 2); i++) {
			Thread.sleep(20);
			cached = HotSoftDao.queryAll(launcher);
		}
		assertEquals("Maps", cached.get(0).getTitle());
		assertEquals(2, new HotSoftRepository(launcher).getHotSofts().size());
	}
}
