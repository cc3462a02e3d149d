package com.nd.android.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app on a phone whose stock apps are installed before it starts (tests run with
 * {@code @Config(application = Phone.class)}), and the steps tests take from the home screen.
 */
public class Phone extends com.nd.android.HostApplication {
	static final String[][] APPS = {
		{ "com.android.contacts", "com.android.contacts.DialtactsActivity", "Phone" },
		{ "com.android.mms", "com.android.mms.ui.ConversationList", "Messaging" },
		{ "com.android.browser", "com.android.browser.BrowserActivity", "Browser" },
		{ "com.android.settings", "com.android.settings.Settings", "Settings" },
		{ "com.android.calculator2", "com.android.calculator2.Calculator", "Calculator" },
		{ "com.android.calendar", "com.android.calendar.LaunchActivity", "Calendar" },
		{ "com.android.camera", "com.android.camera.Camera", "Camera" },
		{ "com.android.music", "com.android.music.MusicBrowserActivity", "Music" } };

	@Override
	public void onCreate() {
		for (String[] app : APPS) {
			install(app[0], app[1], app[2]);
		}
		super.onCreate();
	}

	/** Installs a launchable activity. */
	public static ComponentName install(String pkg, String cls, String label) {
		ComponentName component = new ComponentName(pkg, cls);
		ActivityInfo info = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addActivityIfNotPresent(component);
		info.nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addIntentFilterForActivity(component, filter);
		return component;
	}

