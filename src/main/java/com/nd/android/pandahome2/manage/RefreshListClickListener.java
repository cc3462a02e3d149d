/*
 * Click handler that only asks the activity to redraw its photo list and leaves the items
 * unchanged.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;

class RefreshListClickListener implements View.OnClickListener {
	
	final SlideShowListActivity activity;
	RefreshListClickListener(SlideShowListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.showPhotoList();
	}
}
