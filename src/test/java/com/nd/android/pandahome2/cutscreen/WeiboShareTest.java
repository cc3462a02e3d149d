/*
 * Writes a small JPEG as the screen cut and a user into the stub server's data. It then shares
 * from ShowScreenCutActivity with no token, signs in through WeiBoLoginActivity and hands that
 * result back. Finally it waits for the success toast and the uploaded file. The Before and After
 * methods move any cached users out of the app's folder and back, so the sign-in screen is really
 * reached.
 */
package com.nd.android.pandahome2.cutscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.graphics.Bitmap;
import android.widget.EditText;

import com.nd.android.pandahome2.weibo.WeiBoLoginActivity;
import com.nd.android.pandahome2.weibo.WeiboTokenHolder;
import com.nd.android.pandahomepro.R;

import stubs.server.StubServer;

/** Sharing a screen cut to the microblog asks to sign in first, then posts the picture. */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {

	/**
	 * USERS is the app's cached-user folder, and ASIDE is the sibling folder the cached users wait
	 * in during the test.
	 */
	File USERS, ASIDE;
	/**
	 * The cached files as found before the test, or null if the folder didn't exist; Before and
	 * After both check for null.
	 */
	private File[] cached;

	/** The app signs in any user it caches without asking: the cached users are put aside, and back after. */
	@Before
	public void putCachedUsersAside() {
		USERS = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "weibowidget/users");
		ASIDE = new File(USERS.getParentFile(), "users-weibosharetest");
		ASIDE.mkdirs();
		// listFiles returns null when USERS is missing, which the loop guards against.
		cached = USERS.listFiles();
		for (int i = 0; cached != null && i < cached.length; i++)
			cached[i].renameTo(new File(ASIDE, cached[i].getName()));
	}

	@After
	public void putCachedUsersBack() {
		new File(USERS, "1001.properties").delete(); // the test's sign-in
		for (int i = 0; cached != null && i < cached.length; i++)
			new File(ASIDE, cached[i].getName()).renameTo(cached[i]);
		// The aside folder is removed only if every file went back, since delete fails on a
		// non-empty folder.
		ASIDE.delete();
	}

	@Test
	public void shareSignsInThenUploads() throws Exception {
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
		new File(ShowScreenCutActivity.screenCutDir).mkdirs();
		try (FileOutputStream out = new FileOutputStream(ShowScreenCutActivity.screenCutDir + "tmp.jpg")) {
			Bitmap.createBitmap(40, 60, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 70, out);
		}
		File data = new File("target/stub-data/weibo-share");
		new File(data, "weibo/users").mkdirs();
		// An upload left from an earlier run is removed, so the size check below proves this
		// share.
		new File(data, "weibo/uploads/1.jpg").delete();
		// The stub server's account for alice, with user id 1001, the id whose properties file
		// After deletes.
		try (FileWriter w = new FileWriter(new File(data, "weibo/users/alice.properties"))) {
			w.write("password=secret\nuser_id=1001\nscreen_name=Alice\n");
		}
		StubServer.start(data);
		// With no token held, sharing has to go through sign-in first.
		WeiboTokenHolder.setToken(null);

		ShowScreenCutActivity show = Robolectric.buildActivity(ShowScreenCutActivity.class).setup().get();
		show.findViewById(R.id.btn_SC_shareToSina).performClick();
		ShadowActivity.IntentForResult login = null;
		// Polls up to 500 times, 20 ms apart, for the sign-in screen to be started for a result.
		for (int i = 0; i < 500 && login == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			login = shadowOf(show).getNextStartedActivityForResult();
		}
		// The share screen asks for sign-in with request code 1000.
		assertEquals(1000, login.requestCode);
		WeiBoLoginActivity signIn = Robolectric.buildActivity(WeiBoLoginActivity.class, login.intent).setup().get();
		((EditText) signIn.findViewById(R.id.et_username)).setText("alice");
		((EditText) signIn.findViewById(R.id.et_password)).setText("secret");
		signIn.findViewById(R.id.btn_login).performClick();
		// Polls until the sign-in screen is finishing.
		for (int i = 0; i < 500 && !signIn.isFinishing(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// The sign-in result goes to the share screen, which then posts the picture.
		shadowOf(show).receiveResult(login.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
		String sent = show.getString(R.string.weibo_send_success);
		for (int i = 0; i < 500 && !sent.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(sent, ShadowToast.getTextOfLatestToast());
		// A non-empty 1.jpg in the stub's uploads folder shows the picture reached the server.
		assertTrue(new File(data, "weibo/uploads/1.jpg").length() > 0);
	}
}
