package com.nd.android.launcher.stylehandleview.quickshortcut;

import com.nd.android.pandahome2.datacollection.service.StatReporter;

class LauncherActionHandler implements GestureActionListener {

	final LauncherActionButton button;
	LauncherActionHandler(LauncherActionButton button) {
		this.button = button;
	}
	@Override
	public void onGestureAction(int direction) {
		// Directions 1 and 3 open the panel and report event 6000 while it is closed.
		// Directions 2 and 4 close an open panel, or forward the gesture when it is already
		// closed.
		switch (direction) {
		case 1:
		case 3:
			if (!button.launcher.isPanelOpen()) {
				button.launcher.openPanel();
				// A finger lifted over the button then sends no click, which would close it again.
				button.setPressed(false);
				StatReporter.getInstance(button.getContext()).reportEvent(6000);
			}
			break;
		case 2:
		case 4:
			if (button.launcher.isPanelOpen()) {
				button.launcher.closePanel();
			} else {
				button.launcher.onPanelClosedGesture();
			}
			break;
		}
	}

}
