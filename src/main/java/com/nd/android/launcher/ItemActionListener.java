package com.nd.android.launcher;

import android.view.View;

/**
 * Callback receiving the item's view, a visibility listener, the item and an id.
 */
public interface ItemActionListener {
	public void onItemAction(View view, VisibilityListener listener, Object item,int activeId);

}
