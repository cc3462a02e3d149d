/*
 * Receives a finished drop with its source, payload and action, or a cancelled drag.
 */
package com.nd.android.pandahome2.pandabox.view.helper;

import com.nd.android.launcher.DragSource;

interface DropListener {
	abstract void onDrop(DragSource source, Object info, int action);
	
	abstract void onDragCancel();
}
