/*
 * Collects every event of a touch into a VelocityTracker. On ACTION_UP it turns the release
 * velocity into a direction code for the listener, then recycles the tracker so the next touch
 * starts a fresh one.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class VelocityTouchTracker {


	private VelocityTracker velocityTracker = null;
	private GestureDirectionListener listener = null;
	
	private final int maxFlingVelocity;		//The maximum velocity to initiate a fling, as measured in pixels per second.
	
	public VelocityTouchTracker() {
		maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
	}
	
	public void trackTouch(MotionEvent event) {
		
		if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		if (event.getAction() == MotionEvent.ACTION_UP) {
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int velocityX = (int) velocityTracker.getXVelocity();
			int velocityY = (int) velocityTracker.getYVelocity();
			
			if (listener != null) {
				int direction = 0;
				
				// Horizontal wins when both axes exceed 250 px/s: velocityX 300 and velocityY -900
				// give 1. Codes are 1 right, 2 left, 4 down and 3 up; the code is 0 when neither
				// axis passes 250, and 0 is still sent.
				if (velocityX > 250) {
					direction = 1;
				} else if (velocityX < -250) {
					direction = 2;
				} else if (velocityY > 250) {
					direction = 4;
				} else if (velocityY < -250) {
					direction = 3;
				}
				
				listener.onGestureDirection(direction);
			}
			
			if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
			}
		}
	}
	
	public void setListener(GestureDirectionListener listener) {
		this.listener = listener;
	}
}
