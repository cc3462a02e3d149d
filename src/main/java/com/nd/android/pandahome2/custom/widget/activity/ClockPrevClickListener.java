/*
 * Click handler that steps the clock widget chooser back to its previous preview through
 * showPrevious.
 */
package com.nd.android.pandahome2.custom.widget.activity;

import android.view.View;

class ClockPrevClickListener implements android.view.View.OnClickListener {
	final ClockWidgetsChoose chooser;

	ClockPrevClickListener(ClockWidgetsChoose _chooser) {
		chooser = _chooser;
	}

	@Override
	public void onClick(View v) {
		chooser.showPrevious();
	}
}
