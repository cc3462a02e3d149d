package com.nd.android;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

import android.content.Context;
import android.os.Looper;

/**
 * The app as the host starts it for each test: a new process each time. Robolectric keeps the app's
 * classes (and their static fields) from one test to the next, and the threads an earlier test
 * started keep running, so before the app starts this waits for those threads, drops what they
 * posted to the main thread and the content providers they opened, and puts the singletons and kept
 * contexts back as a new process has them.
 */
public class HostApplication extends com.nd.android.launcher.LauncherApplication {
	/** Threads of earlier tests still in the app's code after the wait, not waited for again. */
	private static final Set<Thread> abandoned = Collections.newSetFromMap(new WeakHashMap<>());

	/** Static fields a new process starts with null / false: singletons and the contexts kept (class name, fields). */
	private static final String[][] CLEARED = {
		{ "com.nd.android.util.AppUtil", "appContext" },
		{ "com.nd.android.util.AppContext", "instance" },
		{ "com.nd.android.util.ActivityHelper", "instance", "context" },
		{ "com.nd.android.pandahome2.PandaAppUtils", "appContext" },
		{ "com.nd.android.pandahome2.PandaResources", "appContext", "fallbackContext" },
		{ "com.nd.android.pandahome2.BackupManager", "appContext" },
		{ "com.nd.android.pandahome2.ThemeExporter", "context" },
		{ "com.nd.android.pandahome2.i.ProcessUtil", "context" },
		{ "com.nd.android.pandahome2.DisplayInfo", "instance" },
		{ "com.nd.android.pandahome2.SystemBroadcastContainer", "instance" },
		{ "com.nd.android.pandahome2.custom.widget.preview.WidgetCache", "instance" },
		{ "com.nd.android.pandahome2.manage.advancedoptions.DesktopLayoutSwitcher", "instance" },
		{ "com.nd.android.pandahome2.manage.shop.UserSessionManager", "instance" },
		{ "com.nd.android.pandahome2.manage.DownloadService", "threadRunning" },
		{ "com.nd.android.pandahome2.dockbar.DockBarController", "instance", "activity", "dragLayer", "enabled" },
		{ "com.nd.android.pandahome2.dockbar.DockbarManager", "instance" },
		{ "com.nd.android.pandahome2.appdockbar.AppDockBarManager", "instance" },
		{ "com.nd.android.pandahome2.model.IconHideManager", "instance" },
		{ "com.nd.android.pandahome2.model.QuickLookupConfig", "instance" },
		{ "com.nd.android.pandahome2.theme.MyThemeManager", "instance" },
		{ "com.nd.android.pandahome2.skin.SkinPreferences", "instance" },
		{ "com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables", "instance", "appContext" },
		{ "com.nd.android.pandahome2.pandabox.skin.PandaBoxTextStyle", "instance", "context", "themeConfig" },
		{ "com.nd.android.pandahome2.appencrypt.PasswordDatabase", "instance" },
		{ "com.nd.android.pandahome2.appencrypt.resourcecache.EncryptResourceCache", "instance" },
		{ "com.nd.android.pandahome2.datacollection.service.StatReporter", "instance" },
		{ "com.nd.android.pandahome2.widget.todayhot.TodayHotDrawables", "instance" },
		{ "com.nd.android.launcher.multitouch.helper.PinyinHelper", "instance" },
		{ "com.nd.android.launcher.stylehandleview.quickshortcut.QuickShortcutStore", "instance" },
		{ "com.nd.android.softmgr.downloadmgr.DownloadService", "instance", "downloadItems" },
		{ "analytics.AnalyticsManager", "instance" } };

	/**
	 * Contexts classes keep in static final fields from when they were first used: the new process's.
	 * Compiled code would keep the first value of such a field, so surefire's argLine
	 * (contexts.setting in the pom) leaves these classes to the interpreter.
	 */
	private static final String[][] CONTEXTS = {
		{ "com.nd.android.pandahome2.theme.ThemeManager", "appContext" },
		{ "com.nd.android.pandahome2.theme.ThemeConfigManager", "context" },
		{ "com.nd.android.pandahome2.theme.ThemeDrawables", "context" },
		{ "com.nd.android.pandahome2.theme.CustomIconManager", "context" },
		{ "com.nd.android.pandahome2.dockbar.DockBarIcons", "context" },
		{ "com.nd.android.pandahome2.ThemeCommand", "context" } };

