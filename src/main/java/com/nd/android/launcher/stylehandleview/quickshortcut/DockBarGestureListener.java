/*
 * Turns a fling on the dock bar into one toggle of that bar, accepting only a fling along the axis
 * and sign picked by the bar's flingDirection. It shares the bar's scrolled flag: onDown clears it
 * at the start of each gesture, and onFling sets it only when a toggle happens. The other
 * callbacks do nothing and consume nothing.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DockBarGestureListener implements GestureDetector.OnGestureListener {
    final LauncherDockBar dockBar;

    DockBarGestureListener(LauncherDockBar dockBar)
    {
        this.dockBar = dockBar;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        this.dockBar.scrolled = false;
        // Only the flag reset matters here; the down event itself is reported as not handled.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        float flingValue = 0.0F;
        // Directions 0 and 1 need an upward (negative) or downward (positive) vertical fling, and
        // 2 and 3 a leftward or rightward horizontal one; speed on that axis must also beat the
        // other axis. Example: direction 0 with velocityX 200 and velocityY -900 gives 900, but
        // velocityY -100 with velocityX 300 gives 0.
        switch (this.dockBar.flingDirection)
        {
        case 0:
            if ((velocityY < 0.0F) && (Math.abs(velocityY) > Math.abs(velocityX))) {
            	flingValue = Math.abs(velocityY);
            }
            else {
            	flingValue = 0.0F;
            }
            break;
            
        case 1:
            if ((velocityY > 0.0F) && (Math.abs(velocityY) > Math.abs(velocityX))) {
            	flingValue = Math.abs(velocityY);
            }
            else {
            	flingValue = 0.0F;
            }
            break;
            
        case 2:
            if ((velocityX < 0.0F) && (Math.abs(velocityY) < Math.abs(velocityX))) {
            	flingValue = Math.abs(velocityX);
            }
            else {
            	flingValue = 0.0F;
            }
            break;
            
        case 3:
            if ((velocityX > 0.0F) && (Math.abs(velocityY) < Math.abs(velocityX))) {
            	flingValue = Math.abs(velocityX);
            }
            else {
            	flingValue = 0.0F;
            }
            break;
            
        default:
        }
        
        boolean bRet = false;
        // Any nonzero flingValue toggles the bar and reports the fling as consumed; its size is
        // not used further.
        if (flingValue > 0.0F)
        {
        	this.dockBar.toggle();
        	this.dockBar.scrolled = true;
        	bRet = true;
        }
        return bRet;
    }

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		return false;
	}
}
