package com.nd.android.softmgr.activity;

import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import stubs.server.StubServer;

/**
 * The software manager against the stand-in server, over an app put in a temporary data folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftMgrTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// embedded screens (ActivityGroup): the host's SDK-sandbox check of started activities needs
		// services it does not have, so that check's flag is turned off
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl();
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
		File apps = tmp.newFolder("data", "apps");
		Files.write(new File(apps, "chat.apk").toPath(), new byte[3000]);
		try (FileOutputStream out = new FileOutputStream(new File(apps, "chat.properties"))) {
			out.write("identifier=com.example.chat\nname=Chat\nversionName=1.2\nversionCode=3\ntags=1,2,3\ndownloadNumber=10\nstar=4\n".getBytes("UTF-8"));
		}
		StubServer.start(new File(tmp.getRoot(), "data"));
	}

	/** S13/S14: the software manager opens on the hot list, which shows the app the server lists. */
	@Test
	public void homeShowsHotList() throws Exception {
		Activity main = Robolectric.buildActivity(SoftMgrMainActivity.class, new Intent()).setup().get();
		assertTrue(waitForText(main.getWindow().getDecorView(), "Chat"));
	}

	static boolean waitForText(View root, String text) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			if (find(root, text))
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	static boolean find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (find(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}
}
