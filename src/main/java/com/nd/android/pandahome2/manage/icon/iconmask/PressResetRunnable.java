/*
 * Clears the stored view's pressed state and posts the grid's pressTask unless the adapter
 * changed. In both cases it resets touchState to 0.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.view.View;

class PressResetRunnable implements Runnable {

	final IconGridView gridView;
	private final View pressedView;

	PressResetRunnable(IconGridView listView, View view) {
		gridView = listView;
		pressedView = view;
	}

	public void run() {
		pressedView.setPressed(false);
		if (!gridView.adapterChanged) {
			gridView.post(gridView.pressTask);
		}
		gridView.touchState = 0;
	}
}
