package com.nd.android.pandahome2.hotsoft;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import stubs.server.StubServer;

/** A19: the hot-apps folder's list comes from the stand-in feed and is cached in data.db for the next opening. */
@RunWith(RobolectricTestRunner.class)
public class HotSoftRepositoryTest {

	@Test
	public void feedIsFetchedThenCached() throws Exception {
		File data = new File("target/stub-data/hotsoft");
		new File(data, "hotsoft").mkdirs();
		for (String app : new String[] { "1=Maps", "2=Notes" })
			try (FileWriter w = new FileWriter(new File(data, "hotsoft/" + app.split("=")[0] + ".properties"))) {
				w.write("title=" + app.split("=")[1] + "\nmarketurl=com.example." + app.split("=")[1] + "\n");
			}
		StubServer.start(data);
		Context context = RuntimeEnvironment.getApplication();

		List<HotSoftInfo> softs = new HotSoftRepository(context).getHotSofts();
		assertEquals(2, softs.size());
		assertEquals("Notes", softs.get(1).getTitle());
		List<HotSoftInfo> cached = null;
		for (int i = 0; i < 500 && (cached == null || cached.size() < 2); i++) {
			Thread.sleep(20);
			cached = HotSoftDao.queryAll(context);
		}
		assertEquals("Maps", cached.get(0).getTitle());
		assertEquals(2, new HotSoftRepository(context).getHotSofts().size());
	}
}
