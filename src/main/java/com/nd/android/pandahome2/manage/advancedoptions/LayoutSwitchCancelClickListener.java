/*
 * Clears switchEnabled on the tip activity and then finishes it, so the flag is already false
 * while the activity shuts down.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.view.View;

class LayoutSwitchCancelClickListener implements View.OnClickListener {

	final DesktopLayoutSwitchTipActivity activity;

	LayoutSwitchCancelClickListener(DesktopLayoutSwitchTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.switchEnabled = false;
		this.activity.finish();
	}
}
