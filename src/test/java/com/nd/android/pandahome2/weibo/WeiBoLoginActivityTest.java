package com.nd.android.pandahome2.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.widget.EditText;

import com.nd.android.pandahomepro.R;

import stubs.server.StubServer;

/** A13: signing in to the microblog from its login screen, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class WeiBoLoginActivityTest {

	static final File USERS = new File("/sdcard/PandaHome2/caches/weibowidget/users");

	@Before
	public void setUp() throws Exception {
		File data = new File("target/stub-data/weibo-login");
		new File(data, "weibo/users").mkdirs();
		try (FileWriter w = new FileWriter(new File(data, "weibo/users/alice.properties"))) {
			w.write("password=secret\nuser_id=1001\nscreen_name=Alice\n");
		}
		StubServer.start(data);
		new File(USERS, "1001.properties").delete();
		WeiboTokenHolder.setToken(null);
	}

	private WeiBoLoginActivity login(String password) throws Exception {
		WeiBoLoginActivity activity = Robolectric.buildActivity(WeiBoLoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_username)).setText("alice");
		((EditText) activity.findViewById(R.id.et_password)).setText(password);
		activity.findViewById(R.id.btn_login).performClick();
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return activity;
	}

	@Test
	public void signInCachesTheUserAndReturnsSuccess() throws Exception {
		WeiBoLoginActivity activity = login("secret");
		assertTrue(activity.isFinishing());
		assertEquals(100000, org.robolectric.Shadows.shadowOf(activity).getResultCode());
		assertTrue(new File(USERS, "1001.properties").isFile());
		assertEquals("Alice", WeiboTokenHolder.getToken().getUserInfo().getName());
	}

	@Test
	public void wrongPasswordKeepsTheScreen() throws Exception {
		WeiBoLoginActivity activity = login("wrong");
		assertFalse(activity.isFinishing());
		assertEquals(null, WeiboTokenHolder.getToken());
		assertFalse(new File(USERS, "1001.properties").exists());
	}
}
