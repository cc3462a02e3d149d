/*
 * Drag callback that moves a slide-show item to a new list position and marks its final position
 * as selected in the arrange adapter.
 */
package com.nd.android.pandahome2.manage;

import com.nd.android.util.widget.DragListener;

class ItemMoveListener implements DragListener {
	
	final SlideShowListActivity activity;
	ItemMoveListener(SlideShowListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemMoved(int from, int to) {
		// A from index past the end is clamped to the last item; for example, from 7 in a 5-item
		// list becomes 4.
		from = (from < this.activity.items.size()) ? from : (this.activity.items.size() - 1);
		SlideShowItem item = this.activity.items.get(from);
		this.activity.items.remove(item);
		// After the removal the list is one shorter, so any target at or past the new size appends
		// the item and records its real index.
		if (to >= this.activity.items.size()) {
			this.activity.items.add(item);
			to = this.activity.items.size() - 1;
		} else {
			this.activity.items.add(to, item);
		}
		this.activity.arrangeAdapter.setSelectedPosition(to);
	}

}
