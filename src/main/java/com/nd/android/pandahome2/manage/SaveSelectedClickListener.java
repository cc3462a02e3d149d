package com.nd.android.pandahome2.manage;

import android.view.View;

import java.util.ArrayList;

class SaveSelectedClickListener implements View.OnClickListener {
	
	final SlideShowListActivity activity;
	SaveSelectedClickListener(SlideShowListActivity paramSlideShowListActivity) {
		this.activity = paramSlideShowListActivity;
	}
	
	@Override
	public void onClick(View paramView) {
		// Collects every item's path in the current list order, checked or not, and stores them
		// for this screen.
		ArrayList localArrayList = new ArrayList();
		for (int i = 0; i < this.activity.items.size(); i++)
			localArrayList.add(((SlideShowItem) this.activity.items.get(i)).path);
		SlideShowStorage.savePaths(this.activity.screenIndex, localArrayList);
		this.activity.showPhotoList();
		this.activity.photoAdapter.notifyDataSetChanged();
	}
}
