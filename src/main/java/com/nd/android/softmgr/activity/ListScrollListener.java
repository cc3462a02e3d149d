/*
 * Scroll listener for the soft list activity that asks for the next page when the scroll state
 * changes while the last row is visible.
 */
package com.nd.android.softmgr.activity;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

	final SoftMgrSoftListActivity activity;

	ListScrollListener(SoftMgrSoftListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// NOP
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int count = activity.softList.size();
		int selected = view.getLastVisiblePosition();
		// The next page loads only if the last visible position is the last item and neither a
		// page load nor a refresh is running. With 20 items, position 19 shows the bottom loading
		// bar and calls loadPage(10002).
		if (selected == (count - 1) && !activity.pageLoading
				&& !activity.refreshing) {
			activity.loadingBottomLayout.setVisibility(View.VISIBLE);
			activity.scrollNoDataLayout.setVisibility(View.GONE);
			activity.loadPage(10002);
		}
	}

}
