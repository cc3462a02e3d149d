/*
 * Static helpers with no state of their own beyond a fallback log tag: string checks, short or
 * long toasts, a debug log line and a blocking pause.
 */
package com.nd.android.pandahome2.appencrypt;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Small helpers of the app lock screens: empty checks, toasts, log and pauses.
 */
public class AppEncryptUtils {

	private static final String TAG = "AppEncrypt";

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * A blank title (null or only spaces) is not applied.
	 */
	public static boolean isProtected(String title) {
		// True for null, "" or spaces only: "  " trims to length 0, while " a " does not.
		return title == null || title.trim().length() == 0;
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showTip(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	public static void showMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void log(String tag, String message) {
		Log.d(tag == null ? TAG : tag, message);
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt status that the exception cleared, so callers can still see
			// it; the pause itself ends early.
			Thread.currentThread().interrupt();
		}
	}
}
