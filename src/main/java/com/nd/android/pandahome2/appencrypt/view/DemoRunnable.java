/*
 * Animates a sample pattern by moving the view's touch position 5 pixels every 30 ms: right along
 * the top row, then down from the last point hit. After three points beyond the start it waits,
 * resets and restarts on a new thread. It ends early when status leaves 10001 or the thread is
 * interrupted.
 */
package com.nd.android.pandahome2.appencrypt.view;

class DemoRunnable implements Runnable {
	final AppEncryptGraphicGridView view;

	DemoRunnable(AppEncryptGraphicGridView view) {
		this.view = view;
	}

	public void run() {
		int i = 1;
		while (true) {
			if (view.status != 10001) {
				return;
			}
			if (Thread.currentThread().isInterrupted()) {
				view.reset();
				return;
			}
			// Starting from top-left, i reaches 4 once top-middle, centre and bottom-middle are
			// added.
			if (i == 4) {
				view.pause(1000);
				view.reset();
				view.locked = true;
				view.pause(500);
				view.startDemo();
				return;
			}
			if (i == 1) {
				view.touchX = (5.0F + view.touchX);
			} else {
				// Pinning x to the last point's centre keeps the downward walk inside that column.
				view.touchX = view.lastPoint.cellX;
				view.touchY = (5.0F + view.touchY);
			}
			if (view.findPointAt(view.touchX, view.touchY) != null) {
				++i;
			}

			view.postInvalidate();
			view.pause(30);
		}
	}
}
