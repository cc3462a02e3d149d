/*
 * Receives a finished drag as the drop position, then the start position.
 */
package com.nd.android.util.widget;

public interface OnItemMoveListener {
	public abstract void onItemMoved(int to, int from);
}
