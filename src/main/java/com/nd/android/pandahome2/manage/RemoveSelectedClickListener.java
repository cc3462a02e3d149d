package com.nd.android.pandahome2.manage;

import android.view.View;

import java.util.ArrayList;

class RemoveSelectedClickListener implements View.OnClickListener {
	
	final SlideShowListActivity activity;
	RemoveSelectedClickListener(SlideShowListActivity paramSlideShowListActivity) {
		this.activity = paramSlideShowListActivity;
	}
	
	@Override
	public void onClick(View paramView) {
		ArrayList localArrayList = new ArrayList();
		for (int i = 0; i < this.activity.items.size(); i++) {
			if (!((SlideShowItem) this.activity.items.get(i)).checked)
				continue;
			localArrayList.add(((SlideShowItem) this.activity.items.get(i)).path);
			// Removing an item shifts later items down by one, so i steps back to look at the same
			// index again.
			this.activity.items.remove(i);
			i--;
		}
		// Only the paths of the removed items are passed, keyed by this screen.
		SlideShowStorage.updatePaths(this.activity.screenIndex, localArrayList, null);
		this.activity.showPhotoList();
		this.activity.photoAdapter.notifyDataSetChanged();
	}
}
