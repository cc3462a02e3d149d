/*
 * Item click handler for the icon hide and encrypt menu. Position 0 opens IconHideActivity,
 * position 1 asks the activity to show its encryption options, and any other position does
 * nothing.
 */
package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class IconHideItemClickListener implements AdapterView.OnItemClickListener {

	final IconHideAndEncyptActivity activity;
	IconHideItemClickListener(IconHideAndEncyptActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		switch (position) {
		default:
			break;
		case 0:
			Intent intent = new Intent(this.activity.context,IconHideActivity.class);
			this.activity.startActivity(intent);
			break;
			
		case 1:
			this.activity.showEncryptOptions();
		}
	}
}
