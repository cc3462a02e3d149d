/*
 * Click handler that collects the paths of all items in their current order, unchecked ones
 * included, saves them for the activity's screen through SlideShowStorage, and refreshes the list.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;

import java.util.ArrayList;

class SaveSelectedClickListener implements View.OnClickListener {
	
	final SlideShowListActivity activity;
	SaveSelectedClickListener(SlideShowListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		ArrayList paths = new ArrayList();
		for (int i = 0; i < this.activity.items.size(); i++)
			paths.add(this.activity.items.get(i).path);
		SlideShowStorage.savePaths(this.activity.screenIndex, paths);
		this.activity.showPhotoList();
		this.activity.photoAdapter.notifyDataSetChanged();
	}
}
