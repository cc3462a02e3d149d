/*
 * Finishes the install activity whenever the dialog this is set on gets cancelled, so the activity
 * never stays open behind it.
 */
package com.nd.android.pandahome2.custom.widget.activity;

import android.content.DialogInterface;

class InstallCancelListener implements DialogInterface.OnCancelListener{

	
	final WidgetInstallActivity installActivity;
	
	InstallCancelListener(WidgetInstallActivity activity) {
		installActivity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		installActivity.finish();
	}
}
