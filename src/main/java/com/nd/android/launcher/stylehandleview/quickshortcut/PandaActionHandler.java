/*
 * Maps direction codes to the toggle's launcher panel: 1 or 3 opens it if closed and reports event
 * 6000, and 2 or 4 closes it if open, else calls onPanelClosedGesture. Other codes do nothing.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

import com.nd.android.pandahome2.datacollection.service.StatReporter;

class PandaActionHandler implements GestureActionListener {

	final PandaActionToggle toggle;
	
	PandaActionHandler(PandaActionToggle toggle) {
		this.toggle = toggle;
	}

	@Override
	public void onGestureAction(int direction) {
		switch (direction) {
		case 1:
		case 3:
			if (!toggle.launcher.isPanelOpen()) {
				toggle.launcher.openPanel();
				StatReporter.getInstance(toggle.getContext()).reportEvent(6000);
			}
			break;
		case 2:
		case 4:
			if (toggle.launcher.isPanelOpen()) {
				toggle.launcher.closePanel();
			} else {
				toggle.launcher.onPanelClosedGesture();
			}
			break;
		}
	}

}
