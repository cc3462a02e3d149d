package com.nd.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.nd.android.pandahome2.DisplayInfo;

/**
 * Screen size, orientation and dip conversion helpers.
 */
public class DisplayUtil {

	/**
	 * Converts dips to pixels with the density of the context's resources, rounded to the nearest
	 * pixel. For example 10 dips give 15 pixels at density 1.5.
	 */
	public static int dipToPx(Context context, float dip) {
		return dipToPx(context.getResources().getDisplayMetrics(), dip);
	}

	/**
	 * Same as dipToPx(Context, float), with the density taken from the given metrics.
	 */
	public static int dipToPx(DisplayMetrics metrics, float dip) {
		return (int) (dip * metrics.density + 0.5f);
	}

	/**
	 * Same as dipToPx(DisplayMetrics, float).
	 */
	public static int dipToPxByMetrics(DisplayMetrics metrics, float dip) {
		return dipToPx(metrics, dip);
	}

	/**
	 * True while the context's configuration is in landscape orientation.
	 */
	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Returns new metrics of the default display in its current orientation, so the width and
	 * height swap when the screen rotates.
	 */
	public static DisplayMetrics getDisplayMetrics2(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * Width in pixels of the default display in its current orientation.
	 */
	public static int getScreenWidth(Context context) {
		return getDisplayMetrics2(context).widthPixels;
	}

	/**
	 * Height in pixels of the default display in its current orientation.
	 */
	public static int getScreenHeight(Context context) {
		return getDisplayMetrics2(context).heightPixels;
	}

	/**
	 * The box needs a screen of at least 320 pixels in height; it is blocked only in landscape on
	 * a screen lower than that.
	 */
	public static boolean isOpenBlocked(Context context) {
		return isLandscape(context) && getScreenHeight(context) < 320;
	}

	/**
	 * Height in pixels of the notification bar, as DisplayInfo reads it from the
	 * notification_height string (25 when that is not a number).
	 */
	public static int getNotificationHeight(Context context) {
		return DisplayInfo.getInstance().getNotificationHeight();
	}
}
