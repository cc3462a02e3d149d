/*
 * Click handler that reloads the required-apps screen by calling the activity's refresh.
 */
package com.nd.android.softmgr.activity;

import android.view.View;

class RequiredReloadClickListener implements View.OnClickListener {

	final SoftMgrReqSoftActivity activity;

	RequiredReloadClickListener(SoftMgrReqSoftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refresh();
	}

}
