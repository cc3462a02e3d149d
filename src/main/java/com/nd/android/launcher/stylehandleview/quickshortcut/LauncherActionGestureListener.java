/*
 * Turns one scroll per touch on a LauncherActionButton into a direction code for the button's
 * notifyListener. With style 1, up gives 1 and down gives 2; otherwise left gives 3 and right
 * gives 4. Travel since the press must exceed 15dp.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.util.DisplayUtil;

public class LauncherActionGestureListener extends GestureDetector.SimpleOnGestureListener {

	final LauncherActionButton button;
	
	private final int threshold;
	private boolean scrolled;
	
	public LauncherActionGestureListener(LauncherActionButton button) {
		// 15dp converted to pixels for this screen's density.
		threshold = DisplayUtil.dipToPx(PandaAppUtils.getAppContext(), 15.0F);
		scrolled = false;
		this.button = button;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		scrolled = false;
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		
		if (!scrolled) {
			if (button.style == 1) {
				if (e1.getY() - e2.getY() > threshold && Math.abs(distanceY) > 0) {
					
					button.notifyListener(1);
				}
				else if (e2.getY() - e1.getY() > threshold && Math.abs(distanceY) > 0) {
					
					button.notifyListener(2);
				}
			} else {
				if (e1.getX() - e2.getX() > threshold && Math.abs(distanceX) > 0) {
					
					button.notifyListener(3);
				}
				else if (e2.getX() - e1.getX() > threshold && Math.abs(distanceX) > 0) {
					
					button.notifyListener(4);
				}
			}
		}
		
		// Set whether or not a code fired, so only the first scroll after each press is judged.
		scrolled = true;			
		return true;
	}

}
