/*
 * Gesture callbacks for a handle view: a single tap opens its folder, while scrolls and flings are
 * reported as handled without doing anything.
 */
package com.nd.android.launcher;

import android.view.GestureDetector;
import android.view.MotionEvent;

class HandleGestureListener implements GestureDetector.OnGestureListener {
	HandleGestureListener(HandleView handleView) {
		this.handleView = handleView;
	}

	public boolean onDown(MotionEvent e) {
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return true;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return true;
	}

	public void onShowPress(MotionEvent e) {

	}

	/**
	 * The only callback here that acts; the folder opens when the finger lifts from a tap.
	 */
	public boolean onSingleTapUp(MotionEvent motionevent) {
		handleView.openFolder();
		return true;
	}

	final HandleView handleView;
}
