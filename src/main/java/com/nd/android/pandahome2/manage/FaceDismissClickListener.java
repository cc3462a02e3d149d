/*
 * Dialog button handler whose only action on click is to dismiss the dialog. The face style
 * settings are left as they were.
 */
package com.nd.android.pandahome2.manage;

import android.content.DialogInterface;

class FaceDismissClickListener implements DialogInterface.OnClickListener {
	
	final FaceStyleSettingActivity activity;
	FaceDismissClickListener(FaceStyleSettingActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
