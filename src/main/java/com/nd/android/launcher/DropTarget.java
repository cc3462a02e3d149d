/*
 * Lets a view receive a dragged object: each callback gets the drag's source, the x and y
 * position, two offsets and the object itself.
 */
package com.nd.android.launcher;

public interface DropTarget {
	boolean onDragEnter(DragSource dragsource, int x, int y, int xOffset,
			int yOffset, Object obj);

	void onDragOver(DragSource dragsource, int x, int y, int xOffset,
			int yOffset, Object obj);

	boolean canDrop(DragSource dragsource, int x, int y, int xOffset,
			int yOffset, Object obj);

	void onDrop(DragSource dragsource, int x, int y, int xOffset, int yOffset,
			Object obj);

	void onDragExit(DragSource dragsource, int x, int y, int xOffset,
			int yOffset, Object obj);
}
