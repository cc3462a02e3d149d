/*
 * Item click handler for the required-apps list: the tapped position indexes the activity's items,
 * and that SoftItem is sent under extra_downloaditem to open SoftMgrDetailActivity.
 */
package com.nd.android.softmgr.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class RequiredItemClickListener implements AdapterView.OnItemClickListener {

	final SoftMgrReqSoftActivity activity;

	RequiredItemClickListener(SoftMgrReqSoftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position must follow the current order of items, which sorting changes in place.
		SoftItem item = (SoftItem) activity.items.get(position);

		Intent intent = new Intent(activity.context,
				SoftMgrDetailActivity.class);
		intent.putExtra("extra_downloaditem", item);
		activity.startActivity(intent);
	}

}
