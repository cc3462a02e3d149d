/*
 * Dialog button handler that dismisses the dialog first and then finishes the install activity,
 * whichever button it is attached to.
 */
package com.nd.android.pandahome2.custom.widget.activity;

import android.content.DialogInterface;

class InstallDismissListener implements DialogInterface.OnClickListener{

	final WidgetInstallActivity installActivity;
	
	InstallDismissListener(WidgetInstallActivity activity){
		installActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		installActivity.finish();
	}
}
