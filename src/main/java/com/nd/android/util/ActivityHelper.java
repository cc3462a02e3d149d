package com.nd.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

/**
 * Shared state and small helpers of the theme screens: the context toasts are shown in, and the
 * picture handed to the full-screen image view.
 */
public class ActivityHelper {

	private static final String TAG = "ActivityHelper";

	private static ActivityHelper instance;

	private static Context context;

	/** The picture the big-image screen shows. */
	public Bitmap bitmap;

	public static synchronized ActivityHelper getInstance() {
		if (instance == null)
			instance = new ActivityHelper();
		return instance;
	}

	/**
	 * Keeps the application context of the screen for {@link #showToast}.
	 */
	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static String getString(Context ctx, int resId) {
		return ctx.getString(resId);
	}

	/**
	 * A short toast, through the context given to {@link #init}.
	 */
	public static void showToast(String text) {
		if (context != null)
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A long toast in the given screen.
	 */
	public static void showMessage(Context ctx, String text) {
		Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
