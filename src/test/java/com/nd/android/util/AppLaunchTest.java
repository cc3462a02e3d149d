package com.nd.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.launcher.BubbleTextView;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.launcher.ShortCutMenuTest;
import com.nd.android.pandahome2.livefolder.CustomLiveFolderProvider;
import com.nd.android.pandahomepro.R;

/**
 * An app started from the home screen is launched and its launch count goes up; an app that
 * is gone is told not found. The icon's circle menu uninstalls the app and opens its details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class AppLaunchTest {

	private static final String CALCULATOR = "com.android.calculator2";

	@Test
	public void launchFromHomeScreenIsCounted() throws Exception {
		Launcher launcher = Phone.home();
		View calculator = icon(launcher, "Calculator");
		launch(launcher, calculator);
		Intent started = started(launcher);
		assertEquals(CALCULATOR, started.getComponent().getPackageName());
		assertEquals(1, AppUtil.getLaunchNum(launcher, CALCULATOR));
		assertEquals(1, usedToday(launcher));
		launch(launcher, calculator);
		assertEquals(2, AppUtil.getLaunchNum(launcher, CALCULATOR));
		assertEquals(2, usedToday(launcher));
	}

	/** Today's launches of the calculator in the per-day counts the often-used folder shows. */
	private static int usedToday(Launcher launcher) {
		Cursor c = launcher.getContentResolver().query(CustomLiveFolderProvider.appUseCountUri, null, "package=?", new String[] { CALCULATOR }, null);
		int n = c.moveToFirst() ? c.getInt(c.getColumnIndex("launch_count")) : 0;
		c.close();
		return n;
	}

	@Test
	public void appThatIsGoneIsToldNotFound() {
		Launcher launcher = Phone.home();
		shadowOf(launcher.getApplication()).checkActivities(true);
		launcher.startActivitySafely(new Intent(Intent.ACTION_MAIN).setClassName("com.example.gone", "com.example.gone.Main"));
		assertEquals(launcher.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
		assertNull(started(launcher));
	}

	@Test
	public void circleMenuUninstallsAndOpensDetails() {
		Launcher launcher = Phone.home();
		ShortCutMenuTest.tap(ShortCutMenuTest.longPress(launcher, icon(launcher, "Calculator")), 5);
		Intent uninstall = started(launcher);
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:" + CALCULATOR, uninstall.getDataString());

		ShortCutMenuTest.tap(ShortCutMenuTest.longPress(launcher, icon(launcher, "Calculator")), 2);
		Intent details = started(launcher);
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals("package:" + CALCULATOR, details.getDataString());
	}

	/** The next activity the launcher started, past the guide its first start shows. */
	private static Intent started(Launcher launcher) {
		Intent intent;
		do {
			intent = shadowOf(launcher).getNextStartedActivity();
		} while (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().endsWith("ReadmeActivity"));
		return intent;
	}

	/** The desktop icon with the title. */
	static View icon(Launcher launcher, String title) {
		ViewGroup workspace = launcher.getWorkspace();
		for (int i = 0; i < workspace.getChildCount(); i++) {
			ViewGroup screen = (ViewGroup) workspace.getChildAt(i);
			for (int j = 0; j < screen.getChildCount(); j++) {
				View child = screen.getChildAt(j);
				if (child instanceof BubbleTextView && title.contentEquals(((BubbleTextView) child).getText()))
					return child;
			}
		}
		throw new AssertionError("no icon " + title);
	}

	/**
	 * Taps the icon and waits for the threads the tap started (the launch is counted on one). The counts
	 * are read after it: the provider closes its database on each delete, under any reader at that time.
	 */
	static void launch(Launcher launcher, View icon) throws InterruptedException {
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		launcher.onClick(icon);
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t))
				t.join(5000);
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until the condition holds (work done on a thread). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
