/*
 * Click listener tied to one DesktopLayoutSwitchTipActivity; it writes that activity's
 * package-visible switchEnabled field directly.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.view.View;

/**
 * Records consent in switchEnabled, then closes the tip activity.
 */
class LayoutSwitchConfirmClickListener implements View.OnClickListener {

	final DesktopLayoutSwitchTipActivity activity;

	LayoutSwitchConfirmClickListener(DesktopLayoutSwitchTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// The flag is set before finish(), so it already reads true when the activity closes.
		this.activity.switchEnabled = true;
		this.activity.finish();
	}
}
