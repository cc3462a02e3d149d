/*
 * Runs on its own thread, waits 500 ms and then sends message 0 to the listener's handler, so the
 * wait does not block the UI thread.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import com.nd.android.pandahome2.appencrypt.AppEncryptUtils;

final class DelayedNotifier implements Runnable {

	final GraphicGridTouchListener listener;

	DelayedNotifier(GraphicGridTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		AppEncryptUtils.sleep(500);
		listener.handler.sendEmptyMessage(0);
	}
};
