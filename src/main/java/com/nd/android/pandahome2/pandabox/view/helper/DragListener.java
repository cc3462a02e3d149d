/*
 * Two callbacks: one when a drag starts, one when it finishes.
 */
package com.nd.android.pandahome2.pandabox.view.helper;

public interface DragListener {
	void onDragStarted();

	void onDragFinished();
}
