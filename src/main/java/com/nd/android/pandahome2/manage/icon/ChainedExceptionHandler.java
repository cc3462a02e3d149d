/*
 * Forwards each uncaught exception to the default handler that was installed before this one; if
 * there was none, it does nothing with it.
 */
package com.nd.android.pandahome2.manage.icon;

import android.content.Context;

final class ChainedExceptionHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler previous;
	private Context context;

	ChainedExceptionHandler(Context context, Thread.UncaughtExceptionHandler previous) {
		this.previous = previous;
		this.context = context;
	}

	public void uncaughtException(Thread thread, Throwable throwable) {

		if (previous != null) {
			previous.uncaughtException(thread, throwable);
		}
	}
}
