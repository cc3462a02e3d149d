package com.nd.android.softmgr.activity;

import android.view.View;

class SearchRetryClickListener implements View.OnClickListener {

	final SoftMgrSearchActivity activity;

	SearchRetryClickListener(SoftMgrSearchActivity activity) {
		this.activity = activity;
	}

	/**
	 * Retry reruns search with whatever state the activity currently holds.
	 */
	@Override
	public void onClick(View v) {
		activity.search();
	}

}
