/*
 * Reports a drag as started (state 1) or finished (state 0) to the owner's listener, then resets
 * autoScrollState. Any other state only resets it, and with no listener nothing happens.
 */
package com.nd.android.pandahome2.pandabox.view.helper;

class PressCheckRunnable implements Runnable {
	private int state;
	
	final CategoryDragController owner;
	
	PressCheckRunnable(CategoryDragController owner) {
		this.owner = owner;
	}
	
	void setState(int state) {
		this.state = state;
	}
	
	@Override
	public void run() {
		if (null == owner.dragListener) {
			return;
		}
		
		if (0 == state)
			owner.dragListener.onDragFinished();
		else if (1 == state)
			owner.dragListener.onDragStarted();
		
		owner.autoScrollState = 0;
	}
}
