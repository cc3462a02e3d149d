package com.nd.android.util.widget;

/**
 * Told by DragableListView each time the dragged row passes over another row.
 */
public interface DragListener {
	/**
	 * The dragged row moved from one position to another, while the drag goes on.
	 */
	public abstract void onItemMoved(int from, int to);
}
