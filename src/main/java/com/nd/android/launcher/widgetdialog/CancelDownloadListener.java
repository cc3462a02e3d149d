/*
 * Negative-button handler for the download prompt; it does nothing itself, and AlertDialog
 * dismisses the dialog on any button press.
 */
package com.nd.android.launcher.widgetdialog;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {

	final WidgetItemClickListener father;
	
	CancelDownloadListener(WidgetItemClickListener father){
		this.father = father;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
