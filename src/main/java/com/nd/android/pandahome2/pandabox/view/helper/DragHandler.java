/*
 * A drop target in a category drag reports its scale, bounds and screen position. It receives
 * enter, over, exit and drop events and an acceptDrop query. Each gets the source, the bitmap's
 * top-left, the pointer, the dragged view and its payload.
 */
package com.nd.android.pandahome2.pandabox.view.helper;

import android.graphics.Rect;

import com.nd.android.launcher.DragSource;

public interface DragHandler {
	abstract float getScale();
	
	abstract void onDragEnter(DragSource dragSource, int bitmapLeft, int bitmapTop, int x, int y, CategoryDragView dragView, Object info);
	
	abstract void onDragOver(DragSource dragSource, int bitmapLeft, int bitmapTop, int x, int y, CategoryDragView dragView, Object info);
	
	abstract void onDragExit(DragSource dragSource, int bitmapLeft, int bitmapTop, int x, int y, CategoryDragView dragView, Object info);
	
	abstract void onDragDrop(DragSource dragSource, int bitmapLeft, int bitmapTop, int x, int y, CategoryDragView dragView, Object info);
	
	abstract boolean acceptDrop(DragSource dragSource, int bitmapLeft, int bitmapTop, int x, int y, CategoryDragView dragView, Object info);
	
	abstract void getHitRect(Rect rect);
	
	abstract int getLeft();
	
	abstract int getTop();
	
	abstract void getLocationOnScreen(int[] location);
}
