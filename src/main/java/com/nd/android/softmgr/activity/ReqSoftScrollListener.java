/*
 * Loads the next page of the required-software list when scrolling stops at the list's end.
 */
package com.nd.android.softmgr.activity;

import android.view.View;
import android.widget.AbsListView;

class ReqSoftScrollListener implements AbsListView.OnScrollListener{
    final SoftMgrReqSoftActivity activity;
    
    ReqSoftScrollListener(SoftMgrReqSoftActivity activity) {
        this.activity = activity;
    }

		@Override
		public void onScroll(AbsListView view, int first, int count, int total){
	  }
	
	  @Override
	  public void onScrollStateChanged(AbsListView view, int state){
	  	switch(state){
	  		case SCROLL_STATE_IDLE:
	  			int total = activity.items.size();
	  			// Example: with 20 items loaded, lastRefresh 50, last visible position 19 and no
	  			// load running, page 10002 loads. Once 50 items are loaded, nothing more is
	  			// fetched.
	  			if(view.getLastVisiblePosition() == (total -1) && total < activity.lastRefresh && !activity.loading){
	  				activity.bottomLoadingLayout.setVisibility(View.VISIBLE);
	  				activity.loadPage(10002);
	  			}
	  			break;
	  		default:
	  			break;
	  	}
	  }
	}
