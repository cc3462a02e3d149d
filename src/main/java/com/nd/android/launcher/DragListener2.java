package com.nd.android.launcher;

/**
 * Drop target callbacks. Each one gets the drag source, the point, the x and y offsets, and the
 * dragged object.
 */
public interface DragListener2 {
	boolean onDragEnter(VisibilityListener dragsource, int x, int y, int xOffset,
			int yOffset, Object obj);

	void onDragOver(VisibilityListener dragsource, int x, int y, int xOffset,
			int yOffset, Object obj);

	boolean canDrop(VisibilityListener dragsource, int x, int y, int xOffset,
			int yOffset, Object obj);

	void onDrop(VisibilityListener dragsource, int x, int y, int xOffset, int yOffset,
			Object obj);

	void onDragExit(VisibilityListener dragsource, int x, int y, int xOffset,
			int yOffset, Object obj);
}
