package com.nd.android.pandahome2.manage;

import com.nd.android.util.widget.DragListener;

class ItemMoveListener implements DragListener {
	
	final SlideShowListActivity activity;
	ItemMoveListener(SlideShowListActivity paramSlideShowListActivity) {
		this.activity = paramSlideShowListActivity;
	}
	
	@Override
	public void onItemMoved(int paramInt1, int paramInt2) {
		// A source index past the end is clamped to the last item.
		paramInt1 = (paramInt1 < this.activity.items.size()) ? paramInt1 : (this.activity.items.size() - 1);
		SlideShowItem localSlideShowItem = (SlideShowItem) this.activity.items.get(paramInt1);
		this.activity.items.remove(localSlideShowItem);
		// A target past the end appends, and the selection follows. E.g. with 5 items, moving 1 to
		// 9 appends at index 4.
		if (paramInt2 >= this.activity.items.size()) {
			this.activity.items.add(localSlideShowItem);
			paramInt2 = this.activity.items.size() - 1;
		} else {
			this.activity.items.add(paramInt2, localSlideShowItem);
		}
		this.activity.arrangeAdapter.setSelectedPosition(paramInt2);
	}

}
