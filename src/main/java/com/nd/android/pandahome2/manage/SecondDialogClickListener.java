/*
 * Click handler that has the activity build its second dialog and shows it, so a fresh dialog is
 * created on each click.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;

class SecondDialogClickListener implements View.OnClickListener {
	
	final FaceStyleSettingActivity activity;
	SecondDialogClickListener(FaceStyleSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.createSecondDialog().show();
	}
}
