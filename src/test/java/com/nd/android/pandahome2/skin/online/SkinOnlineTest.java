package com.nd.android.pandahome2.skin.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.skin.SkinCategory;
import com.nd.android.pandahome2.skin.SkinMainActivity;
import com.nd.android.pandahome2.skin.SkinPreferences;
import com.nd.android.pandahome2.skin.dao.LocalSkinDao;
import com.nd.android.pandahome2.skin.model.WidgetItem;
import com.nd.android.pandahome2.theme.ThemeApt;
import com.nd.android.pandahomepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.List;

import stubs.server.StubServer;

/** T18: the clock widget's online skins are listed from the themes host, and one is downloaded and kept locally. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class SkinOnlineTest {
	static final String CLOCK = "com.nd.android.widget.pandahome.clockweather";

	@Test
	public void onlineSkinIsDownloadedAndStored() throws Exception {
		File data = new File("target/stub-data/theme-skins");
		new File(data, "skins").mkdirs();
		try (FileWriter w = new FileWriter(new File(data, "skins/7.properties"))) {
			w.write("name=Night\nauthor=me\nfile=night.zip\n");
		}
		try (FileOutputStream out = new FileOutputStream(new File(data, "skins/night.zip"))) {
			out.write(new byte[12 * 1024]);
		}
		StubServer.start(data);
		Application app = RuntimeEnvironment.getApplication();
		Phone.install(CLOCK, CLOCK + ".Clock", "Clock");

		// the skin hub (T17's way in) keeps the widget list the online screens read
		Robolectric.buildActivity(SkinMainActivity.class).setup();
		Phone.settle();
		// the online screen's "recommended" tab, as SkinOnlineMainActivity (an activity group the
		// host can't run) readies the folders and starts it
		SkinPreferences.getInstance().ensureDirectories();
		Intent tab = new Intent(app, SkinOnlineListActivity.class).putExtra("packagename", CLOCK)
				.putExtra("nd.panda.skin.catagory", SkinCategory.RECOMMENT.ordinal());
		SkinOnlineListActivity list = Robolectric.buildActivity(SkinOnlineListActivity.class, tab).setup().get();
		for (int i = 0; i < 5 && (list.gridView.getAdapter() == null || list.gridView.getAdapter().getCount() == 0); i++) {
			Phone.settle();
		}
		list.gridView.performItemClick(null, 0, 0);
		SkinOnlineDetailActivity detail = Robolectric.buildActivity(SkinOnlineDetailActivity.class,
				Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
		Phone.settle();
		detail.findViewById(R.id.widget_skin_download_button).performClick();
		Intent download = Shadows.shadowOf(app).getNextStartedService();
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		for (int i = 0; i < 5 && ThemeApt.lastBroadcast(app, "nd.panda.skin.download") == null; i++) {
			Phone.settle();
		}
		List<WidgetItem> skins = new LocalSkinDao(app).queryByPackageName(CLOCK);
		assertEquals(1, skins.size());
		assertEquals("Night", skins.get(0).getIconUrl());
		File file = new File(skins.get(0).getPreviewPath());
		assertTrue(file.length() >= 12 * 1024);
		file.delete();
	}
}
