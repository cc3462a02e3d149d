/*
 * Click handler that opens SlideShowPicker for the owning adapter's activity and passes that
 * activity's screen index as the int extra screen.
 */
package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.view.View;

class StartPickerClickListener implements View.OnClickListener {
	
	final SlideShowPhotoAdapter owner;
	StartPickerClickListener(SlideShowPhotoAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.owner.activity, SlideShowPicker.class);
		intent.putExtra("screen", this.owner.activity.screenIndex);
		this.owner.activity.startActivity(intent);
	}
}
