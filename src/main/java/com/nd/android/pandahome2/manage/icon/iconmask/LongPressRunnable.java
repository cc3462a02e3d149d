/*
 * Deferred long-press for IconGridView. It finds the view at the grid's pressedPosition and tries
 * performItemLongClick on it. It then sets the grid's touchState from whether the long-press was
 * handled.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.view.View;

class LongPressRunnable extends WindowAttachTracker implements Runnable {

	final IconGridView gridView2;

	LongPressRunnable(IconGridView gridView) {
		super(gridView);
		this.gridView2 = gridView;
	}

	public void run() {
		final int position = gridView2.pressedPosition;
		View v = gridView2.getViewForPosition(position);
		// Without a view or adapter, the method returns early and touchState is left unchanged.
		if (v == null || gridView2.adapter == null) {
			return;
		}
		final long id = gridView2.adapter.getItemId(position);
		boolean handled = false;
		if (isStillAttached() && !gridView2.adapterChanged) {
			handled = gridView2.performItemLongClick(v, position, id);
		}
		// A handled long-press resets touchState to 0 and unpresses the view; otherwise touchState
		// becomes 5.
		if (handled) {
			gridView2.touchState = 0;
			v.setPressed(false);
		} else {
			gridView2.touchState = 5;
		}
	}
}
