package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.view.View;

class StartPickerClickListener implements View.OnClickListener {
	
	final SlideShowListAdapter2 owner;
	StartPickerClickListener(SlideShowListAdapter2 paramL1) {
		this.owner = paramL1;
	}
	
	@Override
	public void onClick(View paramView) {
		// Opens the slideshow picker and passes this activity's screen index as the "screen"
		// extra.
		Intent localIntent = new Intent(this.owner.activity, SlideShowPicker.class);
		localIntent.putExtra("screen", this.owner.activity.screenIndex);
		this.owner.activity.startActivity(localIntent);
	}
}
