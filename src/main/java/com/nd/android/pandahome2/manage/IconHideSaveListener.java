/*
 * Button handler that unhides every icon through IconHideManager, then refreshes the hidden-count
 * label and the list, calls PandaBoxDrawer.setAllAppsEnabled(true) and flags the activity as
 * changed.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;

import com.nd.android.pandahome2.model.IconHideManager;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahomepro.R;

class IconHideSaveListener implements View.OnClickListener {
	final IconHideActivity activity;
	IconHideSaveListener(IconHideActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View view) {
		IconHideAdapter adapter = (IconHideAdapter)activity.listView.getAdapter();
		IconHideManager.getInstance(activity).clearHidden(activity);
		// The count is read after clearHidden, so it shows hiddenIds as that call leaves it.
		activity.countText.setText(activity.getString(R.string.icon_hide_count, activity.totalCount, activity.hiddenIds.size()));
		adapter.notifyDataSetChanged();
		PandaBoxDrawer.setAllAppsEnabled(true);
		activity.changed = true;
	}
}
