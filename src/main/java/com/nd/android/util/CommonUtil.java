package com.nd.android.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.android.pandahome2.PandaAppUtils;

/**
 * Small helpers of the theme shop and launcher screens.
 */
public class CommonUtil {

	public static boolean isEmpty(CharSequence s) {
		return StringUtils.isEmpty(s);
	}

	/**
	 * Text of a string resource from the application context.
	 */
	public static String getString(int resId) {
		return PandaAppUtils.getAppContext().getString(resId);
	}

	/**
	 * Path of the cached copy of the file at the URL: the folder followed by the URL's last part,
	 * made safe for the SD card by StringUtils.encode.
	 */
	public static String getLocalPath(String url, String dir) {
		return StringUtils.encode(dir + FileUtil.getFileName(url));
	}

	/**
	 * Same as StringUtils.getComponentKey: "package|class" of the activity.
	 */
	public static String getComponentKey(ActivityInfo info) {
		return StringUtils.getComponentKey(info);
	}

	/**
	 * Hides the soft keyboard shown for the view's window; a null view does nothing.
	 */
	public static void hideKeyboard(Context context, View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * True for screens at least 480 pixels wide in their current orientation.
	 */
	public static boolean isHighResolution() {
		return DisplayUtil.getScreenWidth(PandaAppUtils.getAppContext()) >= 480;
	}
}
