/*
 * Snaps a rectangle in place to the cell grid, with dp margins.
 */
package com.nd.android.launcher;

import android.graphics.RectF;

import com.nd.android.util.DisplayUtil;

class SnapToGridCallback implements RectCallback {
	SnapToGridCallback(DragLayer layer, int cellWidth, int cellHeight) {
		this.layer = layer;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}

	public void applyRect(RectF r) {

		float h;
		float w;
		float y;
		// x and y round to the nearest cell edge plus a 5dp or 10dp inset. w and h are right and
		// bottom coordinates, because RectF.set takes edges: with cellWidth 80 and width 170,
		// right = 2*80 + x - 10dp.
		float x = Math.round(r.left / cellWidth) * cellWidth
				+ DisplayUtil.dipToPx(layer.launcher, 5.0F);
		y = Math.round(r.top / cellHeight) * cellHeight
				+ DisplayUtil.dipToPx(layer.launcher, 10.0F);
		w = Math.max(Math.round(r.width() / cellWidth), 1) * cellWidth + x
				- DisplayUtil.dipToPx(layer.launcher, 10.0F);
		h = Math.max(Math.round(r.height() / cellHeight), 1) * cellHeight + y
				- DisplayUtil.dipToPx(layer.launcher, 10.0F);
		r.set(x, y, w, h);

	}

	final DragLayer layer;
	private final int cellWidth;
	private final int cellHeight;
}