	@Override
	public void onCreate() {
		awaitEarlierThreads();
		// the resolver's providers are static: one that an earlier test's thread opened after the host cleared them is
		// that test's, on its own database (its desktop), and a new process opens its own
		ShadowContentResolver.reset();
		// native graphics: the host's runtime sets up its java.nio/FileDescriptor class references on first use
		// and two threads doing that at once abort the JVM ("JniConstants: Class not found"): the main thread does it first
		android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
		// screens that embed activities (ActivityGroup, TabActivity): the host's SDK-sandbox check of
		// started activities needs services it does not have, so that check's flag is turned off
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl();
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
		for (String[] f : CLEARED) {
			for (int i = 1; i < f.length; i++)
				setStatic(f[0], f[i], null);
		}
		setStatic("com.nd.android.pandahome2.manage.DownloadService", "downloadingTasks", new HashMap());
		setStatic("com.nd.android.pandahome2.manage.DownloadService", "pendingUrls", new ConcurrentLinkedQueue());
		Object[][] launcher = { { "displayWidth", 480 }, { "displayHeight", 800 }, { "screenWidth", 480 },
			{ "screenHeight", 800 }, { "launcherActive", false }, { "state", -1 }, { "runState", -1 },
			{ "skipTransitionEffect", false }, { "skipPageEffects", false }, { "pendingBoxReset", false },
			{ "boxClosed", true }, { "watermarkCount", 0 }, { "secondWatermarkCount", 0 }, { "currentScreenIndex", -1 } };
		for (Object[] f : launcher)
			setStatic("com.nd.android.launcher.Launcher", (String) f[0], f[1]);
		adaptationReady = false;
		dataFlag = false;
		getAdaptationMap().clear();
		super.onCreate();
		Context context = com.nd.android.pandahome2.PandaAppUtils.getAppContext();
		for (String[] f : CONTEXTS) {
			setStatic(f[0], f[1], context);
		}
		// the dock style the settings (a static final singleton) keep, and whether it follows the theme, are a new process's
		Object settings = com.nd.android.pandahome2.PandaSettings.getInstance();
		android.content.SharedPreferences config = context.getSharedPreferences("config", 0);
		org.robolectric.util.ReflectionHelpers.setField(settings, "mainDockStyle", config.getInt("main_dock_style", 5));
		org.robolectric.util.ReflectionHelpers.setField(settings, "dockStyleByTheme",
				config.getBoolean("key_dock_style_change_by_theme", false));
		org.robolectric.util.ReflectionHelpers.setField(settings, "pendingDockChange", false);
	}

	/**
	 * Waits (5 s at most) until no thread of an earlier test runs the app's code, then empties the
	 * main thread's queue of what they posted to it; a test's cleaning calls it too, so a thread it
	 * started (a dialog's apply) does not change what the cleaning puts back.
	 */
	public static void awaitEarlierThreads() {
		long deadline = System.currentTimeMillis() + 5000;
		boolean interrupted = false;
		int quiet = 0;
		while (true) {
			Set<Thread> busy = Collections.newSetFromMap(new HashMap<>());
			for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
				if (e.getKey() != Thread.currentThread() && !abandoned.contains(e.getKey()) && runsAppCode(e.getValue()))
					busy.add(e.getKey());
			}
			// three looks in a row: a pool thread between two queued tasks runs no app code for a moment
			if (busy.isEmpty() && ++quiet == 3)
				break;
			if (!busy.isEmpty())
				quiet = 0;
			if (System.currentTimeMillis() > deadline) {
				if (interrupted) {
					System.err.println("HostApplication: threads of an earlier test still running: " + busy);
					abandoned.addAll(busy);
					break;
				}
				for (Thread t : busy)
					t.interrupt();
				interrupted = true;
				deadline = System.currentTimeMillis() + 500;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		Shadows.shadowOf(Looper.getMainLooper().getQueue()).reset();
	}

	private static boolean runsAppCode(StackTraceElement[] stack) {
		for (StackTraceElement frame : stack) {
			String c = frame.getClassName();
			if (c.startsWith("com.nd.") || c.startsWith("analytics."))
				return true;
		}
		return false;
	}

	/** Sets a static field (final too; null is false for a flag) of a class already initialized; a class not used yet is still as new. */
	private static void setStatic(String className, String fieldName, Object value) {
		try {
			Class<?> c = Class.forName(className, false, HostApplication.class.getClassLoader());
			if (UNSAFE.shouldBeInitialized(c))
				return;
			Field f = c.getDeclaredField(fieldName);
			Object base = UNSAFE.staticFieldBase(f);
			long offset = UNSAFE.staticFieldOffset(f);
			if (f.getType() == boolean.class)
				UNSAFE.putBoolean(base, offset, value != null && (Boolean) value);
			else if (f.getType() == int.class)
				UNSAFE.putInt(base, offset, (Integer) value);
			else
				UNSAFE.putObjectVolatile(base, offset, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final sun.misc.Unsafe UNSAFE;
	static {
		try {
			Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			UNSAFE = (sun.misc.Unsafe) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new ExceptionInInitializerError(e);
		}
	}
}
