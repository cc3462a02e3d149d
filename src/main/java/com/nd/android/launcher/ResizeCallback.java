/*
 * Turns a resize rectangle in pixels into a cell position and span, then checks that area against
 * the model. It applies the result to the child view and the dragged item only when it differs
 * from the last applied one and is free.
 */
package com.nd.android.launcher;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

class ResizeCallback implements RectCallback {
	ResizeCallback(DragLayer layer, int cellWidth, int cellHeight, Rect bounds,
			CellLayout cellLayout, int screenId, int lastPos[],
			int lastSpan[], CellLayout.LayoutParams layoutParams, View childView) {
		this.layer = layer;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.bounds = bounds;
		this.cellLayout = cellLayout;
		this.screenIndex = screenId;
		this.lastPos = lastPos;
		this.lastSpan = lastSpan;
		this.layoutParams = layoutParams;
		this.childView = childView;
	}

	/**
	 * Rounds to whole cells, with each span at least 1: with cellWidth 80, a rect with left 100
	 * and width 170 gives column round(1.25)=1 and span round(2.125)=2.
	 */
	public void applyRect(RectF r) {
		int span[] = { Math.max(Math.round(r.width() / cellWidth), 1),
				Math.max(Math.round(r.height() / cellHeight), 1) };
		int pos[] = { Math.round(r.left / cellWidth),
				Math.round(r.top / cellHeight) };
		// bounds stores end cells as position plus span, so the example above gives left 1 and
		// right 3.
		bounds.set(pos[0], pos[1], pos[0] + span[0], pos[1] + span[1]);
		boolean isOccupied = layer.launcher.getModel().isAreaOccupied(
				cellLayout.getScreenId(), screenIndex, bounds);
		// The resize handler is marked valid or invalid on every call, even when nothing else
		// changes.
		if(!isOccupied)
			((ResizeViewHandler) layer.resizeHandler)
					.setValid(true);
		else
			((ResizeViewHandler) layer.resizeHandler)
					.setValid(false);
		// Only apply the new cell position and span when it changed and the check allowed it
		if ((pos[0] == lastPos[0]) && (pos[1] == lastPos[1])
				&& (span[0] == lastSpan[0]) && (span[1] == lastSpan[1])
				|| isOccupied) {
			return;
		} else {
			// lastPos and lastSpan are the caller's arrays, so these writes carry the last applied
			// cells into the next call.
			lastPos[0] = pos[0];
			lastPos[1] = pos[1];
			lastSpan[0] = span[0];
			lastSpan[1] = span[1];
			layoutParams.cellX = lastPos[0];
			layoutParams.cellY = lastPos[1];
			layoutParams.spanX = lastSpan[0];
			layoutParams.spanY = lastSpan[1];
			childView.setLayoutParams(layoutParams);
			// The dragged item gets the same cells and is set as the view's tag, so view and item
			// agree.
			layer.dragItem.cellX = layoutParams.cellX;
			layer.dragItem.cellY = layoutParams.cellY;
			layer.dragItem.spanX = layoutParams.spanX;
			layer.dragItem.spanY = layoutParams.spanY;
			childView.setTag(layer.dragItem);
		}
	}

	final DragLayer layer;
	private final int cellWidth;
	private final int cellHeight;
	private final Rect bounds;
	private final CellLayout cellLayout;
	private final int screenIndex;
	private final int lastPos[];
	private final int lastSpan[];
	private final CellLayout.LayoutParams layoutParams;
	private final View childView;

}
