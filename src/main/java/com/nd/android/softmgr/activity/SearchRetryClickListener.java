package com.nd.android.softmgr.activity;

import android.view.View;

class SearchRetryClickListener implements View.OnClickListener {

	final SoftMgrSearchActivity activity;

	SearchRetryClickListener(SoftMgrSearchActivity activity) {
		this.activity = activity;
	}

	/**
	 * Retry reruns search for the same word: it forgets the last word, which search() skips so
	 * that pressing search twice sends one request.
	 */
	@Override
	public void onClick(View v) {
		activity.keyword = null;
		activity.search();
	}

}
