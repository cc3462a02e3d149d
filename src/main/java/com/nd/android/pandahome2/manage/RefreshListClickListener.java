package com.nd.android.pandahome2.manage;

import android.view.View;

class RefreshListClickListener implements View.OnClickListener {
	
	final SlideShowListActivity activity;
	RefreshListClickListener(SlideShowListActivity paramSlideShowListActivity) {
		this.activity = paramSlideShowListActivity;
	}
	
	@Override
	public void onClick(View paramView) {
		// Only redraws the photo list. Nothing is reloaded or saved.
		this.activity.showPhotoList();
	}
}
