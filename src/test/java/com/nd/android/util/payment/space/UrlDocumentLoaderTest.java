/*
 * Serves a temporary folder holding one package file under update/, opens the update settings,
 * clicks the version check, then polls until an activity starts and checks it is SoftUpdateDialog
 * with new_version 2.1.
 */
package com.nd.android.util.payment.space;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.preference.Preference;

import com.nd.android.pandahome2.versionupdate.SoftUpdateDialog;
import com.nd.android.pandahome2.versionupdate.SoftUpdateSettingActivity;

import stubs.server.StubServer;

/**
 * "check now" of the update settings reads the update server's XML reply by tag, and offers
 * the newer version it names.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlDocumentLoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void checkNowOffersTheVersionTheServerNames() throws Exception {
		// The folder is given to StubServer.start as the data it serves from.
		File data = tmp.newFolder();
		new File(data, "update").mkdirs();
		// The only file under update/ has 2.1 in its name, the version asserted at the end.
		Files.write(new File(data, "update/pandahome2_2.1.apk").toPath(), new byte[] { 1 });
		StubServer.start(data);
		SoftUpdateSettingActivity settings = Robolectric.buildActivity(SoftUpdateSettingActivity.class).setup().get();
		Preference check = settings.findPreference("key_check_version");
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), check);
		Intent offer = null;
		// At most 100 rounds of 50 ms, about 5 s. Each round idles the main looper so results
		// posted by the check can run, and the loop stops once an activity start is recorded. If
		// none comes, offer stays null and the test ends with an exception.
		for (int i = 0; i < 100 && offer == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			offer = shadowOf(settings).getNextStartedActivity();
		}
		assertEquals(SoftUpdateDialog.class.getName(), offer.getComponent().getClassName());
		assertEquals("2.1", offer.getStringExtra("new_version"));
	}
}
