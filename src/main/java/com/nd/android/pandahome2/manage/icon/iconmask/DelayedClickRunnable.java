/*
 * Deferred item click for IconGridView. It clicks the stored pressed view at the stored position,
 * then clears the grid's selection to -1.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.view.View;

class DelayedClickRunnable extends WindowAttachTracker implements Runnable {
	int position;
	View pressedView;

	final IconGridView gridView3;

	DelayedClickRunnable(IconGridView gridView) {
		super(gridView);
		this.gridView3 = gridView;
	}

	public void run() {
		// Does nothing if the adapter changed or the position is -1 or past the end. It also does
		// nothing if the grid lost window focus or was reattached since recordAttachCount.
		if (!gridView3.adapterChanged && position != -1 && gridView3.adapter != null
				&& position < gridView3.adapter.getCount() && isStillAttached()) {
			gridView3.performItemClick(pressedView, position, gridView3.adapter.getItemId(position));
			gridView3.setSelection(-1);
		}
	}
}
