/*
 * Click handler that asks the activity to build its first dialog and shows it, so a new dialog is
 * created on every click.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;

class FirstDialogClickListener implements View.OnClickListener
{
	final FaceStyleSettingActivity activity;
	FirstDialogClickListener(FaceStyleSettingActivity activity) {
		this.activity = activity;
	}	
	
    @Override
    public void onClick(View view)
    {
        activity.createFirstDialog().show();
    }
}
