/*
 * Wobbles an AppImageView while its mode stays 1000: about every 20 ms the angle moves 0.5 in the
 * current direction and reverses at 2.5 or -2.5, e.g. 0, 0.5, …, 2.5, 2.0. On exit, rotating is
 * cleared.
 */
package com.nd.android.pandahome2.folder;

class AppImageAnimator implements Runnable {

	final AppImageView view;

	AppImageAnimator(AppImageView appView) {
		view = appView;
	}

	public void run() {

		// wobble the image back and forth while the view stays in mode 1000
		while (view.mode == 1000) {
			if (view.rotateStep > 0) {
				view.rotateAngle += (float) 0.5;
			} else {
				view.rotateAngle -= (float) 0.5;
			}
			view.postInvalidate();
			if (view.rotateAngle == 2.5) {
				view.rotateStep = -1;
			} else if (view.rotateAngle == -2.5F) {
				view.rotateStep = 1;
			}
			try {
				Thread.currentThread();
				Thread.sleep(20L);
			} catch (InterruptedException exception) {
				exception.printStackTrace();
			}

		}
		view.rotating = false;
	}
}
