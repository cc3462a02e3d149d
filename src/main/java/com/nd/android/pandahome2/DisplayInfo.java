/*
 * Keeps portrait-ordered screen measurements in one lazily built instance. The first getInstance
 * call reads the default display through the application context. It swaps width and height when
 * the display is wider than tall, and derives the bar heights and size limits from the result.
 * Later callers share that object, and the getters return the stored metrics and arrays
 * themselves.
 */
package com.nd.android.pandahome2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

public class DisplayInfo {
	private DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * These are defaults until initDisplay runs. The dock height becomes 48 scaled by density,
	 * e.g. 72 at density 1.5.
	 */
	private int dockHeight = 48;
	private int notificationHeight = 25;
	private int workspaceHeight = 455;

	/**
	 * Both arrays hold {width, height}; for a 480x800 screen maxSize becomes {960, 800} and
	 * minSize {480, 800}.
	 */
	private int[] maxSize = { 640, 480 };
	private int[] minSize = { 320, 480 };
	private static Object lock = new Object();
	private static DisplayInfo instance = null;

	private DisplayInfo() {
		initDisplay();
	}

	public static DisplayInfo getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new DisplayInfo();
			}
		}

		return instance;
	}

	private void initDisplay() {
		Context context = PandaAppUtils.getAppContext();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display defaultDisplay = windowManager.getDefaultDisplay();
		defaultDisplay.getMetrics(metrics);

		// An 800x480 landscape reading becomes width 480, height 800, so the stored values do not
		// depend on the orientation at first use.
		boolean isportrait = defaultDisplay.getWidth() < defaultDisplay
				.getHeight();

		int newWidth = isportrait ? defaultDisplay.getWidth() : defaultDisplay
				.getHeight();
		int newHeight = isportrait ? defaultDisplay.getHeight()
				: defaultDisplay.getWidth();

		metrics.widthPixels = newWidth;
		metrics.heightPixels = newHeight;

		maxSize[0] = newWidth * 2;
		maxSize[1] = newHeight;

		minSize[0] = newWidth;
		minSize[1] = newHeight;

		if (maxSize[0] <= 0 || maxSize[1] <= 0) {
			maxSize[0] = metrics.widthPixels * 2;
			maxSize[1] = metrics.heightPixels;
		}

		String notificationHeightStr = context
				.getString(R.string.notification_height);

		notificationHeight = StringUtils.parseIntOrDefault(
				notificationHeightStr, 25);

		// With a height of 800 and a notification bar of 25, the workspace is 775.
		workspaceHeight = metrics.heightPixels - notificationHeight;

		dockHeight = (int) (48 * metrics.density);
	}

	/**
	 * @return the metrics
	 */
	public DisplayMetrics getMetrics() {
		return metrics;
	}

	/**
	 * @return the dockHeight
	 */
	public int getDockHeight() {
		return dockHeight;
	}

	/**
	 * @return the notificationHeight
	 */
	public int getNotificationHeight() {
		return notificationHeight;
	}

	/**
	 * @return the maxSize
	 */
	public int[] getMaxSize() {
		return maxSize;
	}

	/**
	 * @return the minSize
	 */
	public int[] getMinSize() {
		return minSize;
	}

	/**
	 * @return the density
	 */
	public float getDensity() {
		return metrics.density;
	}

	public int getDensityDpi() {
		return metrics.densityDpi;
	}

}
