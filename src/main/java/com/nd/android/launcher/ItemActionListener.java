package com.nd.android.launcher;

import android.view.View;

/**
 * Starts a drag: the item's view, its drag source, the item and the drag action (0 hides the
 * view while it is dragged).
 */
public interface ItemActionListener {
	public void onItemAction(View view, DragSource listener, Object item,int activeId);

}
