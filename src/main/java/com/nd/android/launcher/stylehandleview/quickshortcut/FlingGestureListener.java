/*
 * Toggles the layout's launcher at most once per gesture, on the first scroll that has moved away
 * from the touch-down point. It checks the vertical axis when the layout's flingDirection is 1 and
 * the horizontal axis otherwise.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final FlingLinearLayout layout;
	
	/**
	 * Cleared in onDown and set by each scroll that reaches the checks, so only the first such
	 * scroll in a gesture can toggle.
	 */
	private boolean scrolled = false;
	
	public FlingGestureListener(FlingLinearLayout flingLayout) {
        layout = flingLayout;
	}

	@Override
	public boolean onDown(MotionEvent e)
    {
        scrolled = false;
        return true;
    }
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
		// Without a launcher the scroll is not consumed and scrolled keeps its value.
		if (layout.launcher == null)
		{
			Log.e("FlingLinearLayout", "mLauncher is null");
			return false;
		}
		
        if (!scrolled)
        {
            // Either sign of vertical travel toggles here, as either sign of horizontal travel
            // does below; a first scroll with no movement on the checked axis toggles nothing but
            // still sets scrolled.
            if (layout.flingDirection == 1)
            {
                if (e1.getY() - e2.getY() > 0.0F && Math.abs(distanceY) > 0.0F) {
                	layout.launcher.toggle();
                }
                else if (e2.getY() - e1.getY() > 0.0F && Math.abs(distanceY) > 0.0F) {
                	layout.launcher.toggle();
                }
            }
            else if (e1.getX() - e2.getX() > 0.0F && Math.abs(distanceX) > 0.0F) {
            	layout.launcher.toggle();
            }
            else if (e2.getX() - e1.getX() > 0.0F && Math.abs(distanceX) > 0.0F) {
            	layout.launcher.toggle();
            }
        }
        scrolled = true;
        return true;
    }
}
