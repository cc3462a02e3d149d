/*
 * Closes the add-apps activity with RESULT_CANCELED and no result data, whatever apps are
 * currently selected.
 */
package com.nd.android.pandahome2.pandabox.activity;

import android.app.Activity;
import android.view.View;

/**
 * 取消按钮的事件监听
 *
 */
class CancelClickListener implements View.OnClickListener {
	final AddAppsActivity owner;
	
	CancelClickListener(AddAppsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.setResult(Activity.RESULT_CANCELED);
		owner.finish();
	}
}
