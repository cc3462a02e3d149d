/*
 * Applies one scroll per touch on a PandaActionToggle straight to the launcher panel. A press
 * clears the one-shot flag, and the first scroll compares travel since the press with 15dp:
 * vertically when the toggle's type is 1, horizontally otherwise. Up or left opens a closed panel
 * and reports event 6000. Down or right closes an open panel, or calls onPanelClosedGesture when
 * it is already closed.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.util.DisplayUtil;

public class PandaActionGestureListener extends GestureDetector.SimpleOnGestureListener {

	final PandaActionToggle toggle;
	
	private final int threshold;
	private boolean scrolled;
	
	public PandaActionGestureListener(PandaActionToggle toggle) {
		threshold = DisplayUtil.dipToPx(PandaAppUtils.getAppContext(), 15.0F);
		scrolled = false;
		this.toggle = toggle;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		scrolled = false;
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		
		if (!scrolled) {
			if (toggle.type == 1) {
				// Example: if 15dp is 30px, a press at y=500 and a scroll at y=460 give 40 > 30,
				// which counts as an upward swipe.
				if (e1.getY() - e2.getY() > threshold && Math.abs(distanceY) > 0) {
					
					if (!toggle.launcher.isPanelOpen()) {
						toggle.launcher.openPanel();
						StatReporter.getInstance(toggle.getContext()).reportEvent(6000);
					}
				}
				else if (e2.getY() - e1.getY() > threshold && Math.abs(distanceY) > 0) {
					
					if (toggle.launcher.isPanelOpen()) {
						toggle.launcher.closePanel();
					} else {
						toggle.launcher.onPanelClosedGesture();
					}
				}
			} else {
				if (e1.getX() - e2.getX() > threshold && Math.abs(distanceX) > 0) {
					
					if (!toggle.launcher.isPanelOpen()) {
						toggle.launcher.openPanel();
						StatReporter.getInstance(toggle.getContext()).reportEvent(6000);
					}
				}
				else if (e2.getX() - e1.getX() > threshold && Math.abs(distanceX) > 0) {
					
					if (toggle.launcher.isPanelOpen()) {
						toggle.launcher.closePanel();
					} else {
						toggle.launcher.onPanelClosedGesture();
					}
				}
			}
		}
	
		scrolled = true;			
		return true;
	}

	
}
