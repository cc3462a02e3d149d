package com.nd.android.softmgr.activity;

import android.widget.AbsListView;

class SearchScrollListener implements AbsListView.OnScrollListener {

	final SoftMgrSearchActivity activity;
	
	SearchScrollListener(final SoftMgrSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {



		// This runs on every scroll state change, not only idle. loadNextPage is called when the
		// last row is visible, hasMore is true and loading is false.
		int count = activity.results.size();
		if (view.getLastVisiblePosition() == count - 1 && activity.hasMore
				&& !activity.loading) {
			activity.loadNextPage();
		}
	}
}
