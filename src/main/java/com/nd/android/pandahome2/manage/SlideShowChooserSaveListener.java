/*
 * On save, compares each holder's ready flag with its current checked flag. It collects the paths
 * whose state changed into two lists, passes them to SlideShowStorage.updatePaths for the
 * chooser's screen, and then closes the chooser.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;

import java.util.ArrayList;

class SlideShowChooserSaveListener implements View.OnClickListener {
	final SlideShowChooser chooser;

	SlideShowChooserSaveListener(SlideShowChooser chooser) {
		this.chooser = chooser;
	}

	public void onClick(View v) {
		ArrayList<String> add = new ArrayList<String>();
		ArrayList<String> remove = new ArrayList<String>();
		ArrayList<ThumbnailHolder> itsList = chooser.adapter.getItems();
		for (int i = 0; i < itsList.size(); i++) {
			// Ready but unchecked goes to add, and not ready but checked goes to remove; unchanged
			// items appear in neither list.
			if (itsList.get(i).ready && !itsList.get(i).checked) {
				add.add(itsList.get(i).path);
			} else if (!itsList.get(i).ready && itsList.get(i).checked) {
				remove.add(itsList.get(i).path);
			}
		}
		SlideShowStorage.updatePaths(chooser.screen, add, remove);
		chooser.finish();
	}
}
