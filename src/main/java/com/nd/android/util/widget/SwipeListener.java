package com.nd.android.util.widget;

/**
 * Told by DragableListView when a dragged row is flung away to the right.
 */
public interface SwipeListener {
	public abstract void onSwipe(int position);
}
