package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class IconHideItemClickListener implements AdapterView.OnItemClickListener {

	final IconHideAndEncyptActivity activity;
	IconHideItemClickListener(IconHideAndEncyptActivity paramIconHideAndEncyptActivity) {
		this.activity = paramIconHideAndEncyptActivity;
	}
	
	@Override
	public void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Row 0 opens the icon hiding screen and row 1 shows the encryption options. Any other
		// position does nothing.
		switch (paramInt) {
		default:
			break;
		case 0:
			Intent localIntent2 = new Intent(this.activity.context,IconHideActivity.class);
			this.activity.startActivity(localIntent2);
			break;
			
		case 1:
			this.activity.showEncryptOptions();
		}
	}
}
