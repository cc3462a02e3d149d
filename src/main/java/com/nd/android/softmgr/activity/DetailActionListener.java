/*
 * Click listener that only asks the owning detail activity to show its loading state.
 */
package com.nd.android.softmgr.activity;

import android.view.View;

class DetailActionListener implements View.OnClickListener {

	final SoftMgrDetailActivity activity;
	
	DetailActionListener(SoftMgrDetailActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.showLoading();
	}

}
