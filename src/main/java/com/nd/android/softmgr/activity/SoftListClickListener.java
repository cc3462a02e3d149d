/*
 * Click listener that only asks the software list activity to refresh.
 */
package com.nd.android.softmgr.activity;

import android.view.View;

class SoftListClickListener implements View.OnClickListener {
	final SoftMgrSoftListActivity activity;
	
	SoftListClickListener(final SoftMgrSoftListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refresh();
	}
}
