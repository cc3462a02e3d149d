/*
 * Loads the next library page when scrolling stops. It acts only on the idle state: if the last
 * row is visible, fewer items are held than activity.lastLoadTime and no load is running, it shows
 * the bottom spinner and posts message 10003.
 */
package com.nd.android.softmgr.activity;

import android.view.View;
import android.widget.AbsListView;

class SoftLibScrollListener implements AbsListView.OnScrollListener {
	
	final SoftMgrSoftLibActivity activity;
	
	SoftLibScrollListener(final SoftMgrSoftLibActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
		
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			int count = activity.apps.size();
			if (view.getLastVisiblePosition() == count - 1
					&& count < activity.lastLoadTime && !activity.loading) {
				activity.bottomLoadingView.setVisibility(View.VISIBLE);
				activity.sendMessage(10003);
			}
			break;
		}
	}
}
