/*
 * Click handler that empties the activity's slide-show item list, redraws the photo list, then
 * starts a SlideShowListLoadTask with argument 0.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;

class ClearListClickListener implements View.OnClickListener {

	final SlideShowListActivity activity;
	ClearListClickListener(SlideShowListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.items.clear();
		this.activity.showPhotoList();
		new SlideShowListLoadTask(this.activity).execute(0);
	}
}
