/*
 * Move callback that clears the arrange adapter's selection by setting it to -1, whatever
 * positions it is given.
 */
package com.nd.android.pandahome2.manage;

import com.nd.android.util.widget.OnItemMoveListener;

class ListDragEndListener implements OnItemMoveListener {
	
	final SlideShowListActivity activity;
	ListDragEndListener(SlideShowListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemMoved(int to, int from) {
		this.activity.arrangeAdapter.setSelectedPosition(-1);
	}

}
