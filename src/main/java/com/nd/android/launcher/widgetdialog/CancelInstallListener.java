/*
 * Negative-button handler for the install prompt; the click does no work beyond AlertDialog's own
 * dismissal of the dialog.
 */
package com.nd.android.launcher.widgetdialog;

import android.content.DialogInterface;

class CancelInstallListener implements DialogInterface.OnClickListener {

	final WidgetItemClickListener father;
	
	CancelInstallListener(WidgetItemClickListener father){
		this.father = father;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
			
	}

}
