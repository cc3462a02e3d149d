/*
 * Click listener that flips the checked flag of the SlideShowItem held in the clicked view's tag;
 * views with no tag are ignored, and nothing is redrawn here.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;

class ItemCheckListener implements View.OnClickListener{
	final SlideShowListActivity$RemoveListAdapter adapter;
	ItemCheckListener(SlideShowListActivity$RemoveListAdapter adapter) {
		this.adapter = adapter;
	}
    public void onClick(View view) {
        if (view.getTag() != null) {
            SlideShowItem item = (SlideShowItem)view.getTag();
            item.checked = !item.checked;
        }
    }
}
