package com.nd.android.pandahome2.manage.advancedoptions;

import android.view.View;

/**
 * Records refusal by clearing switchEnabled, then closes the tip activity.
 */
class CancelClickListener2 implements View.OnClickListener {

	final DesktopLayoutSwitchTipActivity activity;

	CancelClickListener2(DesktopLayoutSwitchTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.switchEnabled = false;
		this.activity.finish();
	}
}
