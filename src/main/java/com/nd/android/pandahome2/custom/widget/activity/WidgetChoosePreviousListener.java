/*
 * Click handler that steps the chooser forward through showNext; the matching Next listener calls
 * showPrevious.
 */
package com.nd.android.pandahome2.custom.widget.activity;

import android.view.View;

class WidgetChoosePreviousListener implements View.OnClickListener{

	final WidgetChoose chooser;
	
	WidgetChoosePreviousListener(WidgetChoose chooser) {
		this.chooser = chooser;
	}
	
	@Override
	public void onClick(View v) {
		chooser.showNext();
	}
}
