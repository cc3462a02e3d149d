/*
 * Click handler that removes every checked slide-show item, passes the removed paths to
 * SlideShowStorage for the activity's screen, then refreshes the list.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;

import java.util.ArrayList;

class RemoveSelectedClickListener implements View.OnClickListener {
	
	final SlideShowListActivity activity;
	RemoveSelectedClickListener(SlideShowListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		ArrayList removedPaths = new ArrayList();
		for (int i = 0; i < this.activity.items.size(); i++) {
			if (!this.activity.items.get(i).checked)
				continue;
			removedPaths.add(this.activity.items.get(i).path);
			this.activity.items.remove(i);
			// Stepping back after a removal makes sure the next item, which has shifted into slot
			// i, is not skipped.
			i--;
		}
		SlideShowStorage.updatePaths(this.activity.screenIndex, removedPaths, null);
		this.activity.showPhotoList();
		this.activity.photoAdapter.notifyDataSetChanged();
	}
}
