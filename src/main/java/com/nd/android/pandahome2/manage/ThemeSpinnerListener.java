/*
 * Spinner listener for the click effect: it shows a preview image for the choice, stores the
 * position through ThemeManager.setClickEffect, and broadcasts a theme-apply intent with type 1 so
 * receivers can apply it.
 */
package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahomepro.R;

class ThemeSpinnerListener implements AdapterView.OnItemSelectedListener{
	final SettingActivity activity;
	ThemeSpinnerListener(SettingActivity activity) {
		this.activity = activity;
	}
    public void onItemSelected(AdapterView parent, View v, int position, long id)
    {
    	// Positions 0 to 3 each have a preview drawable; any other position leaves the current
    	// preview as is but is still saved and broadcast.
    	if(position==0){
    		activity.previewImage.setBackgroundResource(R.drawable.click0);
    	}else if(position==1){
    		activity.previewImage.setBackgroundResource(R.drawable.click1);
    	}else if(position==2){
    		activity.previewImage.setBackgroundResource(R.drawable.click2);
    	}else if(position==3){
    		activity.previewImage.setBackgroundResource(R.drawable.click3);
    	}
    	com.nd.android.pandahome2.theme.ThemeManager.setClickEffect(activity, position);
    	Intent intent = new Intent("nd.panda.theme.apply");
		intent.putExtra("type", 1);
		activity.sendBroadcast(intent);
    }

    public void onNothingSelected(AdapterView arg0)
    {
    }
};
