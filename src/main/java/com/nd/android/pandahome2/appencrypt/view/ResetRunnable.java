/*
 * Waits one second on its own thread and then resets the view; an interrupt during the wait skips
 * the reset.
 */
package com.nd.android.pandahome2.appencrypt.view;

class ResetRunnable implements Runnable {
	final AppEncryptGraphicGridView view;

	ResetRunnable(AppEncryptGraphicGridView view) {
		this.view = view;
	}

	public void run() {
		try {
			Thread.sleep(1000);
			view.reset();
			return;
		} catch (Exception e) {
		}
	}
}