	/** Starts the home screen and lets its loaders finish. */
	public static Launcher home() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		settle(launcher);
		return launcher;
	}

	/** settle(), then lays the window out again if a change asked for it. */
	public static void settle(android.app.Activity activity) {
		settle();
		android.view.View root = activity.getWindow().getDecorView();
		if (root.isLayoutRequested()) {
			root.measure(android.view.View.MeasureSpec.makeMeasureSpec(root.getWidth(), android.view.View.MeasureSpec.EXACTLY),
					android.view.View.MeasureSpec.makeMeasureSpec(root.getHeight(), android.view.View.MeasureSpec.EXACTLY));
			root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
		}
	}

	/**
	 * A slow network: the stand-in server, which takes one request at a time, reads a request whose head has not all
	 * come, and answers nothing else until the socket returned is closed.
	 */
	public static java.net.Socket holdServer() throws Exception {
		java.net.Socket busy = new java.net.Socket(System.getProperty("stub.address", "127.0.0.1"),
				Integer.getInteger("stub.port", 80));
		busy.getOutputStream().write("GET / HTTP/1.1\r\n".getBytes("US-ASCII"));
		Thread.sleep(300);
		return busy;
	}

	/**
	 * Runs the main thread's messages one at a time, each followed by a frame (the window laid out), as a phone draws
	 * between messages that come apart in time, until done (4 s at most).
	 */
	public static void frameByFrame(android.app.Activity activity, java.util.function.BooleanSupplier done)
			throws InterruptedException {
		android.view.View root = activity.getWindow().getDecorView();
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
			root.measure(android.view.View.MeasureSpec.makeMeasureSpec(root.getWidth(), android.view.View.MeasureSpec.EXACTLY),
					android.view.View.MeasureSpec.makeMeasureSpec(root.getHeight(), android.view.View.MeasureSpec.EXACTLY));
			root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
		}
	}

	/** Lets background loaders finish and runs what they posted to the main thread (3 s of it). */
	public static void settle() {
		for (int i = 0; i < 30; i++) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				return;
			}
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
	}

	/** The window point in the middle of the cell of the current screen. */
	public static int[] cellCenter(Launcher launcher, CellInfo cell) {
		CellLayout layout = launcher.getCurrentScreen();
		int[] point = new int[2];
		layout.cellToPoint(cell.cellX, cell.cellY, point);
		int[] origin = new int[2];
		layout.getLocationInWindow(origin);
		return new int[] { origin[0] + point[0] + layout.getCellWidth() / 2, origin[1] + point[1] + layout.getCellHeight() / 2 };
	}

	/** The view has a size and stands whole inside the window that shows it. */
	public static boolean whole(android.view.View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		android.view.View root = view.getRootView();
		return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
				&& at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight();
	}

	/** The control stands whole inside its window with its word whole on it (a text beside it in its frame, within its bounds). */
	public static boolean whole(android.view.View control, String word) {
		android.view.ViewGroup frame = (android.view.ViewGroup) control.getParent();
		int[] at = new int[2], text = new int[2];
		control.getLocationInWindow(at);
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i) instanceof android.widget.TextView) {
				android.widget.TextView words = (android.widget.TextView) frame.getChildAt(i);
				words.getLocationInWindow(text);
				if (word.contentEquals(words.getText()) && whole(words) && words.getPaint().measureText(word) <= words.getWidth()
						&& text[0] >= at[0] && text[1] >= at[1] && text[0] + words.getWidth() <= at[0] + control.getWidth()
						&& text[1] + words.getHeight() <= at[1] + control.getHeight())
					return whole(control);
			}
		}
		return false;
	}

	/** A finger's tap on the middle of the view, sent to its window. */
	public static void tap(android.view.View view) {
		int[] at = HomeScreenTest.center(view);
		android.view.View window = view.getRootView();
		long t = android.os.SystemClock.uptimeMillis();
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, at[0], at[1], 0));
	}

	/** A finger slides the view up by most of its height, slowly (the view stops where the finger leaves it), sent to its window. */
	public static void slideUp(android.view.View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() - 10;
		android.view.View window = view.getRootView();
		long t = android.os.SystemClock.uptimeMillis();
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++)
			window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 100, android.view.MotionEvent.ACTION_MOVE, x,
					y - (view.getHeight() - 20) * step / 10f, 0));
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_UP, x, at[1] + 10, 0));
	}

	/** Slides the list up with a finger until its last row stands whole in it. */
	public static void slideToEnd(android.widget.AbsListView list) {
		for (int i = 0; i < 8 && (list.getLastVisiblePosition() < list.getCount() - 1
				|| list.getChildAt(list.getChildCount() - 1).getBottom() > list.getHeight()); i++) {
			slideUp(list);
			ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
	}

	/** A finger's quick slide leftwards from near the view's right edge, across its middle, sent to its window. */
	public static void slideLeft(android.view.View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() - 20, y = at[1] + view.getHeight() / 2f;
		android.view.View window = view.getRootView();
		long t = android.os.SystemClock.uptimeMillis();
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 8; step++)
			window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 10, android.view.MotionEvent.ACTION_MOVE, x - step * 25, y, 0));
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 90, android.view.MotionEvent.ACTION_UP, x - 9 * 25, y, 0));
	}

	/** The colour of the view's plain ground, 0 when it has none. */
	public static int ground(android.view.View view) {
		return view.getBackground() instanceof android.graphics.drawable.ColorDrawable
				? ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor() : 0;
	}

	/** The words stand off the ground: their luminances differ by more than 0.4. */
	public static boolean readsOn(android.widget.TextView words, int ground) {
		return Math.abs(android.graphics.Color.luminance(words.getCurrentTextColor()) - android.graphics.Color.luminance(ground)) > 0.4f;
	}

	/** The host tells the home's package receiver that the package was added, changed or removed ({@code action}). */
	public static void packageChanged(Launcher launcher, String action, String pkg) {
		launcher.sendBroadcast(new android.content.Intent(action, android.net.Uri.parse("package:" + pkg))
				.setClass(launcher, ApplicationsChangeReceiver.class));
		settle(launcher);
	}

	/** A finger held on the window's point past the long-press time, then lifted. */
	public static void longPress(Launcher launcher, int[] at) {
		touchMode(launcher);
		android.view.View window = launcher.getWindow().getDecorView();
		long t = android.os.SystemClock.uptimeMillis();
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		while (android.os.SystemClock.uptimeMillis() - t < android.view.ViewConfiguration.getTapTimeout() + android.view.ViewConfiguration.getLongPressTimeout() + 100)
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, at[0], at[1], 0));
	}

	/** The window has the focus and takes touches, as it does once a finger is on the screen. */
	public static void touchMode(Launcher launcher) {
		Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(launcher.getWindow().getDecorView(),
				"mAttachInfo");
		org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mInTouchMode", true);
		org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mHasWindowFocus", true);
	}
}
