package com.nd.android.pandahome2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.widget.memoryclean.MemoryClean1x1;
import com.nd.android.pandahome2.widget.memoryclean.SystemMemoryUtil;
import com.nd.android.pandahomepro.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

/** The built-in widgets added from the home screen's menu (Add > Widgets). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class HomeWidgetsTest {

	/**
	 * W10 W11 W12 W16: the memory cleaner's descriptor answers, its layout is applied, it shows the memory in use; a
	 * tap ends the background apps but the locked one and tells what it freed.
	 */
	@Test
	public void memoryCleanerEndsUnlockedApps() {
		Launcher launcher = Phone.home();
		MemoryClean1x1 cleaner = (MemoryClean1x1) Home.addWidget(launcher, "Memory cleaner");
		assertTrue(((TextView) cleaner.findViewById(R.id.widget_memory_clean_1x1_tv)).getText().toString().matches("\\d+% "));

		new SystemMemoryUtil(launcher).updateLockedApp(launcher, "com.android.music/.MusicBrowserActivity", "com.android.music", 1);
		shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Arrays.asList(process("com.android.music", 401), process("com.android.calendar", 402)));
		cleaner.performClick();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertTrue(ShadowProcess.wasKilled(402));
		assertFalse(ShadowProcess.wasKilled(401));
		assertNotNull(ShadowToast.getLatestToast());
	}

	/** The running process of an installed app. */
	static ActivityManager.RunningAppProcessInfo process(String pkg, int pid) {
		ApplicationInfo app;
		try {
			app = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.processName, pid, new String[] { pkg });
		process.uid = app.uid;
		return process;
	}
}
