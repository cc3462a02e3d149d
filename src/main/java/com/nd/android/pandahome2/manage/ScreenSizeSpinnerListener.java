/*
 * Spinner listener that sets the activity's 1-based screenMode from the selection, recentres the
 * default screen and rebuilds the screen-number choices.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;
import android.widget.AdapterView;

class ScreenSizeSpinnerListener implements AdapterView.OnItemSelectedListener{
	final ScreenSettingActvity activity;
	ScreenSizeSpinnerListener(ScreenSettingActvity activity) {
		this.activity = activity;
	}
	public void onItemSelected(AdapterView parent, View v, int position,long id) {
		// the first selection only marks the spinner as initialized
		if(activity.initialized){
			activity.screenMode = position+1;
			// Middle screen by integer division: mode 5 gives 3, mode 4 gives 2.
			activity.defaultScreen = (activity.screenMode+1)/2;
			activity.populateScreenNumbers();
		}else{
			activity.initialized = true;
		}
	}
	public void onNothingSelected(AdapterView arg0) {
    	
    }
};
