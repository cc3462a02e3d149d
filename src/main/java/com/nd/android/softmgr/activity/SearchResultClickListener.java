/*
 * Item click handler for search results that opens SoftMgrDetailActivity with the tapped result
 * under extra_downloaditem.
 */
package com.nd.android.softmgr.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchResultClickListener implements AdapterView.OnItemClickListener {

	final SoftMgrSearchActivity activity;

	SearchResultClickListener(SoftMgrSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While hasNextPage is true, a click sets the window's soft input to hidden and clears the
		// flag, so later clicks skip this step.
		if (activity.hasNextPage) {
			activity.getWindow().setSoftInputMode(
					android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			activity.hasNextPage = false;
		}

		SoftItem i = activity.results.get(position);

		Intent intent = new Intent(activity.appContext,
				SoftMgrDetailActivity.class);
		intent.putExtra("extra_downloaditem", i);
		activity.startActivity(intent);
	}

}
