package com.nd.android.util.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

/**
 * One modal "please wait" dialog at a time, shown while a task runs.
 */
public class ProgressDialogHelper {

	private static ProgressDialog dialog;

	/** The content view of the dialog now shown, or null. */
	static View progressView;

	private static final ViewMessageHandler handler = new ViewMessageHandler();

	/**
	 * Shows a spinning dialog with the message, in place of one shown before.
	 */
	public static void show(Context context, String message) {
		hideProgress();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
		progressView = dialog.getWindow().getDecorView();
	}

	/**
	 * Hides the dialog now shown, on the main thread; a dialog shown after this call stays.
	 */
	public static void dismiss() {
		if (progressView != null)
			handler.obtainMessage(0, progressView).sendToTarget();
	}

	static void hideProgress() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		dialog = null;
		progressView = null;
	}
}
