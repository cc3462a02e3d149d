package com.nd.android.pandahome2.weibo.account;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from a string resource or a text, and the empty check used before them.
 */
public class ToastHelper {

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
