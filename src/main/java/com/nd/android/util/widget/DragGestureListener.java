/*
 * Ends a drag with a swipe. A fling with horizontal velocity above 1000 px/s that ends past two
 * thirds of the drag image's width removes the image and reports targetPosition to the owner's
 * swipe listener.
 */
package com.nd.android.util.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

class DragGestureListener extends GestureDetector.SimpleOnGestureListener {
	final DragableListView owner;

	DragGestureListener(DragableListView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onFling(MotionEvent start, MotionEvent finish, float velocityX, float velocityY) {
		if (owner.dragImage != null) {
			final MotionEvent e2 = finish;
			final float vX = velocityX;
			// Only positive velocityX passes, so only rightward flings count. With an image width
			// of 480 the fling must end beyond x 320.
			if (vX > 1000) {
				Rect r = owner.hitRect;
				owner.dragImage.getDrawingRect(r);
				if (e2.getX() > r.right * 2 / 3) {
					// fast move right --> remove
					owner.removeDragView();
					owner.swipeListener.onSwipe(owner.targetPosition);
				}
			}
			return true;
		}
		return false;
	}
}
