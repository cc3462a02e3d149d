package com.nd.android.pandahome2.pandabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.nd.android.launcher.CellInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.view.RecentAppsSlidingView;
import com.nd.android.pandahome2.pandabox.view.RunningAppsSlidingView;
import com.nd.android.pandahomepro.R;

/** The running tab lists running apps; close ends one; a locked app is not closed. The recent tab lists recent tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class RunningTabTest {

	@Test
	public void listCloseAndLock() {
		Launcher launcher = AllAppsTest.open();
		ShadowActivityManager am = Shadows.shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		for (String pkg : new String[] { "com.android.music", "com.android.calculator2", launcher.getPackageName() })
			running.add(new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[] { pkg }));
		am.setProcesses(running);

		launcher.findViewById(R.id.running_tab).performClick();
		Phone.settle(launcher);
		RunningAppsSlidingView apps = (RunningAppsSlidingView) launcher.findViewById(R.id.running_apps_view);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < apps.getAdapter().getCount(); i++)
			labels.add(((AppInfo) apps.getAdapter().getItem(i)).getLabel());
		assertEquals(2, labels.size());

		int music = labels.indexOf("Music");
		pick(launcher, apps, music, R.id.running_popup_lock);
		pick(launcher, apps, music, R.id.running_popup_close);
		assertNull(am.getBackgroundPackage());

		int calculator = labels.indexOf("Calculator");
		pick(launcher, apps, calculator, R.id.running_popup_close);
		assertEquals("com.android.calculator2", am.getBackgroundPackage());
	}

	/** Taps an app, then an entry of the popup that opens over it. */
	private static void pick(Launcher launcher, RunningAppsSlidingView apps, int position, int entry) {
		apps.performItemClick(apps.getItemAt(position), position, position);
		Phone.settle(launcher);
		Shadows.shadowOf(launcher.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
	}

	/** Opens the (hidden) recent tab of the open drawer, with the app {@code cls} of {@code pkg} as the one recent task. */
	private static RecentAppsSlidingView openRecent(Launcher launcher, String pkg, String cls) {
		ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
		task.baseIntent = new Intent(Intent.ACTION_MAIN).setClassName(pkg, cls);
		Shadows.shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE)).setRecentTasks(Arrays.asList(task));
		launcher.findViewById(R.id.recent_open_tab).performClick();
		Phone.settle(launcher);
		return (RecentAppsSlidingView) launcher.findViewById(R.id.recent_open_apps_view);
	}

	/** The (hidden) recent tab lists the apps of the recent tasks. */
	@Test
	public void recentTab() {
		Launcher launcher = AllAppsTest.open();
		RecentAppsSlidingView apps = openRecent(launcher, "com.android.music", "com.android.music.MusicBrowserActivity");
		assertEquals(1, apps.getAdapter().getCount());
		assertEquals("Music", ((AppInfo) apps.getAdapter().getItem(0)).getLabel());
	}

	/** An app long-pressed in the recent tab is dragged out of the closing drawer and stands on the desktop. */
	@Test
	public void recentAppDraggedToTheDesktop() {
		Phone.install("com.example.notes", "com.example.notes.Notes", "Notes");
		Launcher launcher = AllAppsTest.open();
		RecentAppsSlidingView apps = openRecent(launcher, "com.example.notes", "com.example.notes.Notes");
		launcher.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		CellInfo cell = AllAppsTest.topRowCell(launcher);
		AllAppsTest.drag(launcher, apps.getItemAt(0), cell, true, MotionEvent.ACTION_UP);
		assertEquals(cell.cellX + "," + cell.cellY + "," + cell.rank, AllAppsTest.desktopCell(launcher, "title=?", "Notes"));
	}
}
