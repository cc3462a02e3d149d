/*
 * Exercises the microblog login, auth-back and register screens under Robolectric against
 * StubServer. setUp starts the server on a folder under target that holds one account, alice. It
 * also clears the app's cached user file and the static WeiboTokenHolder token, so every test
 * starts signed out with nothing cached. The login helper and the polling loops wait on progress
 * dialogs or on finishing while idling the main looper, because the answers arrive after the click
 * returns and post their results back to it.
 */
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
import android.widget.ImageView;

import com.nd.android.pandahomepro.R;

import stubs.server.StubServer;

/** Signing in to the microblog from its login screen, and registering from it (fields named, one gender), against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class WeiBoLoginActivityTest {

	/**
	 * The app-side cache of signed-in users, with one properties file per user id.
	 */
	File USERS;

	@Before
	public void setUp() throws Exception {
		USERS = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "weibowidget/users");
		// Server-side data; alice's record gives the password secret, user id 1001 and screen name
		// Alice, which the tests check against.
		File data = new File("target/stub-data/weibo-login");
		new File(data, "weibo/users").mkdirs();
		try (FileWriter w = new FileWriter(new File(data, "weibo/users/alice.properties"))) {
			w.write("password=secret\nuser_id=1001\nscreen_name=Alice\n");
		}
		// The register test creates bob, so his record is removed here for that test to create it
		// again.
		new File(data, "weibo/users/bob.properties").delete(); // made by the register test
		StubServer.start(data);
		// Deleting user 1001's cache file means its presence later proves that this sign-in wrote
		// it.
		new File(USERS, "1001.properties").delete();
		WeiboTokenHolder.setToken(null);
	}

	private WeiBoLoginActivity login(String password) throws Exception {
		WeiBoLoginActivity activity = Robolectric.buildActivity(WeiBoLoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_username)).setText("alice");
		((EditText) activity.findViewById(R.id.et_password)).setText(password);
		activity.findViewById(R.id.btn_login).performClick();
		// Polls up to 100 times at 50 ms, about 5 seconds, running posted main-looper work each
		// time until the dialog closes.
		for (int i = 0; i < 100 && activity.progressDialog.isShowing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return activity;
	}

	@Test
	public void signInCachesTheUserAndReturnsSuccess() throws Exception {
		WeiBoLoginActivity activity = login("secret");
		// the fields say what they take and stand full width above Sign in; the close image shows
		EditText name = activity.findViewById(R.id.et_username), password = activity.findViewById(R.id.et_password);
		assertEquals("User name Password", name.getHint() + " " + password.getHint());
		// The name field is wider than half the window, and Sign in sits no higher than the
		// password field's bottom.
		assertTrue(name.getWidth() > activity.getWindow().getDecorView().getWidth() / 2);
		assertTrue(activity.findViewById(R.id.btn_login).getTop() >= password.getBottom());
		assertTrue(((ImageView) activity.findViewById(R.id.im_close)).getDrawable() != null);
		assertTrue(activity.isFinishing());
		// 100000 is the result code the screen sets on success.
		assertEquals(100000, org.robolectric.Shadows.shadowOf(activity).getResultCode());
		// The cache file is named by user id, 1001, not by login name.
		assertTrue(new File(USERS, "1001.properties").isFile());
		assertEquals("Alice", WeiboTokenHolder.getToken().getUserInfo().getName());
	}

	@Test
	public void wrongPasswordKeepsTheScreen() throws Exception {
		WeiBoLoginActivity activity = login("wrong");
		assertFalse(activity.isFinishing());
		// A refused password leaves the token and the cache empty and keeps the screen open.
		assertEquals("Sign-in failed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(null, WeiboTokenHolder.getToken());
		assertFalse(new File(USERS, "1001.properties").exists());
	}

	/** A transient sign-in while no one is signed in gets the user's profile with his own token and signs no one in. */
	@Test
	public void transientSignInFetchesTheProfileWithItsOwnToken() {
		// The last argument, true, asks for the transient sign-in: a session comes back with
		// Alice's profile while WeiboTokenHolder stays empty.
		com.nd.android.pandahome2.weibo.account.Session session = com.nd.android.pandahome2.weibo.account.AccountManager
				.loginUser(org.robolectric.RuntimeEnvironment.getApplication(), "alice", "secret", true);
		assertEquals("Alice", session.getUserInfo().getName());
		assertEquals(null, WeiboTokenHolder.getToken());
	}

	/** The browser hands the sign-in back while the service is out of reach: the screen says it failed and closes. */
	@Test
	public void authBackWithoutServiceClosesWithFailure() throws Exception {
		// With the server stopped, the token request behind the oauth_verifier cannot be answered.
		StubServer.stop();
		WeiBoAuthBackActivity back = Robolectric.buildActivity(WeiBoAuthBackActivity.class, new android.content.Intent(
				android.content.Intent.ACTION_VIEW, android.net.Uri.parse("weibo4android://WeiBoAuthBackActivity?oauth_verifier=12"))).setup().get();
		for (int i = 0; i < 100 && !back.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(back.isFinishing());
		assertEquals("Sign-in failed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/** The token is asked for off the UI thread: the screen's onCreate comes back at once, and it closes when the service refuses. */
	@Test
	public void authBackAsksForTheTokenOffTheUiThread() throws Exception {
		// Only create() is called, so the check right after it shows that onCreate returned before
		// any answer came.
		WeiBoAuthBackActivity back = Robolectric.buildActivity(WeiBoAuthBackActivity.class, new android.content.Intent(
				android.content.Intent.ACTION_VIEW, android.net.Uri.parse("weibo4android://WeiBoAuthBackActivity?oauth_verifier=12"))).create().get();
		assertFalse(back.isFinishing());
		for (int i = 0; i < 100 && !back.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("Sign-in failed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerFromTheLoginScreenMakesTheAccount() throws Exception {
		File bob = new File("target/stub-data/weibo-login/weibo/users/bob.properties");
		WeiBoLoginActivity login = Robolectric.buildActivity(WeiBoLoginActivity.class).setup().get();
		login.findViewById(R.id.btn_regist).performClick();
		// Built from the intent that the register button started for a result.
		WeiboRegisteActivity register = Robolectric.buildActivity(WeiboRegisteActivity.class,
				org.robolectric.Shadows.shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
		int[] fields = { R.id.et_username, R.id.et_password, R.id.et_password_again, R.id.et_nickname, R.id.et_checkcode };
		// These values line up with the field ids above; both passwords match.
		String[] values = { "bob", "pw1", "pw1", "Bob", "0000" };
		for (int i = 0; i < fields.length; i++) {
			EditText field = register.findViewById(fields[i]);
			assertTrue("the field says what it takes", field.getHint() != null);
			field.setText(values[i]);
		}
		register.manRadio.performClick();
		register.findViewById(R.id.rb_woman).performClick();
		// Clicking woman after man leaves man unchecked.
		assertFalse(register.manRadio.isChecked()); // the gender buttons are one group: one choice
		register.findViewById(R.id.btn_submit).performClick();
		// Up to 500 times at 20 ms, about 10 seconds, for the submit to finish.
		for (int i = 0; i < 500 && register.progressDialog.isShowing(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// The server wrote bob's record, so the account was made.
		assertTrue(bob.isFile());
	}
}
