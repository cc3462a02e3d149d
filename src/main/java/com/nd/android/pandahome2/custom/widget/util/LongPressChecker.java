/*
 * Runnable that performs a long click on a widget container, but only while the container is still
 * in the attached and focused state recorded by saveAttachCount, which must be called first.
 */
package com.nd.android.pandahome2.custom.widget.util;

class LongPressChecker implements Runnable {
	private int attachCount;
	final PandaWidgetViewContainer container;

	LongPressChecker(PandaWidgetViewContainer container) {
		this.container = container;
	}

	public void saveAttachCount() {
		this.attachCount = this.container.getWindowAttachCount();
	}

	public void run() {
		// A changed attach count means the view was detached and reattached since the snapshot, so
		// the press is dropped; longPressTriggered is set only when performLongClick reports that
		// it handled the click.
		if ((this.container.getParent() != null) && (this.container.hasWindowFocus()) && (this.attachCount == this.container.getWindowAttachCount()) && (!this.container.longPressTriggered)
				&& (this.container.performLongClick())) {
			this.container.longPressTriggered = true;
		}
	}
}
