/*
 * Click handler that steps the chooser to its previous view through showPrevious; the matching
 * Previous listener calls showNext.
 */
package com.nd.android.pandahome2.custom.widget.activity;

import android.view.View;

class WidgetChooseNextListener implements View.OnClickListener{

	final WidgetChoose chooser;
	
	WidgetChooseNextListener(WidgetChoose chooser) {
		this.chooser = chooser;
	}

	@Override
	public void onClick(View v) {
		chooser.showPrevious();
	}
}
